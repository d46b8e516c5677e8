/*
 * Turns one AdContent into a clickable ad widget. init first rewrites content that has no title
 * into a banner that opens the browser. It then builds the inline view (a WebView banner or a logo
 * row) and, for some click types, a ready-made overlay stored in clickView. A click notifies the
 * ADView listener, resolves the window's root view, plays a click animation and sends
 * click-tracking URLs on a background thread. onAnimationEnd then acts on the click type: it opens
 * a browser or an activity, or adds the overlay to the root view. Overlays leave through
 * removeHandler, which also restores the fullscreen flag; show tracking for the banner is
 * triggered from page script through eventHandler.
 */
package com.vellavik.android.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavik.android.ads.page.AdBrowserActivity;
import com.vellavik.android.ads.page.GaldezaVideoPage;

import java.util.ArrayList;
import java.util.UUID;

public class ADControl extends LinearLayout implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * View that overlays are added to. It is resolved lazily on the first click, and showClickView
	 * and removeHandler only act when it is a FrameLayout.
	 */
	View rootView;
	/**
	 * Click-type codes compared with content.getAdClickType(); onAnimationEnd dispatches on them,
	 * and init assigns EVENT_WEB_OLD itself.
	 */
	public static final String EVNET_MMS = "mms";
	public static final String EVENT_SMS = "sms";
	public static final String EVENT_WEB = "1";
	public static final String EVENT_WEB_OLD = "webold";
	public static final String EVENT_DOWN = "2";
	public static final String EVENT_SHOWBIG = "3";
	public static final String EVENT_BUTTON_PHONE = "4.1";
	public static final String EVENT_BIGPIC_PHONE = "4.2";
	public static final String EVENT_VIDEO = "5";

	/**
	 * View-type codes read by createContentView, which builds a view only for VIEW_LOGO and
	 * VIEW_BANNER and logs an error for any other value.
	 */
	public static final String VIEW_LOGO = "2";
	public static final String VIEW_BANNER = "3";
	public static final String VIEW_FULLSCREEN="4";

	public String id = UUID.randomUUID().toString();
	static final String tag = ADControl.class.getSimpleName();
	/**
	 * content is the only data source; webView is set only by the banner path; clickView holds the
	 * overlay built by createClickView and stays null when none was built.
	 */
	AdContent content;
	WebView webView;
	View clickView;

	public ADControl(Context context, AttributeSet set, AdContent ad) {
		super(context, set);
		init(ad);

	}

	public ADControl(Context context, AdContent ac) {
		super(context);
		init(ac);

	}

	/**
	 * Listener told about each click before the animation and tracking start.
	 */
	private ADView view;

	public void setClickListener(ADView view) {
		this.view = view;
	}

	/**
	 * The title-less fallback must run before createContentView and createClickView, because they
	 * read the view and click types it rewrites. A null content leaves the control empty and
	 * unclickable in effect, though the click listener is still attached.
	 */
	private void init(AdContent content) {
		long s = System.currentTimeMillis();

		this.content = content;
		this.setOnClickListener(this);

		if (content != null) {
			if (content.getAdTitle() == null) {
				LogUtil.i(tag, "ad content is old");

				// content from the old protocol is shown as a banner that opens the browser
				content.setAdViewType(VIEW_BANNER);
				// With this type, onAnimationEnd later hands AdClickUrl1 (copied from
				// m_strClickUrl) to ADTool.callBrowser.
				content.setAdClickType(EVENT_WEB_OLD);
				content.setAdViewData1(content.getContent());
				content.setAdClickUrl1(content.getM_strClickUrl());

			}

			createContentView(content);
			createClickView(content);
		} else {
			LogUtil.e(tag, "AD init:content is null");
		}

		long e = System.currentTimeMillis();

		// Applied after the children are built and replaces any layout params from the
		// constructor's AttributeSet, so the control always fills its parent.
		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		LogUtil.d(tag, "AD init cost time:" + (e - s));

	}

	/**
	 * Returns true only when an overlay was stored in clickView. EVENT_WEB builds nothing here.
	 * EVENT_VIDEO returns false but starts resolving a local file for AdClickUrl1. A null or
	 * unknown type returns false.
	 */
	private boolean createClickView(AdContent content) {
		boolean tof = false;
		if (content != null && content.getAdClickType() != null) {
			if (content.getAdClickType().equals(EVENT_SHOWBIG)) {
				tof = createClickViewWhenShowbig();
			} else if (content.getAdClickType().equals(EVENT_BUTTON_PHONE)) {
				tof = createClickViewWhenButtonphone();
			} else if (content.getAdClickType().equals(EVENT_BIGPIC_PHONE)) {
				tof = createClickViewWhenBigpicphone();
			} else if (content.getAdClickType().equals(EVENT_WEB)) {

			} else if (content.getAdClickType().equals(EVENT_VIDEO)) {
				attemptToDownloadVideo();
			}
		}
		return tof;
	}

	/**
	 * If a local copy exists, AdClickUrl1 is switched to that path at once. Otherwise a background
	 * thread fetches the video, and the path is handed back through a Handler so content is only
	 * changed on the constructing thread. A click before that finishes passes the remote URL to
	 * the video page; a null download result leaves it unchanged.
	 */
	private void attemptToDownloadVideo() {
		String filePath = ADTool.findLocalFile(content.getAdClickUrl1(), 1);
		if (filePath != null) {
			content.setAdClickUrl1(filePath);
		} else {
			// A Handler made this way binds to the looper of the calling thread, so the control
			// must be constructed on a thread that has one.
			final Handler fdHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						content.setAdClickUrl1((String) msg.obj);
						break;
					}
				};
			};
			new Thread() {
				public void run() {
					String path = ADTool.getVideoFormUrl(content
							.getAdClickUrl1());
					if (path != null) {
						Message msg = fdHandler.obtainMessage(1, path);
						fdHandler.sendMessage(msg);
					}
				}

			}.start();

		}

	}

	/**
	 * Builds a black overlay that fills the parent and holds the AdClickUrl2Data image centred,
	 * with a close control at the top left. Returns false when content, the data or the decoded
	 * image is null, leaving clickView untouched.
	 */
	private boolean createClickViewWhenShowbig() {
		if (content != null) {
			boolean tof = false;

			byte[] data = content.getAdClickUrl2Data();

			if (data != null) {

				ImageView image = ADTool.createImageViewFromBitmapData(
						getContext(), data, 0.9f);
				if (image != null) {

					FrameLayout top = new FrameLayout(getContext());
					top.setLayoutParams(ADTool.fflayout);
					top.setBackgroundColor(Color.BLACK);

					OnClickListener cl = new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							removeClickView();

						}
					};

					// swallow touches so they do not reach the views below
					top.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							return true;
						}
					});

					RelativeLayout container = new RelativeLayout(getContext());

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ADTool.fwlayout);
					lp.alignWithParent = true;
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					// Vertical margin is a tenth of ADConfig.iWidth, for example 72 pixels above
					// and below when iWidth is 720.
					int margin = ADConfig.iWidth / 10;
					lp.setMargins(0, margin, 0, margin);

					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							ADTool.wwlayout);
					lp1.alignWithParent = true;
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

					FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
							ADTool.fwlayout);
					lp2.gravity = Gravity.CENTER;

					image.setScaleType(ScaleType.CENTER);
					container.addView(image, lp);
					top.addView(container, lp2);

					// Falls back to a text button when createCloseButton2 returns null; either
					// way, tapping it calls removeClickView.
					ImageView closeButton = ADTool.createCloseButton2(this
							.getContext());
					if (closeButton != null) {
						closeButton.setOnClickListener(cl);
						container.addView(closeButton, lp1);
					} else {
						Button button = new Button(this.getContext());
						button.setText("退出");
						button.setOnClickListener(cl);

						container.addView(button, lp1);
					}
					tof = true;
					clickView = top;

				}

			}
			return tof;

		}

		return false;

	}

	/**
	 * Same overlay layout as the show-big case, but it also requires AdClickUrl1 and AdClickUrl3
	 * to be non-null, and its close control uses the shared fullScreenClickListener. The image
	 * itself has no click handler.
	 */
	private boolean createClickViewWhenBigpicphone() {
		boolean tof = false;
		if (content != null && content.getAdClickUrl3() != null && content.getAdClickUrl1()!=null) {
			byte[] data = content.getAdClickUrl2Data();

			if (data != null) {

				ImageView image = ADTool.createImageViewFromBitmapData(
						getContext(), data, 0.9f);
				if (image != null) {

					FrameLayout top = new FrameLayout(getContext());

					top.setLayoutParams(ADTool.fflayout);
					top.setBackgroundColor(Color.BLACK);

					top.setOnTouchListener(new OnTouchListener() {

						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							return true;
						}
					});

					RelativeLayout container = new RelativeLayout(getContext());

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ADTool.fwlayout);
					lp.alignWithParent = true;
					int margin = ADConfig.iWidth / 10;
					lp.setMargins(0, margin, 0, margin);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);

					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							ADTool.wwlayout);
					lp1.alignWithParent = true;
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

					FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
							ADTool.fwlayout);
					lp2.gravity = Gravity.CENTER;

					image.setScaleType(ScaleType.CENTER);
					container.addView(image, lp);
					top.addView(container, lp2);

					ImageView closeButton = ADTool.createCloseButton2(this
							.getContext());
					if (closeButton != null) {
						closeButton.setOnClickListener(listener);
						container.addView(closeButton, lp1);
					} else {
						Button button = new Button(this.getContext());
						button.setText("退出");
						button.setOnClickListener(listener);

						container.addView(button, lp1);
					}

					tof = true;
					clickView = top;
				}

			}

		}

		return tof;

	}

	/**
	 * Builds a bottom-aligned confirmation sheet over a dimming layer. The sheet holds the slogan,
	 * a prompt showing the number in AdClickUrl3, a confirm button that opens "tel:" plus that
	 * number through ADTool.callBrowser and then removes the overlay, and a cancel button using
	 * the shared listener. Returns false if content, AdClickUrl3, the slogan or AdClickUrl1 is
	 * null.
	 */
	private boolean createClickViewWhenButtonphone() {

		FrameLayout top;
		ImageView image;
		LinearLayout container;
		TextView slogen;
		TextView text;

		boolean tof = false;

		if (content == null || content.getAdClickUrl3() == null
				|| content.getAdClickSlogan() == null || content.getAdClickUrl1()==null || content.getAdClickUrl3()==null) {
			return tof;
		}

		top = new FrameLayout(getContext());
		image = new ImageView(getContext());
		container = new LinearLayout(getContext());

		slogen = new TextView(getContext());
		slogen.setText(content.getAdClickSlogan());
		text = new TextView(getContext());

		text.setText("是否拨打电话" + content.getAdClickUrl3() + "?");
		Button button1 = new Button(getContext());
		button1.setText("确定");
		Button button2 = new Button(getContext());
		button2.setText("取消");

		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ADTool.callBrowser(ADConfig.getContext(), "tel:"
						+ content.getAdClickUrl3());
				removeClickView();

			}
		});

		button2.setOnClickListener(listener);

		top.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		// Only the first of eight stops differs from the seven identical ones after it, so the
		// shading is limited to the top edge of the sheet.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffbabec7,
						0xff777777, 0xff777777, 0xff777777, 0xff777777,
						0xff777777, 0xff777777, 0xff777777 });

		container.setBackgroundDrawable(drawable);

		button1.getBackground().setDither(true);
		// MULTIPLY tints each button's existing default background rather than replacing it.
		button1.getBackground().setColorFilter(0xfff5101e,
				PorterDuff.Mode.MULTIPLY);
		button2.getBackground().setDither(true);
		button2.getBackground().setColorFilter(0xff636a75,
				PorterDuff.Mode.MULTIPLY);
		// Full-size translucent layer that fills the frame behind the sheet and dims the screen
		// beneath.
		image.setBackgroundColor(0x80000000);

		slogen.setGravity(Gravity.CENTER);
		slogen.setTextSize(16.0f);
		text.setTextSize(16.0f);
		button1.setTextSize(16.0f);
		button2.setTextSize(16.0f);

		image.setLayoutParams(ADTool.fflayout);
		top.setLayoutParams(ADTool.fflayout);

		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
				ADTool.fwlayout);
		lp1.gravity = Gravity.BOTTOM;

		container.setLayoutParams(lp1);
		container.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				ADTool.fwlayout);
		// Example with iWidth 720: lp2 gives 72 pixels left and right and 18 above and below; lp3
		// gives 18 left and right and 36 above and below.
		lp2.setMargins(ADConfig.iWidth / 10, ADConfig.iWidth / 40,
				ADConfig.iWidth / 10, ADConfig.iWidth / 40);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				ADTool.fwlayout);
		lp3.setMargins(ADConfig.iWidth / 40, ADConfig.iWidth / 20,
				ADConfig.iWidth / 40, ADConfig.iWidth / 20);

		// The image is added first so the container, added last, is drawn on top of it.
		top.addView(image);
		container.addView(slogen, lp3);
		container.addView(text, lp2);
		container.addView(button1, lp2);
		container.addView(button2, lp2);
		top.addView(container);

		clickView = top;
		tof = true;

		return tof;

	}

	/**
	 * The caller must pass non-null content; init checks this. Returns true only when a view was
	 * built.
	 */
	private boolean createContentView(AdContent ac) {
		String type = ac.getAdViewType();
		boolean b = false;
		if (type != null) {
			if (type.equals(VIEW_BANNER)) {
				b = createContentViewWhenImage();
			} else if (type.equals(VIEW_LOGO)) {
				b = createContentViewWhenLogo();
			} else {
				LogUtil.e(tag, "not supply content type");
			}

		} else {
			LogUtil.e(tag, "content type is null");
		}
		return b;
	}

	/**
	 * Message code that makes eventHandler send the view-notification (show) tracking URLs.
	 */
	protected static final int MSG_SHOW = 8;

	@SuppressLint("SetJavaScriptEnabled")
	private boolean createContentViewWhenImage() {
		boolean b = true;
		if (content != null) {
			String url = content.getAdViewUrl1();
			if (url != null) {
				webView = ADTool.createWebViewFromUrl(getContext(), url);
				if (webView != null) {
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							LinearLayout lay = new LinearLayout(getContext());
							lay.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
									
							// ADTool.width is computed once from the shorter screen side and
							// reused afterwards. The banner height is width*5/32, so a 720-pixel
							// width gives 3600/32 = 112 pixels after integer division.
							if(ADTool.width==0){
								DisplayMetrics dm = getResources().getDisplayMetrics();  
				                int width = dm.widthPixels;  
				                int height = dm.heightPixels;  
								ADTool.width=width<height?width:height;
							}
							lay.addView(view, new LinearLayout.LayoutParams(
									ADTool.width,
									ADTool.width*5/32));

							addView(lay);

							animView = view;
						}
					});
					// Page script in ADTool.html can call galdezaAd.clickAd() to trigger show
					// tracking.
					webView.addJavascriptInterface(new AdJsObject(), "galdezaAd");
					webView.loadDataWithBaseURL(null, ADTool.html, "text/html", "utf-8", null);

				} else {
					b = false;
				}

			} else {
				b = false;
			}

		} else {
			b = false;
		}

		return b;
	}

	/**
	 * clickAd runs on a WebView binder thread, so it posts to eventHandler. Removing a pending
	 * MSG_SHOW before sending a new one means calls within 1500 ms collapse into one report, sent
	 * 1.5 s after the last call.
	 */
	public class AdJsObject {
		@JavascriptInterface
		public void clickAd() {
			eventHandler.post(new Runnable() {
				
				@Override
				public void run() {
					LogUtil.i("ADControl", "clickAd on js");
					eventHandler.removeMessages(MSG_SHOW);
					eventHandler.sendEmptyMessageDelayed(MSG_SHOW,
							1500);
				}
			});
			
		}
	}

	/**
	 * Scales AdViewData2 into a square logo that is 90% of the bar height; a barHeight of 50 gives
	 * 45 by 45 after the int cast. The row is logo, two-line text taking the remaining width
	 * (weight 1), then the title. Returns false if the bitmap cannot be made, leaving the control
	 * without content.
	 */
	private boolean createContentViewWhenLogo() {
		boolean b = false;
		if (content != null) {
			Bitmap bmp = ADTool.createScaleBitmap(content.getAdViewData2(),
					(int) (ADConfig.barHeight * 0.9),
					(int) (ADConfig.barHeight * 0.9));

			if (bmp != null) {
				b = true;
				this.setBackgroundDrawable(new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, bkgColors));

				ImageView logo = new ImageView(getContext());
				logo.setImageBitmap(bmp);
				int pad = ADTool.pxToDip(2);

				TextView text = new TextView(getContext());
				TextView title = new TextView(getContext());
				if (content.getAdViewParam1() != null) {
					text.setText(content.getAdViewParam1());
				}

				int mar = ADTool.pxToDip(5);
				text.setPadding(0, mar, 0, mar);
				text.setGravity(Gravity.LEFT);
				text.setLines(2);

				title.setText("Ads by SampleAds");
				text.setTextColor(Color.WHITE);
				title.setTextColor(Color.WHITE);
				text.setTextSize(14.0f);
				title.setTextSize(10.0f);

				title.setPadding(0, mar, 0, mar);
				title.setGravity(Gravity.BOTTOM);

				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
				LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				p1.setMargins(pad, 0, pad, 0);

				addView(logo, p1);
				addView(text, p2);
				addView(title, p1); 

				animView = logo;
			}
		}
		return b;
	}

	/**
	 * Returns a new array that averages each basicColors entry with color per channel, halving
	 * with integer division. It changes neither bkgColors nor the background. Example: 0xff000000
	 * with 0xffff0000 gives 0xff7f0000, since red is (0+255)/2 = 127.
	 */
	public int[] resetBkgColors(int color) {

		int[] colors = new int[basicColors.length];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = basicColors[i];
			int a1 = Color.alpha(color);
			int r1 = Color.red(color);
			int g1 = Color.green(color);
			int b1 = Color.blue(color);

			int a2 = Color.alpha(colors[i]);
			int r2 = Color.red(colors[i]);
			int g2 = Color.green(colors[i]);
			int b2 = Color.blue(colors[i]);

			colors[i] = Color.argb((a1 + a2) / 2, (r1 + r2) / 2, (g1 + g2) / 2,
					(b1 + b2) / 2);
		}

		return colors;
	}

	/**
	 * Mutates bkgColors in place and reapplies the gradient, so repeated calls compound. A red
	 * channel at 0 blended with 255 becomes 127 after one call and 191 after the next.
	 */
	public void setColorFiliter(int color) {
		if (bkgColors != null) {

			for (int i = 0; i < bkgColors.length; i++) {
				int a1 = Color.alpha(color);
				int r1 = Color.red(color);
				int g1 = Color.green(color);
				int b1 = Color.blue(color);

				int a2 = Color.alpha(bkgColors[i]);
				int r2 = Color.red(bkgColors[i]);
				int g2 = Color.green(bkgColors[i]);
				int b2 = Color.blue(bkgColors[i]);

				bkgColors[i] = Color.argb((a1 + a2) / 2, (r1 + r2) / 2,
						(g1 + g2) / 2, (b1 + b2) / 2);
			}

			this.setBackgroundDrawable(new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, bkgColors));
		}

	}

	/**
	 * Unmodified template for resetBkgColors. bkgColors starts with the same 16 stops but is
	 * changed by setColorFiliter.
	 */
	private int[] basicColors = new int[] { 0xffa0a0a0, 0xff888888, 0xff777777,
			0xff666666, 0xff555555, 0xff444444, 0xff333333, 0xff222222,
			0xff111111, 0xff000000, 0xff000000, 0xff000000, 0xff000000,
			0xff000000, 0xff000000, 0xff000000

	};

	private int[] bkgColors = new int[] { 0xffa0a0a0, 0xff888888, 0xff777777,
			0xff666666, 0xff555555, 0xff444444, 0xff333333, 0xff222222,
			0xff111111, 0xff000000, 0xff000000, 0xff000000, 0xff000000,
			0xff000000, 0xff000000, 0xff000000

	};

	/**
	 * Window flags captured by showClickView before it may add FLAG_FULLSCREEN; removeHandler
	 * reads them to decide whether to clear that flag.
	 */
	int oldFlags;

	/**
	 * Does nothing unless ADView.getActivity() is an Activity with a window and rootView has been
	 * resolved by onClick. The flags are recorded even when view is null. Fullscreen is added only
	 * when requested and the window is not already fullscreen, and the overlay is added to fill
	 * the FrameLayout.
	 */
	private void showClickView(View view, boolean isFullscreen) {
		if (ADView.getActivity() != null && rootView != null && ADView.getActivity() instanceof Activity) {
			if (((Activity) ADView.getActivity()).getWindow() != null) {
				this.oldFlags = ((Activity) ADView.getActivity()).getWindow()
						.getAttributes().flags;

				if (view != null && rootView instanceof FrameLayout) {
					if (isFullscreen && !ADTool.isFullScreen(this.oldFlags)) {
						((Activity) ADView.getActivity()).getWindow()
								.addFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					((FrameLayout) rootView).addView(view, ADTool.fflayout);
				}
			}
		}

	}

	private class fullScreenClickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			LogUtil.d(tag, "full screen clickView onClick");
			removeClickView();
		}

	}

	private fullScreenClickListener listener = new fullScreenClickListener();

	/**
	 * Removal goes through removeHandler so the view change happens on the control's construction
	 * thread, whatever thread calls this method.
	 */
	final void removeClickView() {
		LogUtil.o(tag, "removeClickView");
		Message m = new Message();
		m.what = 1;
		removeHandler.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	Handler removeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null && msg.what == 1) {
				if (rootView != null && rootView instanceof FrameLayout) {
					
					
					// Clears fullscreen only when the window was not fullscreen before the overlay
					// was shown, which returns the window to the state showClickView recorded.
					if ((!ADTool.isFullScreen(oldFlags))&&ADView.getActivity() instanceof Activity) {
						((Activity) ADView.getActivity()).getWindow().clearFlags(
										WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
					((FrameLayout) rootView).removeView(clickView);

				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler eventHandler = new Handler() {
		// Reads the view-notification URLs at handling time and sends them off the main thread
		// through ADConnection.trackAdWithUrl.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SHOW:
				final ArrayList<String> urlsList = content
						.getViewNotificationAddr();

				new Thread(new Runnable() {

					@Override
					public void run() {
						ADConnection.trackAdWithUrl(urlsList);
					}
				}).start();
				break;
			}
		};
	};

	private Animation anim;

	/**
	 * Ignores any animation other than the one started by the latest onClick, so the click action
	 * waits until the feedback animation finishes. Null, SMS and MMS types do nothing; EVENT_DOWN
	 * opens both AdClickUrl1 and AdClickUrl3; EVENT_VIDEO passes AdClickUrl1, which is a local
	 * path once attemptToDownloadVideo has resolved it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		if (animation == anim) {
			if (content != null) {
				LogUtil.d(tag, "onAnimationEnd");
				if (content.getAdClickType() == null) {

				} else if (content.getAdClickType().equals(EVENT_SMS)
						|| content.getAdClickType().equals(EVNET_MMS)) {

				} else if (content.getAdClickType().equals(EVENT_DOWN)) {

					ADTool.callBrowser(ADConfig.getContext(),
							content.getAdClickUrl1());
					ADTool.callBrowser(ADConfig.getContext(),
							content.getAdClickUrl3());

				} else if (content.getAdClickType().equals(EVENT_WEB)) {
					// createClickView builds no overlay for this type, so this call mainly records
					// the window flags before the browser activity starts.
					showClickView(clickView, true);
					Intent intent = new Intent(this.getContext(),
							AdBrowserActivity.class);
					intent.putExtra("url", content.getAdClickUrl1());
					this.getContext().startActivity(intent);

				} else if (content.getAdClickType().equals(EVENT_WEB_OLD)) {
					ADTool.callBrowser(ADConfig.getContext(),
							content.getAdClickUrl1());

				} else if (content.getAdClickType().equals(EVENT_SHOWBIG)) {

					showClickView(clickView, true);

				} else if (content.getAdClickType().equals(EVENT_BUTTON_PHONE)) {

					showClickView(clickView, false);

				} else if (content.getAdClickType().equals(EVENT_BIGPIC_PHONE)) {

					showClickView(clickView, true);
				} else if (content.getAdClickType().equals(EVENT_VIDEO)) {

					Intent intent = new Intent(this.getContext(),
							GaldezaVideoPage.class);
					intent.putExtra("url", content.getAdClickUrl1());
					this.getContext().startActivity(intent);

				}

			}
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	View animView;

	/**
	 * Order per click: notify the listener, resolve rootView once, start the animation whose end
	 * triggers the action, then report the click.
	 */
	@Override
	public void onClick(View v) {
		LogUtil.o(tag, "ad is click");
		if (view != null) {
			view.onClick();
		}

		if (rootView == null) {
			// walk up to the direct child of the window's root view
			ViewParent vp = this;
			// When the loop ends, vp's parent is the view returned by getRootView(), and that view
			// is what overlays are added to.
			while (vp.getParent() != this.getRootView()) {
				vp = vp.getParent();
			}
			rootView = (View) vp.getParent();
		}

		// A fresh animation is fetched on every click and kept in anim so onAnimationEnd can match
		// it. It plays on animView when a content view set one, otherwise on the control itself.
		anim = ADTool.getClickAnimation();

		if (anim != null) {
			anim.setAnimationListener(this);
			if (animView != null) {
				animView.startAnimation(anim);
			} else {
				this.startAnimation(anim);
			}

		} else {
			LogUtil.e(tag, "get click anim is null");
		}

		// Without content, the animation still runs, but nothing is tracked and onAnimationEnd
		// takes no action.
		if (content == null) {
			return;
		}
		// The click-tracking URLs are captured now and sent on a new thread for each click.
		ArrayList<String> uList = content.getClickNotificationAddr();

		Log.i("track", "click ad");
		new Thread(new Runnable() {

			@Override
			public void run() {
				ADConnection.trackAdWithUrl(uList);
			}
		}).start();

	}
}
