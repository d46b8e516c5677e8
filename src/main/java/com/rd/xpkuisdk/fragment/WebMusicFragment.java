/*
 * Hosts two web views for picking music. musicWebView lists singers, and when its page calls
 * PersonalMusic the fragment swaps to singerWebView, loaded with that singer's page plus the ids
 * of music already stored. From the singer page, SelectedMusic broadcasts a stored track and
 * DowningMusic starts an mp3 download, tracked in downloadTasks by its id. Download callbacks go
 * through a main-looper handler that updates the page with javascript calls, saves finished tracks
 * through MusicManager and broadcasts their info. Other broadcasts tell the host the title, panel
 * visibility and whether downloads are still running.
 */
package com.rd.xpkuisdk.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;

import com.rd.downfile.utils.DownLoadUtils;
import com.rd.downfile.utils.IDownFileListener;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.manager.MusicManager;
import com.rd.xpkuisdk.model.AudioMusicInfo;
import com.rd.xpkuisdk.model.DownloadInfo;
import com.rd.xpkuisdk.ui.RdWebView;
import com.rd.xpkuisdk.web.IJSSinger;
import com.rd.xpkuisdk.web.IJSWebMusic;
import com.rd.xpkuisdk.web.WebUtils;

import java.util.HashMap;

/**
 * 点歌台
 * 
 * 
 */
