/*
 * Configures the video SDK for one of three short-media modes and routes activity results between
 * its camera, album, trimmer and editor screens. The init methods build camera, editor UI, export
 * and trim configurations and hand them to the SDK service. initEditorUIAndExportConfig also
 * stores the mode and the isOnlyVideo flag that the result handlers read later.
 * registerAllResultHandlers fills a SparseArray keyed by request code. The host activity forwards
 * its onActivityResult here, and the matching handler runs; handlers chain screens by launching
 * the next SDK activity under another registered code.
 */
package com.galdeza.rd.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SdkService;
import com.rd.veuisdk.manager.CameraConfiguration;
import com.rd.veuisdk.manager.EditObject;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.manager.FaceuInfo;
import com.rd.veuisdk.manager.TrimConfiguration;
import com.rd.veuisdk.manager.UIConfiguration;
import com.rd.veuisdk.manager.VideoMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

/**
 * One instance is tied to one host Activity, and the type and isOnlyVideo fields it holds carry
 * state from the init calls into the result handlers.
 */
public class ShortVideoConfig {
	/**
	 * Mode values that every init method and shortvideoAlbumResultHandler compare against; any
	 * other value leaves the mode-dependent builder options at the SDK defaults.
	 */
	public static final int SHORT_VIDEO = 1;
	public static final int SHORT_MV = 2;
	public static final int SHORT_PICTURE = 3;
	//音乐列表
	public static final String WEB_MUSIC_URL=com.galdeza.libs.util.ServerSetting.map("http://media.example/api/shortvideo/getbgmusic");
	//MV获取
	public static final String WEB_MV_URL=com.galdeza.libs.util.ServerSetting.map("http://media.example/api/shortvideo/getmvprop2");
	//云音乐获取
	public static final String CLOUDMUSIC_URL=com.galdeza.libs.util.ServerSetting.map("http://media.example/api/shortvideo/getcloudmusic");
	/**
	 * The only public request code, so callers outside can launch the camera and have its result
	 * reach shortvideoCameraResultHandler.
	 */
	public static final int XPK_SHORTVIDEO_CAMERA_REQUEST_CODE = 110;
	/**
	 * Built once per instance from the external storage root and passed to the export
	 * configuration as the watermark image.
	 */
	private String EDIT_WATERMARK_PATH = Environment.getExternalStorageDirectory() + File.separator + "watermark.png";
	/**
	 * Request codes must stay distinct, because the SparseArray keeps one handler per key and a
	 * duplicate code would replace the earlier handler.
	 */
	private final int XPK_CAMERA_REQUEST_CODE = 100;
	private final int XPK_ALBUM_REQUEST_CODE = 101;
	private final int XPK_ALBUM_COMPRESS_REQUEST_CODE = 1011;
	private final int XPK_ALBUM_PLAYER_REQUEST_CODE = 1012;
	private final int XPK_CAMERA_ANTI_CHANGE_REQUEST_CODE = 1013;
	private final int EDIT_REQUEST_CODE = 102;
	private final int XPK_TRIM_REQUEST_CODE = 103;
	private final int XPK_SHORTVIDEO_ALBUM_REQUEST_CODE = 111;
	private final int XPK_SHORTVIDEO_TRIM_REQUEST_CODE = 112;
	private final static String TAG = "ShortVideoConfig";
	private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;

	/**
	 * Stays null until the first registration; while it is null, onActivityResult ignores every
	 * result.
	 */
	public SparseArray<ActivityResultHandler> registeredActivityResultHandlers;
	private Activity mContext;
	/**
	 * Set only by initEditorUIAndExportConfig, not by initCameraConfig; its default of 0 matches
	 * no mode, so shortvideoAlbumResultHandler never trims until the editor config has run.
	 */
	private int type;
	/**
	 * Becomes true for SHORT_VIDEO and SHORT_MV and false for SHORT_PICTURE; it controls how
	 * camera results are routed and which album filter is opened.
	 */
	private boolean isOnlyVideo = false;
	public ShortVideoConfig(Activity context) {
		this.mContext = context;
	}


