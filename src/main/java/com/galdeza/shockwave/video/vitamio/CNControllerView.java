package com.galdeza.shockwave.video.vitamio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellavik.android.ads.ADView;
import com.galdeza.shockwave.DetailInterLiveActivity;
import com.galdeza.shockwave.DetailInterVodActivity;
import com.galdeza.shockwave.DetailProgramActivity;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.a.BaseListAdapter;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.fragment.UserLoginFragment;
import com.galdeza.shockwave.c.InterVodPresenter;
import com.galdeza.shockwave.e.a.ResultCallback;
import com.galdeza.shockwave.e.a.VodDetailCallback;
import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.interaction.InteractionListener;
import com.galdeza.shockwave.interaction.InteractionSender;
import com.galdeza.shockwave.interaction.model.PushItemButton;
import com.galdeza.shockwave.interaction.model.PushItemVirtual;
import com.galdeza.shockwave.model.AdProduct;
import com.galdeza.shockwave.model.InterImpendDetailPage;
import com.galdeza.shockwave.model.InterVodDetails;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.util.FavoriteManager;
import com.galdeza.shockwave.util.PreferenceStore;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.capture.ScreenMetrics;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.galdeza.shockwave.util.StringUtil;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.ui.view.AlwaysMarqueeTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as its own click listener: every bound view routes to onClick, which dispatches on the view
 * id.
 */
public class CNControllerView extends RelativeLayout implements View.OnClickListener
{

    /**
     * Layout for full-screen play; changed only by the four full-screen layout IDs in
     * setControllerLayoutID, or cleared to NO_ID.
     */
    private int fullLayoutId;
    /**
     * Layout for the small player; set together with tinyLayoutId whenever one of the four tiny
     * layouts is inflated.
     */
    private int miniLayoutId;
    /**
     * Copy of the last tiny layout, which NO_ID does not clear, so restoreControllerLayout can put
     * miniLayoutId back.
     */
    private int tinyLayoutId;
    /**
     * Copy of the last full-screen layout, kept for the same restore as tinyLayoutId.
     */
    private int savedFullLayoutId;

    private final int controllerMode = 2;

    //region 广告相关展示
    List<AdProduct> adProducts = new ArrayList<>();
    private ADView bannerAd;
    ImageView adImage;
    TextView adTitleText;
    /**
     * Container of the product-ad image and title; the 4105 poll toggles its visibility, and a
     * click on it opens adProduct.
     */
    View adInfo;
    //endregion

    private SimpleDateFormat timeFormat;
    /**
     * Holds the "is_open_barrage" flag, read with a default of true.
     */
    private PreferenceStore preferences;

    Button rightActionButton;
    Button leftActionButton;
    private View rightActionView;
    private View leftActionView;
    /**
     * Current interactive push; its button 0 drives the left action button and button 1 the right
     * one.
     */
    private PushItemVirtual pushItem;
    /**
     * Time in milliseconds of the last left or right action press; zero means no press yet, and a
     * press within 5000 ms of it is ignored.
     */
    private long lastActionTime;

    /**
     * Raw offset of the default time zone in milliseconds, which excludes daylight saving; static,
     * so every construction overwrites the value shared by all instances.
     */
    private static int timeZoneOffset;
    private InteractDelegate interactDelegate;

    private AlwaysMarqueeTextView titleText;
    private ImageButton pauseButton;
    private ImageButton miniFullscreenButton;
    ImageView rightActionRound;
    ImageView leftActionRound;
    protected ControllerListener controllerListener;

    /**
     * Max is set to 1000 on each inflation, so progress is per mille of the duration.
     */
    public SeekBar seekBar;
    AudioManager audioManager;
    /**
     * Volume and maxVolume are STREAM_MUSIC steps; volumePercent and brightnessPercent are 0 to
     * 100 values recomputed on each layout inflation.
     */
    int volume;
    int maxVolume;
    int volumePercent;
    int brightnessPercent;
    int brightness;
    /**
     * Position in milliseconds, written by updateProgress and by user drags, and read by
     * onStopTrackingTouch as the seek target.
     */
    int playPosition;
    /**
     * Duration in milliseconds from the video view, stored only for non-live programs; a zero
     * value makes drags ignored.
     */
    int duration;

    private ContentResolver contentResolver;
    private ImageView flashImage;
    public View interactButton;
    private View topControls;
    private View rightControls;
    private View bottomControls;
    private View downloadButton;
    private View programControls;
    View placeholderView;
    TextView relatedEmptyText;
    /**
     * Built once on first use and then reused; its list keeps relatedAdapter across shows.
     */
    PopupWindow relatedPopup;
    private PopupWindow helpPopup;
    private View controllerView;

    private ImageView favoriteImage;
    private TextView timeText;
    private TextView timeEndText;
    private TextView lengthText;
    private Button topRetryButton;
    private Button barrageButton;
    private TextView topRetryTag;