public class WebMusicFragment extends BaseV4Fragment {
	private String searchType = "ARTIST";
	private RdWebView musicWebView;
	private RdWebView singerWebView;
	/**
	 * In-flight downloads keyed by music id. Its size decides the download-state broadcast and
	 * whether pull-to-refresh may reload the singer page.
	 */
	private HashMap<Long, DownLoadUtils> downloadTasks;
	private String baseUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		downloadTasks = new HashMap<Long, DownLoadUtils>();
		// Message codes: 0x02 progress (arg1 bytes, arg2 percent), 0x03 finished with the
		// DownloadInfo as obj, 0x04 failed with the id as obj, and 0x06 restores the page state.
		handler = new Handler(getActivity().getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x02:
					singerWebView.loadUrl("javascript:progress('"
							+ msg.arg1 + "',"
							+ msg.arg2 + " )");
					break;

				case 0x03:
					// The finished track is saved and removed from downloadTasks before the
					// activity check, so this bookkeeping still happens after the fragment is
					// detached.
					DownloadInfo info = (DownloadInfo) msg.obj;
					//保存到数据库
					MusicManager.getInstance().saveMusic(
							info.getId(), info.getUrl(),
							info.getLocalPath(), info.getImageUrl(), info.getName(),
							info.getDuration());
					downloadTasks.remove(info.getId());
					if (getActivity() == null)
						break;
					singerWebView.loadUrl("javascript:downend('"
							+ info.getId() + "' )");
					getActivity().sendBroadcast(new Intent("action_download_music"));
					updateDownloadState();
					sendMusicInfo(info);
					break;

				case 0x04:
					singerWebView.loadUrl("javascript:downfailed('"
							+ msg.obj.toString() + "' )");
					break;

				case 0x06:
					singerWebView.loadUrl("javascript:recover()");
					break;
				}
			};
		};
		// The inflated view is kept across view recreation, so the web views and their listeners
		// are set up only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.xpk_webmusic_layout, container, false);
			musicWebView = (RdWebView) findViewById(R.id.mwebmusic_view);
			musicWebView.setTitleListener(new RdWebView.TitleListener() {

				@Override
				public void onTitleChanged(String type) {
					searchType = type;
					sendTitleBroadcast(type);
				}

			});

			singerWebView = (RdWebView) findViewById(R.id.mwebview_singer);
			singerWebView.setTitleListener(new RdWebView.TitleListener() {

				@Override
				public void onTitleChanged(String type) {
					sendTitleBroadcast(type);
				}

			});

			singerWebView.setContent(singerJsInterface);

		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start reloads the singer list page from WebUtils.
		musicWebView.setContent(musicJsInterface);
		musicWebView.loadUrl(WebUtils.singerlist());
	}

	@Override
	public void onResume() {
		singerWebView.reload();
		musicWebView.reload();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (null != singerWebView) {
			singerWebView.stopLoading();
		}
		if (null != musicWebView) {
			musicWebView.stopLoading();
		}
		closeMusicPlayer();
		super.onPause();
	}
	
	public void closeMusicPlayer() {
		if (singerWebView != null && singerWebView.getVisibility() == View.VISIBLE) {
			singerWebView.loadUrl("javascript:closemusic()");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private IJSWebMusic musicJsInterface = new IJSWebMusic() {
		@JavascriptInterface
		public void PersonalMusic(final String memberurl) {

			// JavascriptInterface methods run on a WebView background thread, so the view switch
			// is posted to the UI thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showSingerPage(memberurl);
				}
			});
		}
	};

	private void showSingerPage(String memberurl) {
		baseUrl = memberurl;

		musicWebView.setVisibility(View.GONE);
		singerWebView.startAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.push_bottom_in));
		singerWebView.setVisibility(View.VISIBLE);
		sendVisibilityBroadcast(false);
		// The page gets the ids of stored music through midstr, so it can mark tracks that are
		// already downloaded.
		singerWebView.loadUrl(baseUrl + "&midstr="
				+ MusicManager.getInstance().getMusicIds());

		singerWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh reloads the page only while no download is in progress.
				if (downloadTasks.size() <= 0) {
					singerWebView.loadUrl(baseUrl + "&midstr="
									+ MusicManager.getInstance().getMusicIds());
				}

			}
		});
	}

	private IJSSinger singerJsInterface = new IJSSinger() {

		@JavascriptInterface
		public void SelectedMusic(String mbid, String name) {
			DownloadInfo selectedMusic = MusicManager.getInstance()
					.getMusic(mbid);
			sendMusicInfo(selectedMusic);
			updateDownloadState();
		}

		@Override
		@JavascriptInterface
		public void DowningMusic(String name, String mbid, long size,
				String murl, String mimg) {
			// The page passes the id as a string; a non-numeric value makes parseLong throw
			// NumberFormatException before any download starts.
			long mbidl = Long.parseLong(mbid);
			startDownload(name, mbidl, murl, mimg);
			updateDownloadState();
		}

		@JavascriptInterface
		public void FansListJump(final String singerurl) {

		}

		@Override
		@JavascriptInterface
		public void DetailsInfo(final String singerurl) {

		}
	};

	/**
	 * Registers the download in downloadTasks before starting it, so the updateDownloadState call
	 * that follows already sees it as running.
	 */
	private void startDownload(String name, long mbid, String murl,
			String mimg) {
		final DownloadInfo info = new DownloadInfo();
		info.setImageUrl(mimg);
		info.setUrl(murl);
		info.setId(mbid);
		info.setName(name);
		final DownLoadUtils downLoadUtils = new DownLoadUtils(
				info.getId(), info.getUrl(), "mp3");
		downloadTasks.put(info.getId(), downLoadUtils);

		downLoadUtils.DownFile(new IDownFileListener() {
			@Override
			public void onProgress(long downSize, int percent) {
				// The downloaded size is cast to int to fit in arg1.
				handler.sendMessage(handler.obtainMessage(0x02, (int) downSize, percent));
			}

			@Override
			public void Canceled(long mbid) {
				if (downloadTasks != null)
					downloadTasks.remove(mbid);
				handler.sendMessage(handler.obtainMessage(0x04, String.valueOf(mbid)));
				updateDownloadState();
			}

			@Override
			public void Finished(long mbid, String filepaht) {
				info.setLocalPath(filepaht);
				try {
			        MediaMetadataRetriever retr = new MediaMetadataRetriever();
			        retr.setDataSource(info.getLocalPath());
			        long duration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			        info.setDuration(duration);
					handler.sendMessage(handler.obtainMessage(0x03, info));
				} catch (Exception e) {
					e.printStackTrace();
					Canceled(mbid);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		musicWebView.destroyWebView();
		singerWebView.destroyWebView();
		super.onDestroy();
	}

	private Handler handler;

	/**
	 * Broadcasts the track as an AudioMusicInfo, passing 0 and then the duration, truncated to
	 * int, twice.
	 */
	private void sendMusicInfo(DownloadInfo info) {
		if (info != null) {
			Intent intent = new Intent("webmusicinfo");
			intent.putExtra("content_string", new AudioMusicInfo(
					info.getLocalPath(), info.getName(), 0, (int) info
							.getDuration(), (int) info.getDuration()));
			getActivity().sendBroadcast(intent);
		}
	}

	private void sendVisibilityBroadcast(Boolean gone) {
		Intent intent = new Intent("action_gone_string");
		// The extra key is spelled as the receiver expects it.
		intent.putExtra("visibible_extra", gone);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Downloads still running disable the singer view and report the in-progress text. When none
	 * remain, the view is enabled again, message 6 restores the page, and the finished text is
	 * sent.
	 */
	private void updateDownloadState() {
		Intent intent = new Intent("action_right");
		if (getActivity() == null)
			return;
		if (downloadTasks.size() > 0) {
			intent.putExtra("content_string",
					getString(R.string.download_ing));
			singerWebView.setEnabled(false);
		} else {
			handler.sendEmptyMessage(6);
			intent.putExtra("content_string",
					getString(R.string.download_over));
			singerWebView.setEnabled(true);
		}
		if (getActivity() != null)
			getActivity().sendBroadcast(intent);
	}

	private void sendTitleBroadcast(String type) {
		Intent intent = new Intent("action_title");
		intent.putExtra("content_string", type);
		getActivity().sendBroadcast(intent);
	}

}