	/**
	 * Uses the type argument only for this build and does not store it, so the fields read by the
	 * handlers depend on initEditorUIAndExportConfig.
	 */
	public void initCameraConfig(int type){
		CameraConfiguration.Builder builder = new CameraConfiguration.Builder();
		builder.setVideoMinTime(3); //录制视频的最小时长(单位：秒)
		// SHORT_MV caps recording at 15 s and SHORT_VIDEO passes 0; SHORT_PICTURE sets no maximum
		// here.
		if (type == SHORT_MV){
			builder.setVideoMaxTime(15);//录制视频的最大时长(单位：秒)
		} else if (type == SHORT_VIDEO) {
			builder.setVideoMaxTime(0);//录制视频的最大时长(单位：秒)
		}
		builder.useMultiShoot(false);//是否多段录制
		// Camera UI type 0 serves video and picture modes and 2 serves MV mode.
		if (type == SHORT_VIDEO || type == SHORT_PICTURE) {
			builder.setCameraUIType(0);
		} else if (type == SHORT_MV) {
			builder.setCameraUIType(2);
		}
		builder.setSingleCameraSaveToAlbum(true);
		builder.setAudioMute(false);
		builder.enableFaceu(true);//Faceu
		builder.setPack(authpack.A());//Faceu授权
		builder.setDefaultRearCamera(false);//是否为后置摄像头
		builder.enableAlbum(true);//显示图集
		builder.useCustomAlbum(false);//不使用自定义图集
		// Each mode leaves exactly one capture control visible; for example, SHORT_PICTURE hides
		// MV and recording and shows only photo.
		if (type == SHORT_MV) {
			builder.hideMV(false); //显示MV
			builder.hidePhoto(true);//隐藏拍照
			builder.hideRec(true); //隐藏录制
		} else if (type == SHORT_PICTURE) {
			builder.hideMV(true); //隐藏MV
			builder.hidePhoto(false);//显示拍照
			builder.hideRec(true); //隐藏录制
		} else if (type == SHORT_VIDEO){
			builder.hideMV(true); //隐藏MV
			builder.hidePhoto(true);//隐藏拍照
			builder.hideRec(false); //显示录制
		}
		// The MV capture limits of 3 to 15 s apply in every mode.
		builder.setCameraMVMinTime(3); //拍摄视频的最小时长(单位：秒)
		builder.setCameraMVMaxTime(15);//拍摄视频的最大时长(单位：秒)
		builder.enableWatermark(false);//不显示水印
		builder.enableAntiChange(false);//不开启变声功能
		builder.enableFrontMirror(true);//开启前置摄像头镜像
		builder.setOrientation(0);//横竖屏模式
		builder.enablePlayMusic(false);
		builder.enableBeauty(true);
		CameraConfiguration CameraConfiguration = builder.get();
		// Unlike the editor method, this call does not check the service for null.
		SdkEntry.getSdkService().initConfiguration(CameraConfiguration);
	}

