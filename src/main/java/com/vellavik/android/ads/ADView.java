/*
 * A RelativeLayout that rotates ad controls inside a ViewAnimator and can lay a timed full-screen
 * image ad over the window's root FrameLayout. Construction reads optional XML attributes, creates
 * an ADManager bound to this view and asks it for a full-screen ad. The manager then calls back
 * into addAdView, flushView, setCloseButton and the onFail, onReceiveAd and onRefreshAd hooks,
 * which pass events on to the AdStatusListener. Window visibility starts and stops the manager.
 * The full-screen overlay is removed by message 1 on fullScreenHander, which either the close
 * button or a Timer sends.
 */
package com.vellavik.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ADView extends RelativeLayout
{
	private static final String tag = ADView.class.getSimpleName();

	/**
	 * Static and overwritten by every constructor, so it holds the context of the most recently
	 * built instance. startShowFullScreen reads window flags and the display through it and passes
	 * it to ADConnection.downloadBitmap.
	 */
	public static Context	activity;

	/**
	 * Holds the ad controls. The full-screen code also starts here when it walks up to the root
	 * FrameLayout, so this view must be attached under the root view.
	 */
	ViewAnimator	views;
	/**
	 * Dismisses the full-screen ad after its show time. It is cancelled and set to null before a
	 * new one is created and when the ad is dismissed, so at most one pending dismissal is held
	 * here.
	 */
	Timer			timer;

	private ADManager					manager;

	/**
	 * Supplied by the manager through setCloseButton. Its visibility is set again from
	 * m_showCloseButton on each receive and refresh, and it is hidden on failure.
	 */
	private ImageView					closeButton;

	private AdStatusListener			listener;
	private FullScreenAdCloseListener	flistener;

	/**
	 * Whether to use animation to mutually replace the ads Controller. Default
	 * "true"
	 */
	private boolean						m_fade			= true;

	/**
	 * Whether the close button is shown
	 */
	private boolean						m_showCloseButton	= false;

	/** Maximum ad in the nums */
	static int							maxAdCount			= 10;

	/** Window flags saved before the full screen ad is shown */
	int									oldFlags;

	public ADView( Context context )
	{
		super( context );
		init( context, null );
	}

	public ADView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( context, attrs );
	}

	public ADView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		init( context, attrs );
	}

	/**
	 * Shared setup for all three constructors. The manager is created before the attributes are
	 * read because setDownloadInterval is called on it while reading them.
	 */
	private void init( Context con, AttributeSet attr )
	{
		LogUtil.o( tag, "ADView init start" );

		activity = con;
		ADConfig.setContext( activity );

		views = new ViewAnimator( con );
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ADTool.wwlayout );
		params.gravity = Gravity.CENTER;

		this.addView( views, params );

		manager = new ADManager( this );

		// 获取配置
		if ( attr != null )
		{
			// A failure while reading attributes is only printed, and the field defaults stay in
			// force for anything not yet read. When freshInterval is absent from the XML, the
			// manager gets 15.
			try
			{

				// Custom attributes are looked up in a namespace formed by appending the app's own
				// package name.
				String uri = "http://schemas.android.com/apk/res/" + con.getPackageName();
				this.setBackgroundColor( attr.getAttributeUnsignedIntValue( uri, "backgroundColor", 0 ) );

				m_fade = attr.getAttributeBooleanValue( uri, "fadeImage", true );

				int freshInterval = attr.getAttributeIntValue( uri, "freshInterval", 15 );

				manager.setDownloadInterval( freshInterval );

				m_showCloseButton = attr.getAttributeBooleanValue( uri, "showCloseButton", false );

			}
			catch ( Exception e ) 
			{
				e.printStackTrace();
			}
		}

		LogUtil.o( tag, "ADView init end" );

		this.setLayoutParams( ADTool.wwlayout );

		// This runs on every construction: it clears the cache directory, sets the full-screen
		// flag and asks the manager to show a full-screen ad.
		ADTool.clearCacheDir( this.getContext() );
		ADConfig.isShowFullScreen = true;
		if(manager != null) {
			manager.showFullScreenAd();
		}
		
		// 获取广告的宽度与高度
		ViewTreeObserver vto = this.getViewTreeObserver();
		// Copies the measured size into ADTool's static fields before each draw, so the view drawn
		// most recently sets them. Returning true lets the draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				ADTool.width = ADView.this.getMeasuredWidth();
				ADTool.height = ADView.this.getMeasuredHeight();
				return true;
			}
		});
	}

	final static Context getActivity()
	{
		return activity;
	}

	public boolean getFadeImage()
	{
		return m_fade;
	}

	/////////////////////////////////// set attr start ////////////////////////////////

	public void setFadeImage( boolean fade )
	{
		// Only stored here; flushView reads it at the next switch.
		m_fade = fade;
	}

	public int getFreshInterval()
	{
		// Returns -1 when there is no manager.
		return manager == null ? -1 : manager.getFreshInterval();
	}

	public void setFreshInterval( int freshInterval )
	{
		if ( manager != null )
		{
			manager.setDownloadInterval( freshInterval );
		}
	}

	public boolean getShowCloseButton()
	{
		return m_showCloseButton;
	}

	public void setShowCloseButton( boolean showCloseButton )
	{
		// Only stored here; the button picks it up at the next setCloseButton, onReceiveAd or
		// onRefreshAd call.
		m_showCloseButton = showCloseButton;
	}

	public String getError()
	{
		return manager == null ? null : manager.getM_errorMsg();
	}
	public void setStateHander(Handler mhander){
		if ( manager != null )
		{
			manager.setStateHander(mhander);
		}
	}
	/////////////////////////////////// set attr end ////////////////////////////////

	////////////////////////////// about sdk start //////////////////////////////////

	public int getAdBarWidth()
	{
		return ADConfig.barWidth;
	}

	public int getAdBarHeight()
	{
		return ADConfig.barHeight;
	}

	/**
	 * Restarts the ads when the window becomes visible and stops them when it
	 * is hidden or gone.
	 * {@link #stop()} and {@link #start()} stop / restore advertising; {@link #close()} closes it
	 */
	@Override
	protected void onWindowVisibilityChanged( int visibility )
	{
		LogUtil.o( tag, "onWindowVisibilityChanged" );
		if ( visibility == View.VISIBLE )
		{
			start();
		}
		else if ( visibility == View.INVISIBLE || visibility == View.GONE )
		{
			stop();
		}
	}

	/**
	 * Restart requesting / refreshing ads
	 */
	void start()
	{
		if ( manager != null )
		{
			manager.restart();
		}
	}

	/**
	 * stop
	 */
	void stop()
	{
		if ( manager != null )
		{
			manager.stop();
		}
	}

	/**
	 * close
	 */
	void close()
	{
		if ( manager != null )
		{
			manager.close();
		}
	}

	/////////////////////////////about sdk end //////////////////////////////////

	/////////////////////////// about inner ad start ////////////////////////////////

	/** Pop-up full-screen advertising control */
	View	fullScreenView;

	/**
	 * Dismisses the full-screen ad on the thread that created this Handler, so the Timer thread
	 * and the close button both post message 1 here instead of touching views. The timer is
	 * cancelled first so that a pending auto-dismiss cannot run after a manual close.
	 */
	Handler	fullScreenHander	= new Handler() {
									@Override
									public void handleMessage( Message msg )
									{
										if ( msg != null )
										{
											switch ( msg.what )
											{
												case 1:

													if ( timer != null )
													{
														timer.cancel();
														timer.purge();
														timer = null;
													}

													ViewParent temp = ADView.this.views;
													// Stops at the ancestor whose parent is the root
													// view, so temp.getParent() then yields the root.
													while ( temp.getParent() != ADView.this.getRootView() )
													{
														temp = temp.getParent();
													}
													View root = (View)temp.getParent();

													if ( root != null && root instanceof FrameLayout )
													{

														if ( !ADTool.isFullScreen( oldFlags ) )
														{

															if ( ADView.activity != null )
															{
																Context av = ADView.activity;

															}
														}
														((FrameLayout)root).removeView( fullScreenView );
														// Cleared so the field refers only to an overlay
														// that is on screen.
														fullScreenView = null;
													}
													break;
											}
										}
									}
								};

	/**
	 * create full screen window ad
	 */
	private void startShowFullScreen()
	{
		// Saves the window flags before the overlay is added, so the dismiss path can test them
		// with ADTool.isFullScreen.
		if ( activity != null && (activity instanceof Activity) )
		{
			Activity cmAv = (Activity)activity;
			WindowManager.LayoutParams params = cmAv.getWindow().getAttributes();
			oldFlags = params.flags;
		}

		// When the info is null, or any later step fails, control falls through to the false
		// notification at the end.
		JSONObject frInfo = ADConfig.getFullScreenAdInfo();

		if ( frInfo != null )
		{
			
			int iShowTime = 0;
			int tmpTime = 0;
			String fsurl = null;
			String fsReportURL = null;
			// The keys are read in order, so a bad showtime still keeps url and reporturl.
			// iShowTime then stays 0 and is raised to 5.
			try
			{
				fsurl = (String)frInfo.get( "url" );
				fsReportURL = frInfo.getString( "reporturl" );
				tmpTime = Integer.parseInt( frInfo.getString( "showtime" ) );

				iShowTime = tmpTime;
			}
			catch ( Exception e ) 
			{
				e.printStackTrace();
			}

			// 显示时间限制在5到8秒之间
			if ( iShowTime < 5 )
			{
				// Worked values: a showtime of 3 becomes 5, 12 becomes 8, and 6 stays 6.
				iShowTime = 5;
			}
			if ( iShowTime > 8 )
			{
				iShowTime = 8;
			}

			if ( fsurl != null )
			{
				byte[] bitmapData = null;

				try
				{
					// The call returns the bytes directly, so it blocks the calling thread. An
					// IOException leaves bitmapData null, which leads to the false notification.
					bitmapData = ADConnection.downloadBitmap( activity, fsurl );
				}
				catch ( IOException e )
				{
					e.printStackTrace();
				}

				if ( bitmapData != null )
				{

					// 获取根view----framelayout
					ViewParent temp = views;
					while ( temp.getParent() != getRootView() )
					{
						temp = temp.getParent();
					}
					View root = (View)temp.getParent();

					if ( root instanceof FrameLayout )
					{
						// An earlier timer is cancelled so its dismissal cannot remove this new
						// overlay too early.
						if ( timer != null )
						{
							timer.cancel();
							timer.purge();
							timer = null;
						}

						// 再次更新信息
						ADConfig.updateFullScreenAdInfo( frInfo );

						// 第一个view
						int width = ADConfig.iWidth;
						int height = ADConfig.iHeight;

						// 第一个view边框宽度40
						int outBorder = 40;

						// 创建imageview
						ImageView icv = ADTool.createImageViewFromBitmapData( getContext(), bitmapData, width, height );

						if ( icv != null )
						{
							// create empty frameView
							FrameLayout frameLayout = new FrameLayout( getContext() );

							// Returning true consumes every touch on the image instead of passing
							// it on.
							icv.setOnTouchListener( new OnTouchListener() {

								@Override
								public boolean onTouch( View v, MotionEvent event )
								{
									return true;
								}
							} );

							ADTool.isFullScreen( oldFlags );

							// createlayout
							FrameLayout.LayoutParams imgPrams = new FrameLayout.LayoutParams( ADTool.wwlayout );
							// Margins come from the 40 border: landscape (width > height) uses 1.5
							// times the border on the left and right, portrait on the top and
							// bottom. For example, if dipToPx returns 60, landscape margins are
							// 90, 60, 90, 60.
							int dipOutBorder = ADTool.dipToPx( outBorder );
							// Reads the display through the window service, which any context
							// provides.
							Display display = ((WindowManager)activity.getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();
							int heightPx = display.getHeight();
							int widthPx = display.getWidth();

							if ( widthPx > heightPx )
							{
								imgPrams.setMargins( dipOutBorder * 3 / 2, dipOutBorder, dipOutBorder * 3 / 2, dipOutBorder );
							}
							else
							{
								imgPrams.setMargins( dipOutBorder, dipOutBorder * 3 / 2, dipOutBorder, dipOutBorder * 3 / 2 );
							}

							imgPrams.gravity = Gravity.CENTER;

							frameLayout.addView( icv, imgPrams );

							// The close button uses the same margins, so its top-right position
							// matches the image's inset.
							View vclose = ADTool.createCloseButton3( getContext()); 
							
							if ( vclose != null )
							{
								// A click sends message 1, the same message the timer sends.
								vclose.setOnClickListener( new View.OnClickListener() {

									@Override
									public void onClick( View v )
									{
										if ( fullScreenHander != null )
										{
											fullScreenHander.sendEmptyMessage( 1 );
										}
									}
								} );
								FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams( ADTool.wwlayout );
								closeParams.gravity = Gravity.TOP | Gravity.RIGHT;

								if ( widthPx > heightPx )
								{
									closeParams.setMargins( dipOutBorder * 3 / 2, dipOutBorder, dipOutBorder * 3 / 2, dipOutBorder );
								}
								else
								{
									closeParams.setMargins( dipOutBorder, dipOutBorder * 3 / 2, dipOutBorder, dipOutBorder * 3 / 2 );
								}

								frameLayout.addView( vclose, closeParams );
							}

							// 添加框和按钮到总的
							((FrameLayout)root).addView( frameLayout, ADTool.fflayout );
							// Kept so that message 1 can find and remove this frame.
							fullScreenView = frameLayout;

							timer = new Timer();
							// The TimerTask runs on the Timer's own thread, so it only posts
							// message 1. The delay is iShowTime seconds, between 5 and 8.
							timer.schedule( new TimerTask() {

								@Override
								public void run()
								{
									if ( fullScreenHander != null )
									{
										fullScreenHander.sendEmptyMessage( 1 );
									}
								}
							}, iShowTime * 1000 );

							// 设置是否消失的状态
							if ( flistener != null )
							{
								// true is sent only after the overlay has been added; the only
								// other call, at the end of this method, sends false.
								flistener.fullScreenAdClose( true );
							}

							// 发送上报消息
							if ( fsReportURL != null && fsReportURL.length() > 0 )
							{
								// The report is queued only when the report URL is non-empty.
								ADTaskManager.addTask( "2", fsReportURL );
							}
							// Returning here skips the false notification below.
							return;
						}
					}
				}
			}

		}

		// Reached only when no ad was shown, so the listener gets false.
		if ( flistener != null )
		{
			flistener.fullScreenAdClose( false );
		}
	}

	public void setFullScreenAdCloseListener( FullScreenAdCloseListener listener )
	{
		flistener = listener;
	}

	/**
	 * Shows the local overlay first, then repeats the flag-and-request steps that init performs.
	 */
	public void showFullScreenAd()
	{
		startShowFullScreen();
		ADConfig.isShowFullScreen = true;
		if(manager != null) {
			manager.showFullScreenAd();
		}
	}

	/////////////////////////// about inner ad end ////////////////////////////////

	/////////////////////////////callback from manager start ////////////////////////

	/** Update the advertisement close button */
	void setCloseButton( ImageView close )
	{
		LogUtil.o( tag, "setCloseButton" );
		// Any exception from removing the previous button is ignored so the swap can continue.
		try
		{
			removeView( closeButton );
		}
		catch ( Exception e )
		{}
		closeButton = close;
		if ( closeButton != null )
		{
			if ( getShowCloseButton() )
			{
				closeButton.setVisibility( View.VISIBLE );
			}
			else
			{
				closeButton.setVisibility( View.GONE );
			}
		}

		if ( closeButton != null && views != null )
		{
			// 关闭按钮始终在最右面和上下居中
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );

			// 获取views的id
			views.setId( 100 );
			// The animator is given id 100 so the RelativeLayout rule can align the button's right
			// edge with it and centre the button vertically.
			relativeParams.addRule( RelativeLayout.ALIGN_RIGHT, views.getId() );
			relativeParams.addRule( RelativeLayout.CENTER_VERTICAL );
			// 设置关闭按钮的背景为透明
			closeButton.setBackgroundColor( Color.TRANSPARENT );
			addView( closeButton, relativeParams );
		}
		else
		{
			addView( closeButton );
		}
	}

	/** Add ad */
	void addAdView( ADControl[] adviews )
	{
		LogUtil.o( tag, "addAdView" );
		if ( views != null && adviews != null )
		{
			// 保存显示的页面
			View currentView = views.getCurrentView();

			// Only the control on screen is kept, now at index 0, so the display does not jump;
			// the new controls are appended after it.
			if ( currentView != null )
			{
				// 清空所有的广告
				views.removeAllViews();
				// 再将当前显示的广告添加到views中
				views.addView( currentView );
			}

			// For example, 1 new ad gives 2 and 6 gives 6. flushView trims once the child count
			// exceeds this value.
			maxAdCount = Math.max( adviews.length, 2 );
			// 添加广告
			for ( int i = 0; i < adviews.length; i++ )
			{
				ADControl temp = adviews[i];
				if ( temp != null )
				{
					// Null entries are skipped; each added control reports its clicks to this
					// view.
					temp.setClickListener( this );
					views.addView( temp );
				}
			}
		}
		else
		{
			LogUtil.e( tag, views == null ? "广告池view 为空！！！" : "要添加的view不是广告" );
		}
	}

	/** 刷新广告到下一个广告 */
	void flushView()
	{
		LogUtil.o( tag, "flushView" );
		if ( views != null )
		{
			// Removes the children before the displayed one, so it becomes index 0. With
			// maxAdCount 6, 7 children and child 4 displayed, children 0 to 3 are removed and 3
			// remain.
			if ( views.getChildCount() > maxAdCount )
			{
				views.removeViews( 0, views.getDisplayedChild() );
				views.setDisplayedChild( 0 );
			}
			// 动画效果是随机添加
			LogUtil.d( tag, "ad num is " + getAdViewNums() );
			// Index is 0 to 2 when fading is on and 0 to 1 otherwise; the same index selects both
			// the in and the out animation.
			int rnd = Math.abs( (new Random()).nextInt() + 1 ) % (m_fade ? 3 : 2);
			views.setInAnimation( ADTool.getInAnimation( rnd ) );
			views.setOutAnimation( ADTool.getOutAnimation( rnd ) );
			// showNext wraps from the last child back to the first.
			views.showNext();
			onRefreshAd();
			// The cast relies on every child being an ADControl; addAdView adds only ADControl
			// instances.
			ADControl control = (ADControl)views.getChildAt( views.getDisplayedChild() );
			control.eventHandler.sendEmptyMessage( 8 );
		}
		else
		{
			LogUtil.e( tag, "广告池view 为空！！！" );
		}
	}

	/** view数目 */
	String getAdViewNums()
	{
		// Returns the child count as text, or null when there is no animator.
		String tmp = null;

		if ( views != null )
		{
			tmp = views.getChildCount() + "";
		}
		else
		{
			LogUtil.e( tag, "广告池view 为空！！！" );
		}
		return tmp;
	}

	/** 移除所有广告 */
	void removeAllADs()
	{
		LogUtil.o( tag, "removeAllADs" );
		if ( views != null )
		{
			views.removeAllViews();
		}
		else
		{
			LogUtil.e( tag, "广告池view 为空！！！" );
		}
	}

	/**
	 * 添加AdListener
	 * 
	 * @param listener
	 *            The listener
	 */

	public void setAdStatusListener( AdStatusListener listener )
	{
		this.listener = listener;
	}

	/**
	 * @see AdStatusListener#onFail
	 */
	void onFail()
	{
		if ( closeButton != null )
		{
			// The close button is hidden on failure whatever m_showCloseButton holds.
			closeButton.setVisibility( View.GONE );
		}
		if ( listener != null )
		{
			listener.onFail();
		}
	}

	/**
	 * @see AdStatusListener#onClick
	 */
	void onClick()
	{
		if ( listener != null )
		{
			listener.onClick();
		}
	}

	/**
	 * @see AdStatusListener#onReceiveAd
	 */
	void onReceiveAd()
	{
		if ( closeButton != null )
		{
			if ( getShowCloseButton() )
			{
				closeButton.setVisibility( View.VISIBLE );
			}
			else
			{
				closeButton.setVisibility( View.GONE );
			}
		}

		if ( listener != null )
		{
			listener.onReceiveAd();
		}
	}

	/**
	 * @see AdStatusListener#onRefreshAd
	 */
	void onRefreshAd()
	{
		if ( closeButton != null )
		{
			if ( getShowCloseButton() )
			{
				closeButton.setVisibility( View.VISIBLE );
			}
			else
			{
				closeButton.setVisibility( View.GONE );
			}
		}
		if ( listener != null )
		{
			listener.onRefreshAd();
		}
	}

	/////////////////////////////callback from manager end ////////////////////////

}