    private ListView relatedList;
    /**
     * Binds rows for two item types, MVodDetail and Program; a row for any other item type is
     * returned without rebinding.
     */
    BaseListAdapter relatedAdapter = new BaseListAdapter()
    {
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder holder;
            // Rows are recycled: a row is inflated only when none is offered, and its holder is
            // kept as the view tag so the three lookups run once per row.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_program, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }
            if (getItem(position) instanceof MVodDetail)
            {
                MVodDetail program = (MVodDetail) getItem(position);
                ImageLoader.getInstance().displayImage(program.getListImg(), holder.imageView);
                // Counts of 10000 or more are shown in units of 万 with integer division, so 25800
                // comments read "2万条评论"; smaller counts print as they are.
                int max = program.getDiscussCount();
                String discussCount = (max >= 10000 ? max / 10000 + "万" : max) + "条评论";
                int total = program.getCount();
                String playCount = (total >= 10000 ? total / 10000 + "万" : total) + "次播放";
                holder.titleView.setText(program.getTitle());
                holder.contentView.setText(program.getContent() + "\n" + program.getTime() + "   " + playCount + "   " + discussCount);
                // Clears the play icon that a recycled Program row may still carry.
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            else if (getItem(position) instanceof Program)
            {
                Program program = (Program) getItem(position);
                ImageLoader.getInstance().displayImage(program.getImg(), holder.imageView);
                String discussCount = null;
                int max = program.getDiscussCount();
                // Zero or negative counts leave the string null before it reaches
                // StringUtil.withSuffix, and the same holds for the play count below.
                if (max > 0)
                {
                    discussCount = (max >= 10000 ? max / 10000 + "万" : max) + "条评论";
                }
                String playCount = null;
                int total = program.getCount();
                if (total > 0)
                {
                    playCount = (total >= 10000 ? total / 10000 + "万" : total) + "次播放";
                }
                holder.titleView.setText(program.getTitle());
                holder.contentView.setText(StringUtil.withSuffix(program.getContent(), "", "\n") + StringUtil.withSuffix(program.getTime(), "", "   ") + StringUtil.withSuffix(playCount, "", "   ") + StringUtil.withSuffix(discussCount, "", ""));
                // Program rows get a play icon at the start of the content text.
                holder.contentView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_content_item_play, 0, 0, 0);
            }
            return convertView;
        }
    };
    private AdapterView.OnItemClickListener relatedItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The popup closes first, and its dismiss listener brings the control panels back
            // before the chosen item starts.
            dismissRelatedPopup();
            playRelatedItem(position);
        }
    };
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
            // getVisibility reports the panels, so this restores panels that onClick hid before
            // showing a popup; setVisibility(VISIBLE) also arms the 5-second auto-hide.
            if (getVisibility() != View.VISIBLE)
            {
                setVisibility(View.VISIBLE);
            }
        }
    };
    boolean hasOverlay = true;
    /**
     * Cleared when the auto-hide timeout fires.
     */
    boolean visibleFlag = true;
    /**
     * Created with no looper argument, so it runs on the constructing thread's looper. Message 2
     * hides the panels, 800 hides the interaction button, and 4105 is the repeating ad poll.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2:
                    // Drops any other queued hide, so a second message 2 cannot fire right after
                    // this one.
                    removeMessages(2);
                    // Resolves to the enclosing view's overridden setVisibility, which animates
                    // the panels out.
                    setVisibility(GONE);
                    visibleFlag = false;
                    break;
                case 800:
                    if (interactButton != null)
                    {
                        interactButton.setVisibility(GONE);
                    }
                    break;
                case 4105:
                    // The poll reschedules itself only inside this branch. With no ads or no
                    // player it stops until onAttachedToWindow or loadProductAds posts it again.
                    if (adProducts != null && adProducts.size() > 0 && mediaPlayer != null)
                    {
                        long currentPlayTime = mediaPlayer.videoView.getCurrentPosition();
                        //在广告产品的展示时间段内显示该广告，否则隐藏
                        for (AdProduct product : adProducts)
                        {
                            // The window is half-open, with begin inclusive and end exclusive.
                            // With begin 10000 and end 20000 the ad shows at position 10000 but
                            // not at 20000. The first matching product that is not closed wins for
                            // this round.
                            if (product.getDisplay_time().getDisplay_time().getBegin_time() <= currentPlayTime
                                    && currentPlayTime < product.getDisplay_time().getDisplay_time().getEnd_time()
                                    && !product.isClosed())
                            {
                                // Remembered so that a click on ad_info opens this product.
                                adProduct = product;
                                showAd(product);
                                sendEmptyMessageDelayed(4105, 2000);
                                return;
                            }
                        }
                        // No window matched, so the ad area is hidden and the poll continues.
                        hideAd();
                        sendEmptyMessageDelayed(4105, 2000);
                    }

                    break;
            }
        }
    };

    /**
     * True while a finger is on the seek bar.
     */
    boolean pendingFlag = false;
    protected SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
    {

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
        {
            // Only user drags move playPosition; setProgress calls from updateProgress arrive with
            // fromUser false. For example, duration 200000 and progress 250 give 200000*250/1000 =
            // 50000, shown as formatTime(50) = "00:50". The long cast keeps duration*progress from
            // overflowing int for long videos.
            if (fromUser && duration > 0)
            {
                playPosition = (int) ((long) duration * progress / 1000);
                if (timeText != null)
                {
                    timeText.setText(formatTime(playPosition / 1000));
                }
            }
        }

        public void onStartTrackingTouch(SeekBar bar)
        {
            pendingFlag = true;
            // Keeps the panels from auto-hiding in the middle of a drag.
            handler.removeMessages(2);
        }

        public void onStopTrackingTouch(SeekBar bar)
        {
            if (mediaPlayer != null)
            {
                // The seek happens only on release, to the playPosition of the last drag event;
                // the 5-second hide is then re-armed.
                mediaPlayer.seekTo(playPosition);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 5000);
            }
            pendingFlag = false;
        }


    };
    /**
     * Current content; null until setProgram, so the paths that read it check for null first.
     */
    Program program;
    private InteractionListener interactionListener = null;
    /**
     * Set through setVideoView and null until then; seek, pause, retry and the ad poll each test
     * it.
     */
    CNMediaPlayer mediaPlayer;


    public CNControllerView(Context context)
    {
        this(context, null);
    }

    public CNControllerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CNControllerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Starting IDs before the tiny-program layout is inflated below; that call sets
        // miniLayoutId and tinyLayoutId to it.
        this.fullLayoutId = R.layout.cnplayer_controller_full;
        this.miniLayoutId = View.NO_ID;
        this.tinyLayoutId = View.NO_ID;
        this.savedFullLayoutId = fullLayoutId;

        preferences = new PreferenceStore(getContext());


        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Maximum STREAM_MUSIC step, the divisor for volumePercent.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        timeZoneOffset = TimeZone.getDefault().getRawOffset();//记录默认时区偏移
        //默认播放控制配置
        this.setControllerLayoutID(R.layout.cnplayer_controller_tiny_program);

    }

    @Override
    protected void onAttachedToWindow()
    {

        super.onAttachedToWindow();
        // Starts the ad poll once the view can be drawn.
        handler.sendEmptyMessageDelayed(4105, 2000);//2 秒后检查产品广告
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the poll so the handler stops touching a detached view.
        handler.removeMessages(4105);
    }

    public int getMiniControllerLayoutID()
    {
        return this.miniLayoutId;
    }

    public int getFullControllerLayoutID()
    {
        return this.fullLayoutId;
    }

    private void dismissHelpPopup()
    {
        if (helpPopup != null)
        {
            helpPopup.dismiss();
        }
    }

    /**
     * Despite the name, nothing is returned. It dismisses any earlier popup and builds a new one
     * on every call, so the rule text follows the current program; the caller then shows the field.
     */
    private void getHelpPopupWindowInstance()
    {
        // An open popup is dismissed, and its listener restores the panels, before a fresh popup
        // is built with the current rule text.
        if (helpPopup != null)
        {
            helpPopup.dismiss();
        }
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.interaction_view, this, false);
            ((TextView) view.findViewById(R.id.title)).setText("互动规则");
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            try
            {
                // The rule is parsed as HTML; on any exception the raw rule string is shown
                // instead.
                textView.setText(Html.fromHtml(((InterVodDetails) program).getRule()));
            }
            catch (Exception e)
            {
                textView.setText(((InterVodDetails) program).getRule());
            }
            textView.setVisibility(VISIBLE);
            // The exit button routes to onClick, which closes this popup.
            view.findViewById(R.id.exit).setOnClickListener(this);
            helpPopup = new PopupWindow(view, ScreenMetrics.getScreenHeight(getContext()), ScreenMetrics.getScreenHeight(getContext()));
            // Restores the panels that onClick hid before showing the popup.
            helpPopup.setOnDismissListener(dismissListener);
            // With a background drawable set, a touch outside or the back key closes the popup.
            helpPopup.setFocusable(true);
            helpPopup.setOutsideTouchable(true);
            helpPopup.setTouchable(true);
            helpPopup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
            helpPopup.setAnimationStyle(R.style.relevant_popwin_anim_style);
        }
    }

    public final void dismissRelatedPopup()
    {
        if (relatedPopup != null)
        {
            relatedPopup.dismiss();
        }
    }

    private void getRelevantPopupWindowInstance()
    {
        // An existing popup is only dismissed here, not rebuilt; onClick shows it again right
        // after, so the list and its adapter binding are created once.
        if (relatedPopup != null)
        {
            dismissRelatedPopup();
        }
        else
        {
            // Inflated without a parent because the view lives in the popup, not in this layout.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_list2, null);
            // ARGB black at alpha 0xb2, about 70 percent opaque, so the video stays faintly
            // visible behind the list.
            view.setBackgroundColor(0xb2000000);
            view.findViewById(android.R.id.empty).setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.empty_progressbar).setVisibility(GONE);
            relatedList = (ListView) view.findViewById(android.R.id.list);
            relatedList.setAdapter(relatedAdapter);
            relatedList.setBackgroundColor(0xb2000000);
            relatedList.setOnItemClickListener(relatedItemClickListener);
            relatedList.setDividerHeight(0);
            // The empty view shows the title text until a load callback switches it to the
            // no-related-videos message.
            relatedList.setEmptyView(view.findViewById(android.R.id.empty));
            relatedEmptyText = (TextView) view.findViewById(R.id.empty_text);
            relatedEmptyText.setText("相关视频");
            relatedEmptyText.setTextColor(Color.WHITE);
            relatedPopup = new PopupWindow(view, ScreenMetrics.getScreenHeight(getContext()), ScreenMetrics.getScreenHeight(getContext()));
            relatedPopup.setOnDismissListener(dismissListener);
            relatedPopup.setFocusable(true);
            relatedPopup.setOutsideTouchable(true);
            relatedPopup.setTouchable(true);
            relatedPopup.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));
            relatedPopup.setAnimationStyle(R.style.relevant_popwin_anim_style);
        }
    }

    @Override
    public int getVisibility()
    {
        // Becomes 1 as soon as any panel is visible, and each later check keeps it at 1.
        int visibleModes = 0;
        if (topControls != null)
        {
            if (topControls.getVisibility() == VISIBLE)
            {
                visibleModes = 1;
            }
        }
        if (rightControls != null)
        {
            if (visibleModes != 0 || rightControls.getVisibility() == VISIBLE)
            {
                visibleModes = 1;
            }
        }
        if (bottomControls != null)
        {
            if (visibleModes != 0 || bottomControls.getVisibility() == VISIBLE)
            {
                visibleModes = 1;
            }
        }
        if (programControls != null)
        {
            if (visibleModes != 0 || programControls.getVisibility() == VISIBLE)
            {
                visibleModes = 1;
            }
        }
        // Also GONE when the layout has none of the four panels, as with the placeholder view
        // after NO_ID.
        return visibleModes != 0 ? VISIBLE : GONE;
    }

    @Override
    public void setVisibility(int visibility)
    {
        // The container itself always ends visible; the requested visibility is applied to the
        // panels instead.
        super.setVisibility(GONE);
        super.setVisibility(VISIBLE);
        // Compared with the panel state from getVisibility, not with the container's own flag.
        if (visibility == this.getVisibility())
        {
            if (visibility == View.VISIBLE)
            {
                handler.removeMessages(2);
                // Panels that are already visible only get their 5-second auto-hide restarted.
                handler.sendEmptyMessageDelayed(2, 5000);
            }
        }
        else
        {
            boolean show = visibility == View.VISIBLE;
            animateView(topControls, visibility, show ? R.anim.top_in : R.anim.top_out);
            animateView(rightControls, visibility, show ? R.anim.right_in : R.anim.right_out);
            animateView(bottomControls, visibility, show ? R.anim.bottom_in : R.anim.bottom_out);
            animateView(programControls, visibility, show ? R.anim.bottom_in : R.anim.bottom_out);
            // animateView starts animations only while this flag is false. It starts true, so the
            // first transition after construction switches the panels with no animation, and later
            // transitions animate.
            animationsEnabled = false;
            if (show)
            {
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 5000);
            }
            else
            {
                // Hidden panels need no pending hide.
                handler.removeMessages(2);
            }
        }
    }

    private void animateView(View view, int visibility, int animId)
    {
        if (view != null)
        {
            Animation anim = AnimationUtils.loadAnimation(getContext(), animId);
            // The final state comes from setVisibility below, not from the animation's last frame.
            anim.setFillAfter(false);
            anim.setAnimationListener(animationListener);

            // Visibility is set whether or not the animation runs, so the end state does not
            // depend on it.
            if (!animationsEnabled)
            {
                view.startAnimation(anim);
            }
            view.setVisibility(visibility);
        }
    }

    public void setControllerLayoutID(int layoutId)
    {
        //保存普通播放模式下的播放控件配置
        if (layoutId == R.layout.cnplayer_controller_tiny_program || layoutId == R.layout.cnplayer_controller_tiny_live
                || layoutId == R.layout.cnplayer_controller_tiny_tv || layoutId == R.layout.cnplayer_controller_tiny_inter)
        {
            this.miniLayoutId = layoutId;
            this.tinyLayoutId = layoutId;
        }
        //保存全屏播放模式下的播放控件配置
        if (layoutId == R.layout.cnplayer_controller_full || layoutId == R.layout.cnplayer_controller_vod || layoutId == R.layout.cnplayer_controller_inter ||
                layoutId == R.layout.cnplayer_controller_tv)
        {
            this.fullLayoutId = layoutId;
            this.savedFullLayoutId = fullLayoutId;
        }
        // Drops the old layout; every view field is reassigned from the new one below, and fields
        // for views it lacks become null.
        this.removeAllViews();
        if (layoutId == View.NO_ID)
        {
            // NO_ID clears both current IDs while the saved copies remain for
            // restoreControllerLayout. An empty View then stands in, so every lookup below returns
            // null.
            miniLayoutId = View.NO_ID;
            this.fullLayoutId = View.NO_ID;
            controllerView = null;
        }
        else
        {
            controllerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        }
        if (controllerView == null)
        {
            controllerView = new View(getContext());
        }
        this.addView(controllerView);
        // Popups built for the old layout are closed.
        dismissHelpPopup();
        dismissRelatedPopup();
        // Forces the inflated root visible in case the layout declares it hidden.
        showView(controllerView);

        seekBar = (SeekBar) controllerView.findViewById(R.id.mediacontroller_progress);
        if (seekBar != null)
        {
            // Per-mille scale shared with onProgressChanged and updateProgress.
            seekBar.setMax(1000);
        }

        titleText = (AlwaysMarqueeTextView) controllerView.findViewById(R.id.title_text);
        lengthText = (TextView) controllerView.findViewById(R.id.length);
        timeText = (TextView) controllerView.findViewById(R.id.time);
        timeEndText = (TextView) controllerView.findViewById(R.id.time_end);

        rightControls = controllerView.findViewById(R.id.player_control_right);
        topControls = controllerView.findViewById(R.id.player_control_top);
        bottomControls = controllerView.findViewById(R.id.player_control_bottom);
        programControls = controllerView.findViewById(R.id.controller_program);

        // These use this.findViewById, which searches the whole subtree; controllerView is the
        // only child, so the result matches a lookup on it.
        leftActionView = findViewById(R.id.left_action);
        rightActionView = findViewById(R.id.right_action);
        rightActionRound = (ImageView) findViewById(R.id.right_action_round);
        leftActionRound = (ImageView) findViewById(R.id.left_action_round);

        topRetryTag = (TextView) findViewById(R.id.top_retry_tag);
        // Assigns and binds in one step; setOnItemClick skips views the layout does not have.
        setOnItemClick(topRetryButton = (Button) findViewById(R.id.top_retry));
        setOnItemClick(rightActionButton = (Button) findViewById(R.id.right_action_btn));
        setOnItemClick(leftActionButton = (Button) findViewById(R.id.left_action_btn));

        setOnItemClick(controllerView.findViewById(R.id.btn_help));
        setOnItemClick(controllerView.findViewById(R.id.btn_relevant));
        setOnItemClick(pauseButton = (ImageButton) controllerView.findViewById(R.id.pause));
        setOnItemClick(findViewById(R.id.btn_back));
        setOnItemClick(miniFullscreenButton = (ImageButton) controllerView.findViewById(R.id.mini_fullscreen));
        setOnItemClick(controllerView.findViewById(R.id.media_favorite));
        setOnItemClick(controllerView.findViewById(R.id.media_share));
        setOnItemClick(downloadButton = controllerView.findViewById(R.id.media_downlod));
        setOnItemClick(controllerView.findViewById(R.id.btn_comment));
        setOnItemClick(barrageButton = (Button) controllerView.findViewById(R.id.open_barrage));

        if (barrageButton != null)
        {
            // Reapplies the visibility last given to setBarrageBtnVisibility, GONE by default.
            barrageButton.setVisibility(barrageVisibility);
            // The label offers the opposite of the stored state, so it reads "关闭弹幕" while barrage
            // is on.
            boolean is_open_barrage = preferences.getBoolean("is_open_barrage", true);
            if (is_open_barrage)
            {
                barrageButton.setText("关闭弹幕");
            }
            else
            {
                barrageButton.setText("开启弹幕");
            }
        }

        favoriteImage = (ImageView) controllerView.findViewById(R.id.media_favorite_img);
        setOnItemClick(adInfo = controllerView.findViewById(R.id.ad_info));
        adImage = (ImageView) controllerView.findViewById(R.id.ad_image);
        adTitleText = (TextView) controllerView.findViewById(R.id.ad_title);
        bannerAd = (ADView) controllerView.findViewById(R.id.ad_banner_view);
        // Reloads ads for the current program, which re-arms the poll when it has any.
        loadProductAds(program);//加载视频产品广告产品

        if (bannerAd != null)
        {
            bannerAd.setFadeImage(false);
            bannerAd.setBackgroundColor(Color.TRANSPARENT);
            bannerAd.setFreshInterval(30);
            bannerAd.setShowCloseButton(true);
        }

        updateFavoriteIcon();

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Float division before truncation: volume 7 of 15 gives 46.67, stored as 46.
        volumePercent = (int) ((((float) volume) / ((float) maxVolume)) * 100f);

        try
        {
            contentResolver = getContext().getContentResolver();
            // System brightness on a 0 to 255 scale, so 128 gives 50 percent; if the setting is
            // missing, the previous values stay.
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            brightnessPercent = (int) ((((float) brightness) / 255f) * 100f);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }

        if (seekBar != null)
        {
            seekBar.setOnSeekBarChangeListener(this.seekListener);
            seekBar.setThumbOffset(15);
        }

        if (titleText != null && program != null)
        {
            titleText.setText(program.getTitle());
        }

        // Live programs hide the download button, and a program without an mp4 URL leaves it
        // unclickable.
        if (downloadButton != null && program != null && program.isLive())
        {
            downloadButton.setVisibility(GONE);
        }

        if (downloadButton != null && program != null)
        {
            downloadButton.setClickable(!StringUtil.isEmpty(program.getMp4()));
        }

        // Retry controls appear only for programs with no VIP product ID or with a purchased
        // order.
        if (program != null && (StringUtil.isEmpty(program.getVip_product_id())
                || (mediaPlayer != null && mediaPlayer.payOrder != null && mediaPlayer.payOrder.purchased)))
        {
            this.showRetryButtons();
        }

        interactButton = controllerView.findViewById(R.id.btn_inter);
        flashImage = (ImageView) controllerView.findViewById(R.id.flash);
        if (interactButton != null)
        {
            interactButton.setOnClickListener(this);
        }

        // Seek availability depends on the program type, so it is recomputed for each new layout.
        updateSeekEnabled();
    }

    /**
     * Remembered so that re-inflating the layout keeps the barrage button's visibility.
     */
    private int barrageVisibility = View.GONE;

    public void setBarrageBtnVisibility(int visibility)
    {
        // The value is recorded only when the current layout has a barrage button; otherwise the
        // call does nothing.
        if (barrageButton != null)
        {
            barrageVisibility = visibility;
            barrageButton.setVisibility(barrageVisibility);
        }
    }

    //加载产品广告
    private void loadProductAds(Program program)
    {
        // Only InterVodDetails carry product ads; other program types leave the existing ad list
        // as it is.
        if (program != null && program instanceof InterVodDetails)
        {
            InterVodDetails interVodDetails = (InterVodDetails) program;
            // Replaces the list, possibly with null; the poll checks for null before using it.
            adProducts = interVodDetails.getProductad();
            if (adProducts != null && adProducts.size() > 0)
            {
                // Removing first keeps a second poll chain from running alongside the current one.
                handler.removeMessages(4105);
                handler.sendEmptyMessageDelayed(4105, 2000);
            }
        }
    }

    private void updateFavoriteIcon()
    {
        if (program != null && favoriteImage != null)
        {
            // The favorite state is read from FavoriteManager on each call, so the icon follows
            // changes made elsewhere.
            boolean favorite = FavoriteManager.isFavorite(getContext(), program);
            favoriteImage.setImageResource(favorite ? R.drawable.btn_detail_collect_select : R.drawable.btn_detail_collect);
        }
    }

    public void setVideoView(CNMediaPlayer mediaPlayer)
    {
        // Needed by seek, pause, retry, barrage and the ad poll.
        this.mediaPlayer = mediaPlayer;
    }

    private void updateSeekEnabled()
    {
        if (seekBar != null)
        {
            // Seeking is off for "ivod" programs and on when no program is set.
            seekBar.setEnabled(program == null || !"ivod".equals(program.getType()));
        }
    }

    /**
     * When false, updatePlayButton leaves the icon as it is.
     */
    boolean playButtonEnabled = true;

    public final void showRetryButtons()
    {
        // Needs the program's retry flag and both retry views in the current layout.
        if (program != null && program.isRetryFlag() && topRetryTag != null && topRetryButton != null)
        {
            showView(topRetryTag);
            showView(topRetryButton);
        }
    }

    public void setProgram(Program program)
    {
        // Expects a non-null program, since isLive, getMp4 and other getters are called on it
        // before the null check further down.
        this.program = program;
        if (downloadButton != null && program.isLive())
        {
            downloadButton.setVisibility(GONE);
        }

        if (downloadButton != null)
        {
            downloadButton.setClickable(!StringUtil.isEmpty(program.getMp4()));
        }

        if (StringUtil.isEmpty(program.getVip_product_id()) || (mediaPlayer != null && mediaPlayer.payOrder != null && mediaPlayer.payOrder.purchased))
        {
            showRetryButtons();
        }

        updateSeekEnabled();

        loadProductAds(program);//加载视频产品广告产品

        if (titleText != null)
        {
            titleText.setText(program.getTitle());
        }

        updateFavoriteIcon();

        //加载相关视频数据
        if (program != null)
        {
            // Related videos load only while the adapter is empty, so the first program's list
            // stays for later setProgram calls.
            if (relatedAdapter.getCount() == 0)
            {
                // Detail objects carry their recommendations. Other programs are fetched, by doc
                // ID for "live" and by media ID otherwise, and the results arrive in the callbacks
                // at the end.
                if (program instanceof InterVodDetails)
                {
                    InterVodDetails cnVideoDetail = (InterVodDetails) program;
                    relatedAdapter.setItems(cnVideoDetail.getRecommend(), true);
                    if (relatedEmptyText != null)
                    {
                        relatedEmptyText.setText("暂时没有相关视频");
                    }
                    return;
                }
                if (program instanceof InterImpendDetailPage)
                {
                    InterImpendDetailPage impendDetailPage = (InterImpendDetailPage) program;
                    relatedAdapter.setItems(impendDetailPage.getRecommend(), true);
                    if (relatedEmptyText != null)
                    {
                        relatedEmptyText.setText("暂时没有相关视频");
                    }
                    return;
                }
                if (program.getType().equals("live"))
                {
                    StatisticsUtil.requestImpendDetail(this.getContext(), impendDetailCallback, program.getDocID());
                    return;
                }
                StatisticsUtil.requestVodDetail(this.getContext(), vodDetailCallback, program.getMediaId());
            }
        }
    }

    private void setOnItemClick(View view)
    {
        if (view != null)
        {
            // All clicks go to this class's onClick.
            view.setOnClickListener(this);
        }
    }

    private static void showView(View view)
    {
        if (view != null)
        {
            // Static, so it works on any view, including ones outside this layout.
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Clamps value to [min, max]; for example clamp(12, 0, 10) returns 10.
     * min must not be greater than max.
     */
    public static int clamp(int value, int min, int max)
    {
        if (value < min)
        {
            value = min;
        }
        else if (value > max)
        {
            value = max;
        }
        return value;
    }

    /**
     * Gates whether animateView starts animations (only while false); the animation listener below
     * sets it back and forth around each batch.
     */
    private boolean animationsEnabled = true;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener()
    {

        @Override
        public void onAnimationStart(Animation animation)
        {
            // The first animation of a batch cancels the pending hide and sets the flag, so the
            // end callback knows to re-arm the hide.
            if (!animationsEnabled)
            {
                handler.removeMessages(2);
                animationsEnabled = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Re-arms the hide only while video plays, so paused video keeps its panels; the flag
            // is then cleared so the next transition animates.
            if (mediaPlayer != null && mediaPlayer.videoView.isPlaying() && animationsEnabled)
            {
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 5000);
            }
            animationsEnabled = false;
        }

    };

    protected final void updatePlayButton(boolean isState)
    {
        // Changes the icon only when the button exists and playButtonEnabled is true. True shows
        // the pause icon, meant for playing video, and false shows the play icon.
        if (!(pauseButton == null || !playButtonEnabled))
        {
            pauseButton.setImageResource(isState ? R.drawable.mc_btn_pause : R.drawable.mc_btn_play);
        }
    }

    /**
     * playTime is in milliseconds, the same unit as the video duration used below.
     */
    public final void updateProgress(boolean isPending, int playTime)
    {
        if (mediaPlayer != null)
        {
            int time = (int) mediaPlayer.videoView.getDuration();
            if (program != null && program.isLive())
            {
                if (seekBar != null)
                {
                    // A live stream has no seekable range, so the bar is hidden and disabled and
                    // the time labels are cleared.
                    seekBar.setVisibility(GONE);
                    seekBar.setEnabled(false);
                }
                if (lengthText != null)
                {
                    lengthText.setText("直播中");
                }

                if (timeText != null)
                {
                    timeText.setText("");
                }

                if (timeEndText != null)
                {
                    timeEndText.setText("");
                }
            }
            else
            {
                playPosition = playTime;
                duration = time;
                if (seekBar != null)
                {
                    // A zero duration leaves the progress untouched, which avoids dividing by
                    // zero. For example, 30000 of 120000 gives 1000*30000/120000 = 250.
                    if (time > 0)
                    {
                        long playTimeM = (1000L * ((long) playTime)) / ((long) time);
                        seekBar.setProgress((int) playTimeM);
                    }
                    int percent = mediaPlayer.getBufferPercentage();
                    // Buffer percent 0 to 100 is scaled to the 0 to 1000 range, so 40 becomes 400.
                    seekBar.setSecondaryProgress(percent * 10);
                }
                if (lengthText != null)
                {
                    lengthText.setText(formatTime((long) (time / 1000)));
                }
                if (timeText != null)
                {
                    timeText.setText(formatTime((long) (playTime / 1000)));
                }
                if (timeEndText != null)
                {
                    // For example, playTime 65000 and time 3725000 give "01:05/1:02:05".
                    timeEndText.setText(formatTime((long) (playTime / 1000)) + "/" + formatTime((long) (time / 1000)));
                }
            }

            // Applies to live programs as well. A target equal to the duration pauses instead of
            // seeking.
            if (isPending)
            {
                if (playTime == time)
                {
                    mediaPlayer.videoView.pause();
                }
                else
                {
                    mediaPlayer.seekTo(playTime);
                }
            }
        }
    }

    static String formatTime(long intimeStr)
    {
        // Takes seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, "1:02:05", while
        // 125 gives "02:05"; hours are not wrapped.
        int timeInt = (int) intimeStr;
        int seconds = timeInt % 60;
        int minutes = (timeInt / 60) % 60;
        int hours = timeInt / 3600;
        final String timeFormat;
        final Object[] timeArgs;
        if (hours > 0)
        {
            timeFormat = "%d:%02d:%02d";
            timeArgs = new Object[]{hours, minutes, seconds};
        }
        else
        {
            timeFormat = "%02d:%02d";
            timeArgs = new Object[]{minutes, seconds};
        }
        // Formatted with the default locale, so digits follow its conventions.
        return String.format(Locale.getDefault(), timeFormat, timeArgs);
    }

    /**
     * 控件点击
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_relevant:
                // Opens only when related items exist. Panels are hidden first, and the popup's
                // dismiss listener brings them back.
                if (program != null && relatedAdapter.getCount() > 0)
                {
                    setVisibility(GONE);
                    getRelevantPopupWindowInstance();
                    relatedPopup.showAtLocation(this, Gravity.RIGHT, 0, 0);
                }
                break;
            case R.id.btn_comment:
                if (controllerListener != null)
                {
                    controllerListener.onCommentClick();
                }
                break;
            case R.id.pause:
                if (mediaPlayer != null)
                {
                    if (mediaPlayer.videoView.isPlaying())
                    {
                        // The icon is updated before pausing or resuming, based on whether the
                        // video was playing.
                        updatePlayButton(false);
                        mediaPlayer.videoView.pause();
                    }
                    else
                    {
                        updatePlayButton(true);
                        mediaPlayer.resumeVideo();
                    }
                }

                break;

            case R.id.open_barrage: //弹幕按钮点击
                // Reads the stored state and writes its opposite; the new label names what the
                // next press will do.
                boolean is_open_barrage = preferences.getBoolean("is_open_barrage", true);
                barrageButton.setText(is_open_barrage ? "开启弹幕" : "关闭弹幕");

                if (is_open_barrage)
                {
                    if (mediaPlayer.barrage != null)
                    {
                        // Turning barrage off also clears the items the player has queued.
                        mediaPlayer.barrage.items.clear();
                    }
                    preferences.putBoolean("is_open_barrage", Boolean.valueOf(false));
                }
                else
                {
                    preferences.putBoolean("is_open_barrage", Boolean.valueOf(true));
                }
                break;
            case R.id.top_retry: // 重试按钮响应
                if (mediaPlayer != null)
                {
                    mediaPlayer.reloadVideo();
                }
                break;
            case R.id.btn_inter:
                if (interactDelegate != null)
                {
                    interactDelegate.onInteract();
                }
                break;
            case R.id.left_action_btn:
                // Presses within 5000 ms of the previous one are ignored, the same length as the
                // ring rotation. A press at t+3000 is dropped, and one at t+5000 goes through.
                if (lastActionTime > 0)
                {
                    long escape = System.currentTimeMillis() - lastActionTime;
                    if (escape < 5000) return;
                }
                if (pushItem != null)
                {
                    List<PushItemButton> items = pushItem.getButton();
                    if (items != null && items.size() > 0)
                    {
                        // The left button sends the first push button's action, and only for a
                        // logged-in user.
                        PushItemButton item = items.get(0);
                        if (checkLogin())
                        {
                            sendInteraction(item);
                        }
                    }
                }
                // The timestamp and animation update even when login failed or no button exists,
                // so the lockout starts anyway.
                lastActionTime = System.currentTimeMillis();
                startActionAnimation();
                break;
            case R.id.right_action_btn:
                if (lastActionTime > 0)
                {
                    long escape = System.currentTimeMillis() - lastActionTime;
                    if (escape < 5000) return;
                }
                if (pushItem != null)
                {
                    List<PushItemButton> items = pushItem.getButton();
                    // The right button needs at least two push buttons and sends the second.
                    if (items != null && items.size() > 1)
                    {
                        PushItemButton item = items.get(1);
                        if (checkLogin())
                        {
                            sendInteraction(item);
                        }
                    }
                }
                lastActionTime = System.currentTimeMillis();
                startActionAnimation();
                break;
            case R.id.media_share:
                // Sharing needs a non-empty page URL. The anchor layout is chosen by program type,
                // and other types show no popup.
                if (program != null && !StringUtil.isEmpty(program.getPageUrl()))
                {
                    // share_template is filled with the title and the media ID.
                    String content = String.format(getContext().getString(R.string.share_template), program.getTitle(), program.getMediaId());
                    if (program.getType().equals("live"))
                    {
                        ShareHelper.showSharePopup((Activity) getContext(), R.id.live_layout, 1, program.getTitle(),
                                content, program.getImg(), program.getPageUrl(), null);
                    }
                    else if (program.getType().equals("program"))
                    {
                        ShareHelper.showSharePopup((Activity) getContext(), R.id.program_layout, 1, program.getTitle(),
                                content, program.getImg(), program.getPageUrl(), null);
                    }
                    else if (program.getType().equals("itvoff") || program.getType().equals("iliveoff"))
                    {
                        ShareHelper.showSharePopup((Activity) getContext(), R.id.live_off_layout, 1, program.getTitle(),
                                content, program.getImg(), program.getPageUrl(), null);
                    }
                    else if (program.getType().equals("ivod"))
                    {
                        ShareHelper.showSharePopup((Activity) getContext(), R.id.vod_layout, 1, program.getTitle(),
                                content, program.getImg(), program.getPageUrl(), null);
                    }
                }
                break;
            case R.id.media_favorite:
                // Toggles the stored favorite; the icon is set from the state read before the
                // toggle, inverted.
                boolean favorite = FavoriteManager.isFavorite(getContext(), program);
                if (favorite)
                {
                    FavoriteManager.removeFavorite(getContext(), program);
                }
                else
                {
                    FavoriteManager.addFavorite(getContext(), program);
                }
                if (favoriteImage != null)
                {
                    favoriteImage.setImageResource(favorite ? R.drawable.btn_detail_collect : R.drawable.btn_detail_collect_select);
                }
                break;
            case R.id.media_downlod:
                if (program != null)
                {
                    DownloadManager2.download(getContext(), program);
                }
                break;
            case R.id.mini_fullscreen:
                if (controllerListener != null)
                {
                    controllerListener.onFullScreenClick();
                }
                break;
            case R.id.btn_help:
                if (program != null && program instanceof InterVodDetails)
                {
                    setVisibility(GONE);
                    getHelpPopupWindowInstance();
                    // The popup is rebuilt on each show, so the rule text matches the current
                    // program.
                    helpPopup.showAtLocation(this, Gravity.RIGHT, 0, 0);
                }
                break;
            case R.id.ad_info:
                if (adProduct != null)
                {
                    // This local Program shadows the field. The ad opens as a "web" program with
                    // the ad URL and the ad ID as its doc ID.
                    Program program = new Program();
                    program.setUrl(adProduct.getUrl());
                    program.setTitle("");//广告没有标题
                    program.setType("web");
                    program.setDocID(adProduct.getId());
                    ProgramLauncher.launchProgram(this.getContext(), program);//使用广告产品的 ID 作为 docid
                }
                break;
            case R.id.btn_back:
                if (controllerListener != null)
                {
                    controllerListener.onBackClick();
                }
                break;
            case R.id.exit:
                // The exit button lives in the help popup's layout.
                dismissHelpPopup();
                break;
        }
    }

    private void sendInteraction(PushItemButton button)
    {
        // The profile is read at press time; callers reach this only after checkLogin succeeded
        // and with pushItem set.
        UserProfile profile = UserAccountManager.getInstance(getContext()).getProfile();
        InteractionSender.send(getContext(), button.getText(), profile, button.getType(), pushItem.getProgram_id(), "",
                pushItem.getQz_id(), interactionCallback);
    }

    /**
     * If not logged in, shows the login fragment over the player in its DetailInterLiveActivity
     * screen (live or program) and returns false.
     */
    private boolean checkLogin()
    {
        if (UserAccountManager.getInstance(getContext()).isLogin())
        {
            return true;
        }
        ((DetailInterLiveActivity) getContext()).showFragment(R.id.foreground, UserLoginFragment.newInstance(R.id.foreground));
        ((DetailInterLiveActivity) getContext()).setTopTitle("登录");
        ToastUtil.showToast(getContext(), "请先登录");
        return false;
    }

    private InteractionSender.InteractionCallback interactionCallback = new InteractionSender.InteractionCallback()
    {
        @Override
        public void onResult(boolean isSuccess, String msg)
        {
            // Shows the returned message whether or not the send succeeded.
            ToastUtil2.showToast(getContext(), msg);
        }
    };

    private void startActionAnimation()
    {
        if (rightActionView != null && leftActionView != null && rightActionRound != null && leftActionRound != null && leftActionButton != null && rightActionButton != null)
        {
            // Dims both buttons to alpha 175 of 255 during the lockout; rotateAnimationListener
            // restores 255 when the rotation ends.
            leftActionButton.getBackground().setAlpha(175);
            rightActionButton.getBackground().setAlpha(175);
            rightActionRound.setVisibility(VISIBLE);
            leftActionRound.setVisibility(VISIBLE);
            // Each ring gets its own animation object, and both share one listener.
            rightActionRound.startAnimation(getUnClickAnimation());
            leftActionRound.startAnimation(getUnClickAnimation());
        }
    }

    private Animation getUnClickAnimation()
    {
        // One full turn around the view's centre over 5000 ms, matching the press lockout.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(5000);
        mRotateAnimation.setAnimationListener(rotateAnimationListener);
        return mRotateAnimation;
    }

    private Animation.AnimationListener rotateAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // Runs once per ring; the second run repeats the same values.
            if (leftActionButton != null && rightActionButton != null)
            {
                leftActionButton.getBackground().setAlpha(255);
                rightActionButton.getBackground().setAlpha(255);
                if (rightActionRound != null && leftActionRound != null)
                {
                    rightActionRound.setVisibility(INVISIBLE);
                    leftActionRound.setVisibility(INVISIBLE);
                }

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };


    public final void showInteractButton()
    {
        if (interactButton != null)
        {
            // Shows the panels and the button. Message 800 hides the button after 30000 ms, and
            // any earlier timer is replaced.
            setVisibility(VISIBLE);
            interactButton.setVisibility(VISIBLE);
            handler.removeMessages(800);
            handler.sendEmptyMessageDelayed(800, 30000);
            Animation animationInteract = AnimationUtils.loadAnimation(this.getContext(), R.anim.inter_btn);
            flashImage.startAnimation(animationInteract);
        }
    }

    public void setInteractFragmentDelegate(InteractDelegate delegate)
    {
        interactDelegate = delegate;
    }

    /**
     * Receives clicks on the interaction button.
     */
    public static interface InteractDelegate
    {
        public void onInteract();
    }


    /**
     * Last ad shown by the poll; hiding the ad does not clear it, so an ad_info click opens the
     * last product shown.
     */
    AdProduct adProduct;


    private void showAd(AdProduct adProduct)
    {
        if (adInfo != null)
        {
            // Showing an ad also calls setVisibility(VISIBLE), which restarts the 5-second hide.
            // The 2-second poll therefore keeps the panels up for as long as the ad window lasts.
            setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(adProduct.getImg(), adImage);
            adTitleText.setText(adProduct.getTitle());
            adInfo.setVisibility(VISIBLE);
        }
    }

    private void hideAd()
    {
        if (adInfo != null)
        {
            adInfo.setVisibility(GONE);
        }
    }

    public void setControllerListener(ControllerListener controllerListener)
    {
        this.controllerListener = controllerListener;
    }

    public final boolean setPushItem(PushItemVirtual pushItem)
    {
        // Returns false, without storing the item, when the current layout has no action views.
        if (leftActionView == null || rightActionView == null)
        {
            return false;
        }
        this.pushItem = pushItem;
        // bgLeft stays -1 for types other than "UD" and "AB". The item is then stored and true
        // returned, but the action views stay as they were.
        int bgLeft = -1, bgRight = 0;
        if (pushItem.getQz_type().equals("UD"))
        {
            bgLeft = R.drawable.btn_top;
            bgRight = R.drawable.btn_step;
        }
        else if (pushItem.getQz_type().equals("AB"))
        {
            bgLeft = R.drawable.btn_action_a;
            bgRight = R.drawable.btn_action_b;
        }
        if (bgLeft > 0)
        {
            leftActionView.findViewById(R.id.left_action_btn).setBackgroundResource(bgLeft);
            rightActionView.findViewById(R.id.right_action_btn).setBackgroundResource(bgRight);
            leftActionView.setVisibility(VISIBLE);
            rightActionView.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }
        return true;
    }

    public final void clearPushItem()
    {
        // Hides both action views; lastActionTime is kept, so the 5-second lockout still applies.
        this.pushItem = null;
        if (leftActionView != null && rightActionView != null)
        {
            leftActionView.setVisibility(GONE);
            rightActionView.setVisibility(GONE);
        }
    }

    public void setNextItem(int index)
    {
        // Moves the list selection only when the index is within the adapter and the list has been
        // built.
        if (relatedAdapter != null && relatedAdapter.getCount() > index)
        {
            if (relatedList != null)
            {
                relatedList.setSelection(index);
            }
        }
    }

    public final void playRelatedItem(int position)
    {
        Program prgram;
        // An empty adapter does nothing, and a position at or past the count shows the last-video
        // toast.
        if (relatedAdapter != null && relatedAdapter.getCount() > 0)
        {
            if (position < relatedAdapter.getCount())
            {
                if (relatedAdapter.getItem(position) instanceof MVodDetail)
                {
                    MVodDetail detail = (MVodDetail) relatedAdapter.getItem(position);
                    // MVodDetail items are converted, and every other item is cast to Program.
                    prgram = detail.toProgram();
                }
                else
                {
                    prgram = (Program) relatedAdapter.getItem(position);
                }
                // Behaviour depends on the host activity. A program screen plays by media ID. An
                // interactive VOD screen stops the video, shows the prepare view and requests
                // details by doc ID. Any other host gets no action.
                if (getContext() instanceof DetailProgramActivity)
                {
                    DetailProgramActivity pActivity = (DetailProgramActivity) getContext();
                    String mediaId = prgram.getMediaId();
                    pActivity.programFragment.playMedia(mediaId);
                }
                else if (getContext() instanceof DetailInterVodActivity)
                {
                    DetailInterVodActivity pActivity = (DetailInterVodActivity) getContext();
                    String docID = prgram.getDocID();
                    InterVodPresenter fragment = pActivity.fragment;
                    if (fragment.activity != null)
                    {
                        fragment.mediaPlayer.videoView.stopVideo();
                        fragment.mediaPlayer.prepareView.show();
                        StatisticsUtil.requestInterVodDetail(fragment.activity, fragment.detailCallback, docID);
                    }
                }
            }
            else
            {
                ToastUtil2.showToast(getContext(), "已经是最后的视频了");
            }
        }
    }


    /**
     * Caches a row's image, title and content views so getView looks them up once per row.
     */
    final class ItemViewHolder
    {
        ImageView imageView;
        TextView titleView;
        TextView contentView;

        private ItemViewHolder(View root)
        {
            imageView = (ImageView) root.findViewById(R.id.image);
            titleView = (TextView) root.findViewById(R.id.title);
            contentView = (TextView) root.findViewById(R.id.content);
        }
    }

    //在该回调函数中接收相关视频数据
    private VodDetailCallback<MVodDetail> vodDetailCallback = new VodDetailCallback<MVodDetail>()
    {
        @Override
        public void onListLoaded(List<MVodDetail> list)
        {
            // Replaces the items; the empty text changes so that an empty result reads as no
            // related videos rather than the list title.
            relatedAdapter.setItems(list, true);
            if (relatedEmptyText != null)
            {
                relatedEmptyText.setText("暂时没有相关视频");
            }
        }

        @Override
        public void onTaggedListLoaded(List<MVodDetail> arrayList, String programsetTag, String playlenTag)
        {
            // Handled the same way as onListLoaded.
            relatedAdapter.setItems(arrayList, true);
            if (relatedEmptyText != null)
            {
                relatedEmptyText.setText("暂时没有相关视频");
            }
        }
    };

    private ResultCallback<InterImpendDetailPage> impendDetailCallback = new ResultCallback<InterImpendDetailPage>()
    {
        @Override
        public void onResult(InterImpendDetailPage page)
        {
            // Fills the list with the recommendations from the live detail page.
            relatedAdapter.setItems(page.getRecommend(), true);
            if (relatedEmptyText != null)
            {
                relatedEmptyText.setText("暂时没有相关视频");
            }
        }
    };

    public void restoreControllerLayout()
    {
        if (mediaPlayer != null)
        {
            // Restores the IDs that a NO_ID layout may have cleared, then inflates the one for the
            // player's current mode; without a player nothing happens.
            miniLayoutId = tinyLayoutId;//恢复迷你播放模式下的播放控制器 layoutId
            fullLayoutId = savedFullLayoutId;//恢复全屏播放模式下的播放控制器 layoutId
            setControllerLayoutID(mediaPlayer.isFullScreen() ? savedFullLayoutId : tinyLayoutId);
            // Shows the panels and arms the 5-second hide.
            this.setVisibility(VISIBLE);
        }
    }
}