	/**
	 * Must run before camera or album results arrive, because it sets the type and isOnlyVideo
	 * fields that those handlers branch on.
	 */
	public void initEditorUIAndExportConfig(int type) {
		this.type = type;
		UIConfiguration.Builder UIBuilder = new UIConfiguration.Builder();
		UIBuilder.useCustomAlbum(false);
		UIBuilder.enableWizard(false);//不使用引导页
		UIBuilder.enableAutoRepeat(false);//不启用自动重复
		//启用MV
		if (type == SHORT_MV) {
			UIBuilder.enableMV(true, WEB_MV_URL);
		} else if (type == SHORT_VIDEO || type == SHORT_PICTURE){
			UIBuilder.enableMV(false, null);
		}
		UIBuilder.setVoiceLayoutType(2); //配音素材样式为列表
		// SHORT_VIDEO and SHORT_MV restrict the album to videos and set isOnlyVideo; SHORT_PICTURE
		// shows pictures and videos and clears it.
		if (type == SHORT_VIDEO || type == SHORT_MV) {
			UIBuilder.setAlbumSupportFormat(1);//图集显示视频
			isOnlyVideo = true;
		} else if (type == SHORT_PICTURE) {
			UIBuilder.setAlbumSupportFormat(2);//图集显示图片 视频
			isOnlyVideo = false;
		}
		UIBuilder.setVideoProportion(0);//视频自由比例
		UIBuilder.setFilterType(1);//设置实况
		UIBuilder.setMediaCountLimit(0);//不限定媒体数量
		UIBuilder.enableAlbumCamera(true);//图集显示摄像按钮
		//启用字幕&特效外置
		UIBuilder.enableTitlingAndSpecialEffectOuter(true);
		UIBuilder.setMusicUrl(WEB_MUSIC_URL);//设置背景音乐列表接口
		UIBuilder.setCloudMusicUrl(CLOUDMUSIC_URL);//设置云音乐列表接口
		UIConfiguration UIConfiguration = UIBuilder.get();

		ExportConfiguration.Builder ExportBuilder = new ExportConfiguration.Builder();
		ExportBuilder.setSavePath("/sdcard/com.galdeza.shockwave/short_video/");//导出地址
		ExportBuilder.setTrailerPath(null);//片尾地址
		ExportBuilder.setTrailerDuration(2000.0f);//片尾时长
		ExportBuilder.setVideoDuration(600.0f);//最大编辑时长
		ExportBuilder.setWatermarkPath(EDIT_WATERMARK_PATH);//水印地址
		ExportBuilder.setWatermarkPosition(new RectF());//水印位置，大小
		ExportConfiguration ExportConfiguration = ExportBuilder.get();

		// When no service is available, both configurations are built and then discarded without
		// error.
		SdkService service = SdkEntry.getSdkService();
		if (service != null) {
			service.initConfiguration(ExportConfiguration, UIConfiguration);
		}
	}

	/**
	 * Independent of mode; its 15 s import limit matches the 15 s duration threshold that sends MV
	 * picks to the trimmer.
	 */
	public void initTrimConfiguration() {
		TrimConfiguration.Builder builder = new TrimConfiguration.Builder();
		builder.setDefault1x1CropMode(true);//设置默认1:1裁剪模式
		builder.setTrimReturnMode(1);//设置视频结果类型
		builder.setTrimType(1);//过滤视频
		builder.enable1x1(true);//启用1:1
		builder.setTrimDuration(15);//最大导入时长(单位：秒)
		TrimConfiguration trimConfiguration = builder.get();
		SdkEntry.getSdkService().initTrimConfiguration(trimConfiguration);
	}

	/**
	 * Calling this again puts the same handlers under the same keys, so repeated registration has
	 * no further effect.
	 */
	public void registerAllResultHandlers() {
		registerActivityResultHandler(XPK_CAMERA_REQUEST_CODE, cameraResultHandler);
		registerActivityResultHandler(XPK_CAMERA_ANTI_CHANGE_REQUEST_CODE, cameraAntiChangeResultHandler);
		registerActivityResultHandler(XPK_ALBUM_REQUEST_CODE, albumResultHandler);
		registerActivityResultHandler(EDIT_REQUEST_CODE, editResultHandler);
		registerActivityResultHandler(XPK_ALBUM_PLAYER_REQUEST_CODE, albumPlayerResultHandler);
		registerActivityResultHandler(XPK_TRIM_REQUEST_CODE, trimResultHandler);
		registerActivityResultHandler(XPK_SHORTVIDEO_CAMERA_REQUEST_CODE, shortvideoCameraResultHandler);
		registerActivityResultHandler(XPK_SHORTVIDEO_ALBUM_REQUEST_CODE, shortvideoAlbumResultHandler);
		registerActivityResultHandler(XPK_SHORTVIDEO_TRIM_REQUEST_CODE, shortvideoTrimResultHandler);
	}
	/**
	 * Results with an unregistered code are dropped. The handler always receives mContext, not a
	 * context from the caller.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (registeredActivityResultHandlers != null){
			ActivityResultHandler activityResultHandler =
					registeredActivityResultHandlers.get(requestCode);
			if (activityResultHandler!=null){
				activityResultHandler.onActivityResult(mContext,resultCode,data);
			}
		}
	}
	/**
	 * Creates the map lazily on first use.
	 */
	private void registerActivityResultHandler(int requestCode,ActivityResultHandler activityResultHandler) {
		if (registeredActivityResultHandlers == null){
			registeredActivityResultHandlers = new SparseArray<>();
		}
		registeredActivityResultHandlers.put(requestCode,activityResultHandler);
	}

	public interface ActivityResultHandler {
		void onActivityResult(Context context, int resultCode, Intent data);
	}

	/**
	 * Handles plain camera results: resultCode 10 opens the album under XPK_ALBUM_REQUEST_CODE,
	 * and RESULT_OK routes the captured files.
	 */
	private ActivityResultHandler cameraResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == 10) {
				SdkEntry.openAlbum(mContext, 0, XPK_ALBUM_REQUEST_CODE);
			} else if (resultCode == Activity.RESULT_OK) {
				FaceuInfo faceuInfo = data.getParcelableExtra("intent_key_faceu");
				if (faceuInfo != null) {
					Log.e("faceu美颜参数", faceuInfo.toString());
				}
				// Both extras are added even when one is null, so the editor receives a
				// two-element list.
				ArrayList<String> importVideoPathList = new ArrayList<>();
				String videoPath = data.getStringExtra("intent_key_video_path");
				String picturePath = data.getStringExtra("intent_key_picture_path");
				importVideoPathList.add(videoPath);
				importVideoPathList.add(picturePath);
				Log.d(TAG, String.format("Video path：%s,Picture path：%s", videoPath, picturePath));
				//相机intent到图集 视频intent到编辑器
				if (!isOnlyVideo) {
					if (videoPath != null) {
						SdkEntry.selectMedia(mContext);
						return;
					}
				} else if (isOnlyVideo && picturePath != null){
					SdkEntry.selectMedia(mContext);
					return;
				}
				try {
					SdkEntry.editMedia(mContext, importVideoPathList);

				} catch (InvalidArgumentException e) {
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * Only logs the returned paths and launches nothing further.
	 */
	private ActivityResultHandler cameraAntiChangeResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				String videoPath = data.getStringExtra("intent_key_video_path");
				String picturePath = data.getStringExtra("intent_key_picture_path");
				Log.d(TAG, String.format("Video path：%s,Picture path：%s", videoPath, picturePath));
			}

		}
	};
	/**
	 * resultCode 11 reopens the camera under XPK_CAMERA_REQUEST_CODE, so its result returns to
	 * cameraResultHandler and the two screens can alternate. RESULT_OK logs each selected path.
	 */
	private ActivityResultHandler albumResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == 11) {
				SdkEntry.record(context, XPK_CAMERA_REQUEST_CODE);
			} else if (resultCode == Activity.RESULT_OK) {
				//获取选择媒体数据，编辑时按照数据增加先后顺序，使用接口：SdkEntry.editMedia
				ArrayList<String> medias = data.getStringArrayListExtra("album_result");
				String strMedia = "";
				for (String e : medias) {
					Log.d(TAG, e);
					strMedia = strMedia + e + "\n";
				}
			}
		}
	};
	/**
	 * Logs the exported file path only when the editor succeeded and returned data.
	 */
	private ActivityResultHandler editResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String editPath = data.getStringExtra("edit_result");
				if (editPath != null) {
					Log.d(TAG, editPath);
				}
			}
		}
	};
	private ActivityResultHandler albumPlayerResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> medias = data.getStringArrayListExtra("album_result");
				if (medias.size() > 0 && !TextUtils.isEmpty(medias.get(0))) {
				}
			}
		}
	};
	/**
	 * Reads start and end as int extras defaulting to 0 and logs them in milliseconds together
	 * with the crop rectangle.
	 */
	private ActivityResultHandler trimResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG,
						"截取开始时间:" + data.getIntExtra("trim_start_time", 0)
								+ "ms,结束时间:" + data.getIntExtra("trim_end_time", 0)
								+ "ms\n裁剪区域：" + (Rect) data.getParcelableExtra("trim_crop_rect"));
			}
		}
	};
	/**
	 * Serves the short-video flow: resultCode 10 opens the album under
	 * XPK_SHORTVIDEO_ALBUM_REQUEST_CODE, so its result goes to shortvideoAlbumResultHandler.
	 */
	private ActivityResultHandler shortvideoCameraResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == 10) {
				// The album filter follows the mode: 1 for video-only, 2 for pictures and videos.
				if (isOnlyVideo) { //跳转传入1:视频 2:图片
					SdkEntry.openAlbum(context, 1, XPK_SHORTVIDEO_ALBUM_REQUEST_CODE);
				} else {
					SdkEntry.openAlbum(context, 2, XPK_SHORTVIDEO_ALBUM_REQUEST_CODE);
				}
			} else if (resultCode == Activity.RESULT_OK) {
				FaceuInfo faceuInfo = data.getParcelableExtra("intent_key_faceu");
				if (faceuInfo != null) {
					Log.e("faceu美颜参数", faceuInfo.toString());
				}
				// Unlike cameraResultHandler, this path sends both captured paths straight to the
				// editor without checking which one is set.
				ArrayList<String> importVideoPathList = new ArrayList<>();
				String videoPath = data.getStringExtra("intent_key_video_path");
				String picturePath = data.getStringExtra("intent_key_picture_path");
				importVideoPathList.add(videoPath);
				importVideoPathList.add(picturePath);
				try {
					SdkEntry.editMedia(context, importVideoPathList);

				} catch (InvalidArgumentException e) {
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * resultCode 11 goes back to the camera under the public code 110, which returns to
	 * shortvideoCameraResultHandler. RESULT_OK inspects only the first selected item.
	 */
	private ActivityResultHandler shortvideoAlbumResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == 11) {
				SdkEntry.record(context, XPK_SHORTVIDEO_CAMERA_REQUEST_CODE);
			} else if (resultCode == Activity.RESULT_OK) {
				//获取选择媒体数据，编辑时按照数据增加先后顺序，使用接口：SdkEntry.editMedia
				ArrayList<String> medias = data.getStringArrayListExtra("album_result");
				if (medias !=null && medias.get(0) != null) {
					String strMedia = medias.get(0);
					VideoMetadataRetriever retriever = new VideoMetadataRetriever();
					retriever.setDataSource(strMedia);
					// These parse the retriever's strings directly. A missing value counts as 0; a
					// non-numeric value throws NumberFormatException, and nothing here catches it.
					String durationMeta = retriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_DURATION);
					String widthMeta = retriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
					String heightMeta = retriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
					float videoDuration = durationMeta == null ? 0 : Float.valueOf(durationMeta); //视频时长
					int videoWidht = widthMeta == null ? 0 : Integer.valueOf(widthMeta); //视频宽度
					int videoHeight = heightMeta == null ? 0 : Integer.valueOf(heightMeta); //视频高度
					Log.e("MediaTest", videoDuration + " : " + videoWidht + " : " + videoHeight);

					// Only MV mode trims. For example, a first item reporting 20 in SHORT_MV goes
					// to the trimmer, while 10, or any duration in the other modes, sends the
					// whole list to the editor.
					if (type == SHORT_MV && videoDuration > 15) {
						try {
							SdkEntry.trimVideo(context, medias.get(0), XPK_SHORTVIDEO_TRIM_REQUEST_CODE);
						} catch (InvalidArgumentException e) {
							e.printStackTrace();
						}

					} else {
						try {
							// EDIT_REQUEST_CODE routes the editor's output to editResultHandler.
							SdkEntry.editMedia(context, medias, EDIT_REQUEST_CODE);
						} catch (InvalidArgumentException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
	};
	/**
	 * Rebuilds the trimmed clip as an EditObject with its crop area and time range and opens the
	 * editor under EDIT_REQUEST_CODE.
	 */
	private ActivityResultHandler shortvideoTrimResultHandler = new ActivityResultHandler() {
		@Override
		public void onActivityResult(Context context, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				EditObject importInfo = new EditObject(data.getStringExtra("trim_media_path"));
				importInfo.setCropRect(new RectF((Rect) data.getParcelableExtra("trim_crop_rect")));
				// The times are read as float extras defaulting to 0 and truncated toward zero, so
				// 1500.7 becomes 1500.
				importInfo.setStartTime((int) data.getFloatExtra("trim_start_time",0));
				importInfo.setEndTime((int) data.getFloatExtra("trim_end_time",0));
				try {
					SdkEntry.editMedia(context,importInfo,EDIT_REQUEST_CODE);
				} catch (InvalidArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
