/*
 * Collects scenes, music tracks, effects, subtitles, a watermark and a trailer, then turns them
 * into editor media objects for three uses: live preview through a VirtualVideoView, frame
 * snapshots through a lazily built preview editor, and file export through a separate export
 * editor. Each build path recomputes outputSize from the scenes and an aspect ratio. It converts
 * scenes into ImageObject or VideoObject instances placed on a millisecond timeline, then adds
 * audio, subtitle, template, animation-effect and transition objects. The add and set methods only
 * record state; nothing reaches an editor until build, getSnapshot or export runs. Once
 * build(VirtualVideoView) succeeds, export refuses to run until reset clears the playback flag.
 */
package com.rd.vecore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.rd.lib.utils.LogUtil;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.EffectResource;
import com.rd.vecore.models.EffectType;
import com.rd.vecore.models.FlipType;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.PermutationMode;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.SubtitleObject;
import com.rd.vecore.models.Trailer;
import com.rd.vecore.models.TransitionType;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.Watermark;
import com.rd.vecore.models.WatermarkBuilder;
import com.rd.vecore.models.title.MvProject;
import com.rd.vecore.utils.Log;
import com.rd.vecore.utils.MiscUtils;
import com.rd.vecore.utils.effect.EffectApplier;
import com.rd.vecore.utils.effect.EffectAnimationBuilder;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AacEncoderConfig;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.AspectRatioProvider;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.MediaObjectGroup;
import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VideoEncodingConfig;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpk.editor.transition.TransitionBlinkBlack;
import com.rd.xpk.editor.transition.TransitionBlinkWhite;
import com.rd.xpk.editor.transition.TransitionDown;
import com.rd.xpk.editor.transition.TransitionGray;
import com.rd.xpk.editor.transition.TransitionLeft;
import com.rd.xpk.editor.transition.TransitionOverlap;
import com.rd.xpk.editor.transition.TransitionRight;
import com.rd.xpk.editor.transition.TransitionUp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class VirtualVideo {
    public static final int INFO_WHAT_PLAYBACK_PREPARING = 2;// 做属性事件用,收到该事件则VirtualVideoView黑屏等待
    public static final int INFO_WHAT_RESTART_WHILE_AUTO_REPEAT = 202;// 一轮播放完毕事件(auto_repear=true时有)
    private static String TAG = "VirtualVideo";
    /**
     * Result codes. export compares the editor's save result against RESULT_SUCCESS, and any value
     * below it is passed straight to ExportListener.onExportEnd.
     */
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_SUCCESS_AND_ALL_KEY_FRAMES = 2; // 文件部分生成了或者截取出来全部关键帧成功
    /**
     * 导出用
     *
     * @deprecated 改至{@link VirtualVideo#RESULT_EXPORT_CANCEL}
     */
    @Deprecated
    public static int RESULT_SAVE_CANCEL = -8;
    /**
     * Shares the value -8 with the deprecated RESULT_SAVE_CANCEL, so a check against either name
     * matches the same cancel code.
     */
    public static int RESULT_EXPORT_CANCEL = -8;
    public static int INFO_WHAT_GET_VIDEO_HIGHTLIGHTS = 201;
    public static int RESULT_CORE_ERROR_DECODE_AUDIO = -267;
    public static int RESULT_CORE_ERROR_DECODE_VIDEO = -266;
    public static int RESULT_CORE_ERROR_ENCODE_AUDIO = -265;
    public static int RESULT_CORE_ERROR_ENCODE_VIDEO = -264;
    public static int RESULT_CORE_ERROR_LOW_DISK = -281;
    public static int RESULT_CORE_ERROR_OPEN_AUDIO_DECODER = -263;
    public static int RESULT_CORE_ERROR_OPEN_AUDIO_ENCODER = -261;
    public static int RESULT_CORE_ERROR_OPEN_VIDEO_ENCODER = -260;
    /**
     * 视频解码开启失败
     */
    public static int RESULT_CORE_ERROR_OPEN_VIDEO_DECODER = -262;
    /**
     * 软件错误
     */
    public static int RESULT_CORE_ERROR_UNKNOWN = -257;
    /**
     * 调用api执行失败
     */
    public static int RESULT_CORE_API_CALL_FAILED = -7;
    // 导出编辑器.
    private EnhanceVideoEditor exportEditor;
    /**
     * Set to true at the end of build(VirtualVideoView) and cleared only by reset. While it is
     * true, export throws IllegalArgumentException.
     */
    private boolean playbackActive;
    /**
     * Cleared and refilled by every buildMediaObjects call, so it always holds the objects of the
     * most recent build. changeFilter walks it, and buildTransitions indexes it by scene index.
     */
    private List<MediaObject> mediaObjects = new ArrayList<>();
    /**
     * Video clips whose sound is kept, meaning they have audio and are not muted. It is refilled
     * by buildMediaObjects, so setOriginalMixFactor only reaches clips from the last build.
     */
    private List<VideoObject> videoAudioObjects;
    /**
     * Tracks added with repeat == false. setMusicMixFactor changes only these, and every build
     * adds them after extraMusicObjects.
     */
    private List<AudioObject> musicObjects;
    /**
     * Tracks added with repeat == true. setOriginalMixFactor changes these together with the video
     * clips' own audio.
     */
    private List<AudioObject> extraMusicObjects;
    /**
     * Music models whose AudioObject was accepted. reset walks this list to detach each model from
     * its audio object before clearing it.
     */
    private List<Music> musicList;
    // 特效对象.
    private Map<EffectType, List<EffectResource>> effectsByType;
    /**
     * Flat list of every effect in insertion order, mirrored per type in effectsByType.
     * buildMediaObjects and buildAnimationEffects read only this list, so it decides what gets
     * rendered.
     */
    private List<EffectResource> effects;
    // object fade in/out.
    private List<AnimationEffects> animationEffects;
    private List<Scene> scenes;
    private List<SubtitleObject> subtitles;
    // snapshot editor.
    private EnhanceVideoEditor previewEditor;
    /**
     * Remembered so that each buildMediaObjects call can reapply it to the freshly created objects
     * through changeFilter.
     */
    private int filterType;
    private WatermarkBuilder watermarkBuilder;
    private Watermark watermark;
    private Trailer trailer;
    /**
     * Export length limit in milliseconds, where 0 means no limit. buildMediaObjects stops taking
     * scenes and trims clips once the running timeline reaches it.
     */
    private int exportDuration = 0;
    /**
     * Looked up through RdVECore.findProject in addTitleObjects. reset sets it back to 0.
     */
    private int mvId = 0;
    private boolean mvMusicRemoved = false;
    /**
     * Shared output size, overwritten by every build. Preview paths start it at 0x0, while export
     * seeds it with the requested size. applyImageSettings, buildSubtitleEffects and
     * addWatermarkSource read it, so they must run after getMediaObjectOutSize has filled it.
     */
    private Size outputSize = new Size(0, 0);
    /**
     * Taken only from the preview view in build(VirtualVideoView). buildPreview reuses it, so
     * snapshots follow the last preview's ratio, and it stays 0 before any preview build.
     */
    private float aspectRatio = 0;
    /**
     * Changes only whether template objects are added before or after subtitle objects during a
     * build; both are always added.
     */
    private boolean titlingEnabled = true;

    public VirtualVideo() {
        titlingEnabled = true;
        videoAudioObjects = new ArrayList<>();
        musicObjects = new ArrayList<>();
        extraMusicObjects = new ArrayList<>();

        musicList = new ArrayList<>();
        effectsByType = new HashMap<>();
        effects = new ArrayList<>();
        animationEffects = new ArrayList<>();
        scenes = new ArrayList<>();
        subtitles = new ArrayList<>();
        mvId = 0;
        mvMusicRemoved = false;
    }

    /**
     * 是否移除mv模板音乐
     *
     * @param remove 默认false
     */
    public void removeMVMusic(boolean remove) {
        mvMusicRemoved = remove;
    }

    /**
     * 设置MV ID
     */
    public void setMV(int mvId) {
        this.mvId = mvId;
    }

    /**
     * @return 如果虚拟视频为mv模板，返回mv模板
     */
    public int getCurrentMVId() {
        return mvId;
    }

    /**
     * Returns this without changing anything.
     */
    public VirtualVideo setConfiguration() {
        return this;
    }

    /**
     * 添加背景音乐。内部调用{@link EnhanceVideoEditor#createMediaObject(String)}创建失败时,抛出{@link
     * InvalidArgumentException}
     *
     * @param fileName        音乐文件path
     * @param trimStart       裁剪素材开始时间(秒)
     * @param trimEnd         裁剪素材结束时间(秒)
     * @param compositeVolume 音乐混合音量
     * @return this
     */
    public VirtualVideo addMusic(String fileName, float trimStart,
                                 float trimEnd, int compositeVolume)
            throws InvalidArgumentException {
        // Uses the trims as the trim range, sets the timeline range to 0..0 and the speed to 1.0,
        // and adds the music as a non-looping track.
        return addMusic(fileName, trimStart, trimEnd, 0, 0, compositeVolume, 1.0f,
                false);

    }

    public VirtualVideo addMusic(String fileName, float trimStart, float trimEnd, int compositeVolume, float speed, boolean repeat) throws InvalidArgumentException {
        // Forwards its trimStart and trimEnd into the timelineFrom and timelineTo positions of the
        // eight-argument overload, with a trim range of 0..0. So these two values set where the
        // music sits on the timeline, not which part of the file is used.
        return addMusic(fileName, 0, 0, trimStart, trimEnd, compositeVolume, speed,
                repeat);
    }

    public VirtualVideo addMusic(String fileName, float trimStart,
                                 float trimEnd, float timelineFrom, float timelineTo,
                                 int compositeVolume, float speed, boolean repeat)
            throws InvalidArgumentException {
        // createMusic only builds the model. The path is first checked when addMusic(Music,
        // boolean) asks the editor to create the audio object.
        Music item = createMusic(fileName);
        item.setTimeRange(trimStart, trimEnd);
        item.setTimelineRange(timelineFrom, timelineTo);
        item.setMixFactor(compositeVolume);
        item.setSpeed(speed);

        return addMusic(item, repeat);
    }

    /**
     * 添加音乐。
     *
     * @return 多个音频,混音处理
     */
    public VirtualVideo addMusic(final Music music) throws InvalidArgumentException {
        return addMusic(music, false);
    }

    /**
     * 添加音乐
     *
     * @param music  音乐
     * @param repeat 是否加入循环音轨
     * @return this
     * @throws InvalidArgumentException 音乐无效时
     */
    public VirtualVideo addMusic(final Music music, boolean repeat) throws InvalidArgumentException {
        // A null result means the editor could not open the path, and that becomes an
        // InvalidArgumentException. The cast assumes the path resolves to an audio object.
        AudioObject aout = (AudioObject) EnhanceVideoEditor.createMediaObject(music.getMusicPath());
        if (aout == null) {
            throw new InvalidArgumentException("Add invalid music..");
        }
        // Seconds are converted to whole milliseconds by truncation; for example, a trim of 2.5 to
        // 10.25 becomes 2500 to 10250.
        aout.setTimeRange((int) (music.getTrimStart() * 1000),
                (int) (music.getTrimEnd() * 1000));
        aout.setTimelineRange((int) (music.getTimelineStart() * 1000),
                (int) (music.getTimelineEnd() * 1000));
        // A timeline whose start is after its end is only logged. The music is not added to any
        // list and not linked, yet the method still returns this normally.
        if (aout.getTimelineFrom() > aout.getTimelineTo()) {
            Log.e(TAG, "addMusic invalid timeline: " + aout.getTimelineFrom()
                    + "," + aout.getTimelineTo());
        } else {
            aout.setMixFactor(music.getMixFactor());
            aout.setSpeed(music.getSpeed());
            aout.setFadeInOut((int) (music.getFadeIn() * 1000),
                    (int) (music.getFadeOut() * 1000));
            // Links the model to its audio object so reset can later detach it with
            // setAudioObject(null).
            music.setAudioObject(aout);// 关联音轨
            // The repeat flag only chooses the list. Looping tracks go to extraMusicObjects, which
            // every build adds before musicObjects.
            if (repeat) {
                extraMusicObjects.add(aout);
            } else {
                musicObjects.add(aout);
            }
            musicList.add(music);
        }
        return this;
    }

    /**
     * 场景
     *
     * @param scene 场景
     * @return this
     */
    synchronized public VirtualVideo addScene(Scene scene) {
        // Scenes are kept in call order, and that order is their order on the timeline during
        // buildMediaObjects.
        scenes.add(scene);
        return this;
    }

    /**
     * 字幕
     *
     * @param subtitle 字幕
     * @return this
     */
    public VirtualVideo addSubtitle(SubtitleObject subtitle) {
        subtitles.add(subtitle);
        return this;
    }

    /**
     * @return total duration of all scene.
     */
    public float getDuration() {
        // A plain sum of scene durations in seconds, with nothing subtracted for transitions and
        // no cap from exportDuration. addWatermarkSource uses it to extend the watermark to the
        // end of the video.
        float duration = 0;
        for (Scene item : scenes) {
            duration += item.getDuration();
        }
        return duration;
    }

    /**
     * 添加特效。若{@link EffectResource}内部时间出错时，抛出{@link InvalidArgumentException}
     *
     * @param effectType 特效类型
     * @param timeStart  时间（相对于虚拟视频,单位秒。）
     * @param timeEnd    (相对于虚拟视频,单位秒。)
     * @param xArgs      特效所绑定的参数
     * @return this
     */
    public VirtualVideo addEffect(EffectType effectType, float timeStart,
                                  float timeEnd, Object... xArgs)
            throws InvalidArgumentException {
        // A null type is ignored and the call still returns this.
        if (effectType != null) {
            List<EffectResource> list;
            EffectResource effect = new EffectResource(effectType, timeStart,
                    timeEnd, xArgs);
            // Each effect is stored in both the flat list and the per-type list. clearEffect
            // relies on the per-type list to find what to remove from the flat one.
            effects.add(effect);
            if (effectsByType.containsKey(effectType)) {
                list = effectsByType.get(effectType);
            } else {
                list = new ArrayList<>();
            }
            list.add(effect);
            effectsByType.put(effectType, list);
        }
        return this;
    }

    /**
     * 添加水印
     *
     * @param wm the watermark object.
     * @return return this.
     * @deprecated 请使用 {@link #setWatermark(Watermark)}
     */
    @Deprecated
    public VirtualVideo addWatermark(Watermark wm) {
        setWatermark(wm);
        return this;
    }

    /**
     * 仅在导出时添加水印 建议使用{@link #setWatermark(WatermarkBuilder)}
     */
    public VirtualVideo setWatermark(Watermark watermark) {
        // Used at export only when no WatermarkBuilder is set, because export checks the builder
        // first.
        this.watermark = watermark;
        return this;
    }

    /**
     * 仅在导出时添加水印
     */
    public VirtualVideo setWatermark(WatermarkBuilder watermarkBuilder) {
        // Takes priority over a plain Watermark at export. Its view is rendered to an image file
        // at export time.
        this.watermarkBuilder = watermarkBuilder;
        return this;
    }

    /**
     * 仅在导出时添加片尾
     *
     * @param trailer the Trailer object.
     * @return return this.
     */
    public VirtualVideo setTrailer(Trailer trailer) {
        // Read only by export, which calls addTrailer when this is non-null.
        this.trailer = trailer;
        return this;
    }

    /**
     * 清除指定特效
     *
     * @param effect 指定特效
     * @return this
     */
    public VirtualVideo clearEffect(EffectType effect) {
        // Removes this type's effects from the flat list and empties the per-type list. The map
        // key stays, holding an empty list.
        if (effectsByType.containsKey(effect)) {
            List<EffectResource> items = effectsByType.get(effect);
            if (items != null) {
                for (EffectResource resource : items) {
                    effects.remove(resource);
                }
                items.clear();
            }
        }
        return this;
    }

    /**
     * 清理全部特效,包括自由特效{@link #addEffect(EffectType, float, float, Object...)}
     *
     * @return this
     */
    public VirtualVideo clearEffects() {
        // Both collections must be cleared together, because builds read the flat list and
        // clearEffect reads the map.
        effectsByType.clear();
        effects.clear();
        return this;
    }

    /**
     * 清空音轨
     *
     * @return this.
     */
    public VirtualVideo clearMusic() {

        // Empties both track lists so later builds add no music. musicList and the model-to-audio
        // links are left as they are until reset.
        extraMusicObjects.clear();
        musicObjects.clear();
        return this;
    }

    /**
     * 所有片断滤镜更换
     *
     * @param filterType 滤镜类型Id.
     */
    public void changeFilter(int filterType) {
        // Stored for later builds and also applied at once to the objects from the last build.
        // Objects that are neither ImageObject nor MediaObjectGroup keep their filter.
        this.filterType = filterType;

        for (MediaObject obj : mediaObjects) {
            if (obj instanceof ImageObject) {
                ((ImageObject) obj).setFilterType(filterType);
            } else if (obj instanceof MediaObjectGroup) {
                ((MediaObjectGroup) obj).setFilterType(filterType);
            }
        }
    }

    /**
     * 构建渲染编辑器用于关键帧
     *
     * @param context Activity
     * @return this
     * @throws InvalidStateException 构建失败时
     */
    @Deprecated
    public VirtualVideo build(Context context) throws InvalidStateException {
        // Builds the snapshot editor in fast mode, unless a scene containing several media objects
        // forces exact mode inside buildPreview.
        return buildPreview(context, false);
    }

    synchronized private VirtualVideo buildPreview(Context context, boolean mustExAccurate)
            throws InvalidStateException {
        // A single preview editor is reused. Later calls reset it instead of creating a new one,
        // and only reset or release frees it.
        if (previewEditor == null) {
            previewEditor = new EnhanceVideoEditor(context);
        } else {
            previewEditor.reset();
        }
        // Zero size makes getMediaObjectOutSize compute the size from the scenes with its default
        // 640 target for the longer side.
        outputSize.set(0, 0);
        // Uses the aspectRatio field from the last preview build, with square-size calculation
        // off.
        buildInto(previewEditor, aspectRatio, false);
        // Any scene holding several media objects forces accurate snapshots, even when the caller
        // asked for fast ones.
        if (!mustExAccurate) {
            // 含多媒体场景时强制精确截图
            for (Scene scene : scenes) {
                if (scene.isMultiMediaObjects()) {
                    mustExAccurate = true;
                    break;
                }
            }
        }
        previewEditor.setSnapshotExMode(mustExAccurate);
        previewEditor.prepare(true, aspectRatio);
        return this;
    }

    /**
     * 获取指定时间点的图片
     *
     * @param contex Activity
     * @param time   指定时间，单位 秒.
     * @param bitmap The decoded bitmap.
     * @param mustEx true: 准确, false 快速.
     * @return 是否成功获取.
     */
    synchronized public boolean getSnapshot(Context contex, float time,
                                            Bitmap bitmap, boolean mustEx) {
        // The preview editor is built lazily on the first call. After that it is reused as built,
        // so mustEx and later scene changes have no effect until reset drops it.
        if (previewEditor == null) {
            if (contex == null) {
                Log.w(TAG, "Context is null while snapshot`s not built.");
                return false;
            }
            try {
                buildPreview(contex, mustEx);
            } catch (InvalidStateException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        // Seconds become truncated milliseconds; for example, 1.2345 s is requested as 1234 ms.
        return previewEditor.getSnapshot((int) (time * 1000), bitmap);

    }

    public boolean getSnapshot(Context contex, float time, Bitmap bitmap) {
        return getSnapshot(contex, time, bitmap, false);
    }

    /**
     * 获取指定时间点的图片
     *
     * @param time   指定时间，单位 秒.
     * @param bitmap The decoded bitmap.
     * @return 是否成功获取.
     * @deprecated <b>请用 {@link #getSnapshot(android.content.Context, float, Bitmap)}
     * </b>
     */
    @Deprecated
    public boolean getSnapshot(float time, Bitmap bitmap) {
        // Passes a null context, so this only succeeds once a preview editor already exists;
        // otherwise it logs a warning and returns false.
        return getSnapshot(null, time, bitmap);
    }

    /**
     * 获取视频指定时间内的图片 <i>注意:若指定时间不是关键帧时间，耗时比较长</i>
     *
     * @param path   源路径
     * @param time   指定时间，单位 秒.
     * @param bitmap The decoded bitmap.
     * @return 是否成功获取.
     * @see #getSnapShot(String, String, float, int, int)
     */

    public static boolean getSnapShot(String path, float time, Bitmap bitmap) {
        // Always requests the fast, non-accurate snapshot mode.
        return EnhanceVideoEditor.getSnapshot(path, bitmap,
                (int) (time * 1000), false);
    }

    /**
     * 获取视频指定时间内的图片 <i>注意:若指定时间不是关键帧时间，耗时比较长</i>
     *
     * @param path   源路径
     * @param time   指定时间，单位 秒.
     * @param bitmap The decoded bitmap.
     * @return 是否成功获取.
     * @see #getSnapShot(String, String, float, int, int)
     */
    public static boolean getSnapShot(String path, float time, Bitmap bitmap, boolean isAccurate) {
        return EnhanceVideoEditor.getSnapshot(path, bitmap,
                (int) (time * 1000), isAccurate);
    }

    /**
     * 根据时间点获取视频某一帧图片
     * <p/>
     * 注意：</br> 1.时间为关键帧时间，耗时比较短 <br>
     * 2.时间为非关键帧时间，耗时比较长<br>
     * 3.若路径为图片，等同于"图片到imageview"耗时短<br>
     * 4.建议在工作线程中调用
     *
     * @param path       视频路径
     * @param outputPath 图片保存路径(<font color=red>若已存在，此文件会被覆盖</font>)
     * @param time       时间 范围[0-视频时长]
     * @param width      需要绘制的宽度
     * @param height     需要绘制的高度（<font color=red>若宽高不合法,保存的图片为视频大小</font>）
     * @return 成功返回true,否则false
     */
    public static boolean getSnapShot(String path, String outputPath, float time, int width, int height) {
        // A null or empty source or output path returns false before any decoding.
        if (path == null || path.isEmpty() || outputPath == null || outputPath.isEmpty())
            return false;
        // A zero or negative width or height is replaced by the source's own dimensions as read by
        // getMediaInfo.
        if (width <= 0 || height <= 0) {
            VideoEncodingConfig config = new VideoEncodingConfig();
            EnhanceVideoEditor.getMediaInfo(path, config, null);

            width = config.getVideoWidth();
            height = config.getVideoHeight();

        }
        // Negative times become 0.1 s, which is requested as 100 ms. Zero and positive times pass
        // unchanged.
        time = time < 0 ? 0.1f : time;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        boolean result = EnhanceVideoEditor.getSnapshot(path, bitmap,
                (int) (time * 1000), false);
        if (result) {

            try {
                FileOutputStream fileOutputStream;
                File file = new File(outputPath);
                // Missing parent directories are created. An existing file is overwritten by the
                // FileOutputStream that follows.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();

                }
                fileOutputStream = new FileOutputStream(file);
                // The extension match is exact and case-sensitive. "a.jpg" is written as JPEG,
                // while "a.JPG" or "a.jpeg" is written as PNG data.
                if ("jpg".equals(getFileExtension(outputPath))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            } catch (IOException e) {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * 渲染成视频,内部调用{@link EnhanceVideoEditor#save(String, VideoEncodingConfig, AacEncoderConfig, boolean,
     * OnSaveListener)}.异常抛出在{@link ExportListener#onExportEnd(int)}.
     *
     * @param context        Activity
     * @param targetPath     保存路径(不能为null)
     * @param config         视频参数配置{@link #getMediaInfo(String, VideoConfig)} 获取配置
     * @param exportListener 导出监听
     * @return this
     */
    public VirtualVideo export(Context context, String targetPath,
                               VideoConfig config, ExportListener exportListener) {
        // An object already bound to a preview view cannot be exported until reset clears
        // playbackActive.
        if (playbackActive)
            throw new IllegalArgumentException(
                    "Current object using for playback,Please create new one!");
        // The export editor is created lazily and reset before each use. onSavePost releases it
        // and nulls the field, so the next export creates a new one.
        if (exportEditor == null) {
            exportEditor = new EnhanceVideoEditor(context);
        }
        exportEditor.reset();
        try {
            // An explicit width, height and non-zero aspect ratio are used as given. If any of
            // them is missing, config.isCalcSquareSize decides whether a square size is
            // calculated.
            boolean autoCalcSize = true;
            if (config.getVideoWidth() > 0 && config.getVideoHeight() > 0
                    && config.getAspectRatio() != 0.0f) {
                autoCalcSize = false;
            } else {
                autoCalcSize = config.isCalcSquareSize();
            }
            // Seeding outputSize with the requested size makes getMediaObjectOutSize use its
            // longer side as the target; for example, 1280x720 targets 1280, while 0x0 falls back
            // to 640.
            outputSize.set(config.getVideoWidth(), config.getVideoHeight());
            buildInto(exportEditor, config.getAspectRatio(), autoCalcSize
            );
            // Writes the computed size back into the caller's config, so the encoder settings read
            // next match the built layout.
            config.setVideoSize(outputSize.getWidth(), outputSize.getHeight());
        } catch (InvalidStateException e2) {
            e2.printStackTrace();
            exportListener.onExportEnd(RESULT_CORE_ERROR_UNKNOWN);
            return this;
        }
        // Watermarks are added after buildInto because their position is computed from the final
        // outputSize.
        if (watermarkBuilder != null) {
            // The builder's view is rendered to a PNG at the builder's path and then reloaded from
            // that file as an ordinary Watermark.
            saveWatermarkImage(watermarkBuilder.getView(),
                    watermarkBuilder.getPath());
            Watermark wm = new Watermark(watermarkBuilder.getPath());
            wm.setShowRect(watermarkBuilder.getShowRect());
            addWatermarkSource(wm, exportEditor);
        } else if (watermark != null) {
            addWatermarkSource(watermark, exportEditor);
        }
        if (trailer != null) {
            addTrailer(exportEditor);
        }
        VideoEncodingConfig vParam = config.getVideoConfiguration();
        int result = exportEditor.save(targetPath, vParam,
                config.getAudioConfiguration(), false,
                new EnhanceVideoEditor.OnSaveListener() {
                    // Ensures cancelSave is requested only once, even though the editor keeps
                    // reporting progress after a cancel.
                    private boolean isCancel;

                    @Override
                    public void onSaveStart(EnhanceVideoEditor sender) {
                        exportListener.onExportStart();
                    }

                    @Override
                    public void onSaving(EnhanceVideoEditor sender, int pos,
                                         int max) {
                        if (!isCancel)
                            if (!exportListener.onExporting(pos, max)) {
                                isCancel = true;
                                exportEditor.cancelSave();
                            }

                    }

                    @Override
                    public void onSavePost(EnhanceVideoEditor sender,
                                           int result) {
                        // The editor is released and the field cleared before the listener hears
                        // the result, so a cancelExport called from onExportEnd does nothing.
                        exportEditor.release();
                        exportEditor = null;
                        exportListener.onExportEnd(result);
                    }
                });
        // A negative value returned by save itself is passed straight to onExportEnd.
        if (result < RESULT_SUCCESS) {
            exportListener.onExportEnd(result);
        }
        return this;

    }

    /**
     * 渲染成视频 ,内部调用{@link EnhanceVideoEditor#save(String, VideoEncodingConfig, AacEncoderConfig, boolean,
     * OnSaveListener)}.异常抛出在{@link com.rd.vecore.listener.ExportListener#onExportEnd(int)}.
     *
     * @param context        Activity
     * @param targetPath     保存路径
     * @param config         视频参数配置
     * @param exportListener 导出监听
     */
    @Deprecated
    public void save(Context context, String targetPath, VideoConfig config, ExportListener exportListener) {
        export(context, targetPath, config, exportListener);
    }

    @Deprecated
    public void cancelSave() {
        cancelExport();
    }

    private void saveWatermarkImage(View source, String path) {
        // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the view measures at its natural
        // content size before being laid out at that size.
        source.measure(0, 0);
        source.layout(0, 0, source.getMeasuredWidth(),
                source.getMeasuredHeight());
        Bitmap bitmap = renderView(source);
        // The file is written only when external storage is mounted. Otherwise the thrown
        // exception is caught and printed, and addWatermarkSource later skips the missing file.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        try {
            if (sdCardExist) {
                File file = new File(path);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } else {
                throw new Exception("水印文件创建失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        source.destroyDrawingCache();
    }

    /**
     * Draws the view into a new ARGB bitmap sized from the view's current layout.
     * saveWatermarkImage lays the view out first, so this uses its measured size.
     */
    private Bitmap renderView(View source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        source.layout(0, 0, source.getWidth(), source.getHeight());
        source.draw(canvas);
        return bitmap;
    }

    /**
     * 取消渲染
     *
     * @return this
     */
    public VirtualVideo cancelExport() {
        // Does nothing when no export is running or the last export has already finished and
        // released its editor.
        if (exportEditor != null)
            exportEditor.cancelSave();
        return this;
    }

    private void addWatermarkSource(Watermark wm, EnhanceVideoEditor editor) {
        // A null or empty path, or a file that does not exist, adds no watermark and raises no
        // error.
        if (wm.getPath() == null || TextUtils.isEmpty(wm.getPath())
                || !new File(wm.getPath()).exists()) {
            return;
        }
        SubtitleEffectsObject watermark;
        VideoEncodingConfig config = new VideoEncodingConfig();
        // Reads the watermark image's pixel size with getMediaInfo, so that size is used before
        // any scaling.
        EnhanceVideoEditor.getMediaInfo(wm.getPath(), config, null);
        int height = config.getVideoHeight();
        int width = config.getVideoWidth();
        RectF showRF = wm.getShowRect();
        watermark = new SubtitleEffectsObject(wm.getPath(), width, height);
        Rect r = new Rect();
        int x = 0;
        int y = 0;
        // The right and bottom values scale the image size, while left and top place it as
        // fractions of the remaining space. For example, with a 1280x720 output, a 200x100 image
        // and a rect of (1, 0, 0.5, 0.5), the watermark is 100x50 at x = 1180, y = 0, which is the
        // top-right corner.
        if (showRF != null) {
            if (showRF.right > 0) {
                width = (int) (showRF.right * width);
            }
            if (showRF.bottom > 0) {
                height = (int) (showRF.bottom * height);
            }
            x = (int) (showRF.left * (outputSize.width - width));
            y = (int) (showRF.top * (outputSize.height - height));
        }
        r.set(x, y, x + width, y + height);
        watermark.setShowRectangle(r, r, width, height);
        watermark
                .setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
        // The end time is the larger of the watermark's own end and the total scene duration, so
        // the watermark lasts at least until the end of the video.
        watermark.setTimelineRange((int) (wm.getStartTime() * 1000),
                (int) (Math.max(wm.getEndTime(), getDuration()) * 1000));

        watermark.setLayoutMode(0);
        editor.addDataSource(watermark);
    }

    /**
     * Adds two AnimationEffects and a static image object, all timed with negative millisecond
     * values derived from the trailer durations. For example, a 0.5 s fade and a 2 s trailer give
     * -2500 for the first effect and -2000 for the second effect and the image.
     */
    private void addTrailer(EnhanceVideoEditor editor) {
        if (trailer.getPath() != null) {
            ImageObject object;
            // This ImageObject is used only to read the trailer image's width and height, and it
            // is recycled once the subtitle object has been added.
            object = (ImageObject) EnhanceVideoEditor
                    .createMediaObject(trailer.getPath());
            if (object != null) {
                try {
                    AnimationEffects af = new AnimationEffects(
                            65537,
                            -(int) ((trailer.getFadeDuration() + trailer
                                    .getTrailerDuration()) * 1000), 0);
                    af.setFadeInOut(
                            (int) (trailer.getFadeDuration() * 1000), 0);
                    editor.addDataSource(af);
                    // temple end
                    af = new AnimationEffects(
                            257,
                            -(int) (trailer.getTrailerDuration() * 1000), 0);
                    editor.addDataSource(af);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SubtitleEffectsObject titles = new SubtitleEffectsObject(
                        trailer.getPath(), object.getWidth(), object.getHeight());
                titles.setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
                titles.setTimelineRange(
                        -(int) (trailer.getTrailerDuration() * 1000), 0);
                titles.setSmartFadeInOut(true);
                titles.setLayoutMode(1);
                titles.setFadeInOut(
                        (int) (trailer.getFadeDuration() * 1000), 0);
                editor.addDataSource(titles);
                object.recycle();
            }
        }
    }

    /**
     * 清空全部素材与特效并释放编辑器，使用GC以缩减内存
     */
    synchronized public void reset() {
        // Clears every scene, track, effect and subtitle list and releases both editors. The
        // watermark, the trailer, exportDuration, outputSize and aspectRatio keep their values.
        playbackActive = false;
        mvMusicRemoved = false;
        mvId = 0;
        videoAudioObjects.clear();
        extraMusicObjects.clear();
        musicObjects.clear();
        animationEffects.clear();
        // Detaches each model from its audio object before the list is cleared.
        for (Music music : musicList)
            music.setAudioObject(null);
        musicList.clear();
        effects.clear();
        effectsByType.clear();
        mediaObjects.clear();
        scenes.clear();
        subtitles.clear();

        if (exportEditor != null) {
            exportEditor.release();
            exportEditor = null;
        }
        if (previewEditor != null) {
            previewEditor.release();
            previewEditor = null;
        }
        filterType = 0;
        titlingEnabled = true;
        // Only a request to the garbage collector; the runtime decides whether it runs.
        System.gc();

    }

    /**
     * 设置所有原声和背景音乐混音音量
     *
     * @param mixFactor (0-200)
     */
    public void setOriginalMixFactor(int mixFactor) {

        // Affects the kept audio of video clips and the looping tracks from addMusic(..., true).
        // Background music in musicObjects is left alone, and only objects that already exist are
        // changed.
        for (int i = 0; i < videoAudioObjects.size(); i++)
            videoAudioObjects.get(i).setMixFactor(mixFactor);
        for (int i = 0; i < extraMusicObjects.size(); i++)
            extraMusicObjects.get(i).setMixFactor(mixFactor);

    }

    /**
     * 设置背景音乐音量
     *
     * @param mixFactor (0-200)
     */
    public void setMusicMixFactor(int mixFactor) {
        // Changes only the non-looping tracks, and only those that have already been added.
        for (int i = 0; i < musicObjects.size(); i++)
            musicObjects.get(i).setMixFactor(mixFactor);
    }

    /**
     * 弹窗处逻辑使用,调用其它接口前需要调用
     *
     * @param enable 默认true
     */
    public void setEnableTitlingAndSpEffectOuter(boolean enable) {
        // Changes only the order in which template objects and subtitles are added at the next
        // build.
        titlingEnabled = enable;
    }

    /**
     * 预览专用
     *
     * @param playback 预览播放器
     * @throws com.rd.vecore.exception.InvalidStateException 构建失败时
     */
    synchronized public void build(VirtualVideoView playback)
            throws InvalidStateException {
        // A null view makes this a no-op, and playbackActive stays unchanged.
        if (playback != null) {
            // A view showing a different VirtualVideo is reset first, so objects from both do not
            // end up mixed together.
            if (playback.getVirtualVideo() != this) {
                playback.reset();
            }
            outputSize.set(0, 0);
            // The view's ratio is saved in the field, so later snapshot builds use the same ratio.
            aspectRatio = playback.getPreviewAspectRatio();
            // outputSize was just zeroed, so the longer side targets 640, with aspect-ratio
            // keeping and square calculation both off.
            getMediaObjectOutSize(
                    (ArrayList) scenes,
                    aspectRatio,
                    outputSize);
            // Media objects must be built before transitions, because buildTransitions pairs
            // entries of mediaObjects.
            List<MediaObject> objects = buildMediaObjects();
            List<AnimationEffects> animation = buildAnimationEffects();
            animationEffects.clear();

            if (animation.size() > 0) {
                animationEffects.addAll(animation);
            }
            if (objects != null) {
                for (MediaObject object : objects) {
                    // Objects with zero or negative duration are logged and left out.
                    // buildTransitions still indexes the full mediaObjects list, including them.
                    if (object.getDuration() > 0) {
                        playback.addMediaObject(object);
                    } else {
                        LogUtil.i(TAG, "build: " + object.getMediaFilePath()
                                + " time line error");
                    }
                }
            }
            List<Transition> transitions = buildTransitions();
            List<SubtitleEffectsObject> sub = buildSubtitleEffects();
            // When titling is enabled, template objects are added before subtitles; otherwise
            // subtitles go first. The same objects are added either way.
            if (titlingEnabled) {
                addTitleObjects(playback, (EnhanceVideoEditor) null);
                for (SubtitleEffectsObject subtitleEffectsObject : sub) {
                    playback.addMediaObject(subtitleEffectsObject);
                }
            } else {
                for (SubtitleEffectsObject subtitleEffectsObject : sub) {
                    playback.addMediaObject(subtitleEffectsObject);
                }
                addTitleObjects(playback, (EnhanceVideoEditor) null);
            }

            // Looping tracks are added before background music. The false flag keeps existing
            // audio, unlike the true flag used by updateMusic.
            for (int i = 0; i < extraMusicObjects.size(); i++) {
                playback.addAudioObject(extraMusicObjects.get(i), false);
            }
            for (int i = 0; i < musicObjects.size(); i++) {
                playback.addAudioObject(musicObjects.get(i), false);
            }
            for (AnimationEffects effect : animationEffects) {
                playback.addMediaObject(effect);
            }
            for (Transition transition : transitions) {
                playback.addMediaObject(transition);
            }
            // auto repeat
            playback.applyPreviewSettings(outputSize.max(), playback.getPreviewAspectRatio(), false);
            playback.seekTo(0);
            playbackActive = true;
        }

    }

    /**
     * 添加弹窗处理
     *
     * @param playback 预览播放器,为null时添加到editor
     * @param editor   导出或截图用编辑器
     */
    private void addTitleObjects(VirtualVideoView playback, EnhanceVideoEditor editor) {
        // A null project adds nothing. When both a view and an editor are given, objects go only
        // to the view.
        MvProject te = RdVECore.findProject(mvId);
        if (te != null) {
            List<MediaObject> list = te.getMediaObjects();
            if (list != null) {
                for (MediaObject object : list) {
                    if (playback != null) {
                        playback.addMediaObject(object);
                    } else if (editor != null) {
                        editor.addDataSource(object);
                    }
                }
            }
            // The second set comes from RdVECore.getMediaObjects, which also receives the
            // mvMusicRemoved flag set by removeMVMusic.
            list = RdVECore.getMediaObjects(te, mvMusicRemoved);
            if (list != null) {
                for (MediaObject object : list) {
                    if (playback != null) {
                        playback.addMediaObject(object);
                    } else if (editor != null) {
                        editor.addDataSource(object);
                    }
                }
            }
        }
    }

    /**
     * 添加素材
     *
     * @param editor       目标编辑器
     * @param aspectRatio  输出宽高比
     * @param autoCalcSize 是否计算正方形输出大小
     * @throws InvalidStateException 构建失败时
     */
    synchronized private void buildInto(EnhanceVideoEditor editor, float aspectRatio, boolean autoCalcSize)
            throws InvalidStateException {
        // autoCalcSize goes through as calcSquareSize, and aspect-ratio keeping is always off. The
        // incoming outputSize still sets the target side.
        getMediaObjectOutSize(
                (ArrayList) scenes, aspectRatio,
                outputSize, false, autoCalcSize);
        List<MediaObject> objects = buildMediaObjects();
        List<AnimationEffects> animation = buildAnimationEffects();
        animationEffects.clear();

        if (animation.size() > 0) {
            animationEffects.addAll(animation);
        }
        if (objects != null) {
            for (MediaObject object : objects) {
                if (object.getDuration() > 0) {
                    editor.addDataSource(object);
                } else {
                    LogUtil.i(TAG, "build:( " + object.getMediaFilePath()
                            + " time line error");
                }
            }
        }
        List<Transition> transitions = buildTransitions();

        // The editor receives music before subtitles and template objects, while the preview build
        // adds music after them.
        for (int i = 0; i < extraMusicObjects.size(); i++) {
            editor.addDataSource(extraMusicObjects.get(i));
        }
        for (int i = 0; i < musicObjects.size(); i++) {
            editor.addDataSource(musicObjects.get(i));
        }
        List<SubtitleEffectsObject> sub = buildSubtitleEffects();
        if (titlingEnabled) {
            addTitleObjects((VirtualVideoView) null, editor);
            for (SubtitleEffectsObject subtitleEffectsObject : sub) {
                editor.addDataSource(subtitleEffectsObject);
            }
        } else {
            for (SubtitleEffectsObject subtitleEffectsObject : sub) {
                editor.addDataSource(subtitleEffectsObject);
            }
            addTitleObjects((VirtualVideoView) null, editor);
        }
        for (AnimationEffects effect : animationEffects) {
            editor.addDataSource(effect);
        }
        for (Transition transition : transitions) {
            editor.addDataSource(transition);
        }
    }

    /**
     * 更新音轨 <b>必须确保该任务再绘制线程完成</b> 用户 拖动音频编辑
     *
     * @param playback 预览播放器
     */
    synchronized public void updateMusic(VirtualVideoView playback) {
        // A null object with the true flag clears the view's audio before every track is re-added,
        // looping tracks first.
        playback.addAudioObject(null, true);
        // clear用于重新插入
        for (int i = 0; i < extraMusicObjects.size(); i++) {
            playback.addAudioObject(extraMusicObjects.get(i), false);
        }
        for (int i = 0; i < musicObjects.size(); i++) {
            playback.addAudioObject(musicObjects.get(i), false);
        }

    }

    /**
     * 更新特效,该各方法用户滤镜特效有关的操作(编辑操作)
     *
     * @param playback 预览播放器
     */
    public void updateEffects(VirtualVideoView playback) {
        // Each old effect is swapped out of the view with (old, null) and recycled. The new set is
        // then built from the current effects and added with (null, new). Unlike the other build
        // methods, this one is not synchronized.
        for (AnimationEffects animationEffects : animationEffects) {
            playback.updateMediaObject(animationEffects, null);
            animationEffects.recycle();
        }
        animationEffects.clear();

        List<AnimationEffects> animations = buildAnimationEffects();
        if (animations.size() > 0) {
            animationEffects.addAll(animations);
        }
        for (AnimationEffects animationEffects : animationEffects) {
            playback.updateMediaObject(null, animationEffects);
        }

    }

    /**
     * lastTime is the running timeline position in milliseconds. In LINEAR_MODE, each clip
     * advances it by its length minus the scene's transition overlap. In other modes, clips
     * without their own timeline are stacked over [lastTime, lastTime + scene duration], and the
     * scene then advances lastTime by its duration.
     */
    private List<MediaObject> buildMediaObjects() {
        mediaObjects.clear();
        videoAudioObjects.clear();

        int lastTime = 0;
        for (int i = 0; i < scenes.size(); ++i) {
            Scene scene = scenes.get(i);
            // With an export limit set, scenes that start at or after the limit end the loop; for
            // example, with a 10000 ms limit, a scene starting at 10000 is not built.
            if (exportDuration == 0 || exportDuration > lastTime) {
                List<com.rd.vecore.models.MediaObject> subObjects = scene
                        .getAllMedia();
                if (subObjects != null && subObjects.size() != 0) {

                    PermutationMode pm = scene.getPermutationMode();
                    int sceneTransDuration = 0;
                    for (int j = 0; j < subObjects.size(); ++j) {
                        com.rd.vecore.models.MediaObject mediaObject = subObjects
                                .get(j);

                        com.rd.vecore.models.Transition transition = scene
                                .getTransition();
                        // The overlap counts only when a next scene exists, both scenes last at
                        // least 0.5 s, and the transition is not a blink or null type. For
                        // example, a linear scene holding a 3 s video with a 1 s overlap
                        // transition advances lastTime by 2000.
                        if (i < scenes.size() - 1) {
                            Scene nxtScene = scenes.get(i + 1);
                            if (scene.getDuration() >= 0.5
                                    && nxtScene.getDuration() >= 0.5
                                    && transition != null
                                    && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                                    && transition.getType() != TransitionType.TRANSITION_BLINK_BLACK
                                    && transition.getType() != TransitionType.TRANSITION_NULL) {
                                sceneTransDuration = (int) (transition
                                        .getDuration() * 1000);
                            }
                        }
                        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                            ImageObject imageObject = new ImageObject(
                                    mediaObject.getMediaPath(),
                                    (int) (mediaObject.getIntrinsicDuration() * 1000),
                                    mediaObject.getWidth(),
                                    mediaObject.getHeight());
                            applyImageSettings(imageObject, mediaObject,
                                    outputSize);

                            // In combination mode, images stack statically. If applyImageSettings
                            // set no timeline, they cover the whole scene span from lastTime.
                            if (pm == PermutationMode.COMBINATION_MODE) {
                                imageObject.setLayoutMode(0);
                                imageObject
                                        .setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
                                if (imageObject.getTimelineTo() == 0)
                                    imageObject.setTimelineRange(
                                            lastTime,
                                            (int) (lastTime + scene
                                                    .getDuration() * 1000));
                            } else if (pm == PermutationMode.LINEAR_MODE) {
                                // Images are cut to the time left before the limit. For example,
                                // with a 10000 ms limit, lastTime 8000 and a 5000 ms image, the
                                // time range becomes 0..2000. lastTime still advances by the
                                // intrinsic length, not the cut one.
                                if (exportDuration != 0
                                        && imageObject.getIntrinsicDuration()
                                        + lastTime > exportDuration)
                                    imageObject.setTimeRange(0, exportDuration
                                            - lastTime);
                                lastTime += imageObject.getIntrinsicDuration()
                                        - sceneTransDuration;
                            }

                            mediaObjects.add(imageObject);

                        } else {

                            VideoObject videoObject = new VideoObject(
                                    mediaObject.getMediaPath(),
                                    (int) (mediaObject.getIntrinsicDuration() * 1000),
                                    mediaObject.getWidth(),
                                    mediaObject.getHeight());
                            applyImageSettings(videoObject, mediaObject,
                                    outputSize);
                            videoObject.setMixFactor(mediaObject.getMixFactor());
                            videoObject.setSpeed(mediaObject.getSpeed());
                            videoObject.enableForceSW(mediaObject.isForceSWDecoder());

                            if (pm == PermutationMode.COMBINATION_MODE) {
                                videoObject.setLayoutMode(0);
                                if (videoObject.getTimelineTo() == 0) {
                                    videoObject.setTimelineRange(
                                            lastTime,
                                            (int) (lastTime + scene
                                                    .getDuration() * 1000));
                                }
                            }
                            // Videos are trimmed in either mode, keeping their start. For example,
                            // with timeStart 1000, duration 6000, lastTime 7000 and a 10000 ms
                            // limit, the range becomes 1000..4000.
                            if (exportDuration != 0
                                    && (videoObject.getDuration() + lastTime > exportDuration)) {
                                videoObject.setTimeRange(
                                        videoObject.getTimeStart(),
                                        videoObject.getTimeStart()
                                                + exportDuration - lastTime);
                            }
                            mediaObjects.add(videoObject);
                            // Only clips with audio that is not muted are collected into
                            // videoAudioObjects, so setOriginalMixFactor reaches only those.
                            if (mediaObject.isHasAudio()) {
                                videoObject.setAudioMute(mediaObject
                                        .isAudioMute());
                                if (!mediaObject.isAudioMute()) {
                                    videoObject.setMixFactor(mediaObject
                                            .getMixFactor());
                                    videoAudioObjects.add(videoObject);
                                }
                            }
                            if (pm == PermutationMode.LINEAR_MODE) {
                                lastTime += videoObject.getDuration()
                                        - sceneTransDuration;
                            }

                        }
                    }
                    // For a non-linear scene, the timeline advances by the scene duration; for
                    // example, 2.5 s adds 2500 after truncation to int.
                    if (pm != PermutationMode.LINEAR_MODE) {
                        lastTime += scene.getDuration() * 1000;
                    }
                }
            } else {
                break;
            }
        }

        // Only the first effect in the SLOW through REVERSE ordinal range is applied to the built
        // objects. Any later effects in that range are ignored.
        for (EffectResource effect : effects) {
            if (effect.getEffectType().ordinal() >= EffectType.SLOW.ordinal()
                    && effect.getEffectType().ordinal() <= EffectType.REVERSE
                    .ordinal()) {
                EffectApplier.apply(effect, mediaObjects,
                        effect.getExtraArgs());
                break;

            }
        }

        // Reapplies the stored filter, because every object in mediaObjects was just created.
        changeFilter(filterType);
        return mediaObjects;

    }

    /**
     * Centres a rectangle with width/height ratio targetSize inside the parent. For example, a
     * 1000x500 parent with ratio 1.778 gets width round(889) and spans 55.5..944.5 by 0..500. A
     * 400x500 parent with ratio 1 gets a 400x400 box at top 50, bottom 450.
     */
    private static void fitRectF(float parentWidth, float parentHeight,
                                 float targetSize, RectF fitRectF) {
        int ntScaleWidth = Math.round(parentHeight * targetSize);
        if (parentWidth >= ntScaleWidth) {
            float temp = (parentWidth - ntScaleWidth) / 2;
            fitRectF.left = temp;
            fitRectF.right = temp + ntScaleWidth;

            fitRectF.top = 0;
            fitRectF.bottom = parentHeight;
        } else {
            int ntScaleHeight = (int) ((parentWidth) / targetSize);
            fitRectF.left = 0;
            fitRectF.right = parentWidth;

            float temp = (parentHeight - ntScaleHeight) / 2;
            fitRectF.top = temp;
            fitRectF.bottom = temp + ntScaleHeight;

        }

    }

    /**
     * The show rect is given as fractions and scaled by outputSize. For example, (0, 0, 0.5, 1) on
     * 1280x720 becomes (0, 0, 640, 720). A null or empty show rect leaves show null and the layout
     * mode unset here.
     */
    private static void applyImageSettings(ImageObject obj,
                                           com.rd.vecore.models.MediaObject scene, Size outputSize) {
        Rect sourceRect = null;
        RectF show = null;
        boolean hasShowRect = false;
        if (scene.getShowRectF() != null && !scene.getShowRectF().isEmpty()) {
            hasShowRect = true;
            show = new RectF(scene.getShowRectF());
            if (outputSize != null) {
                show.left *= outputSize.width;
                show.right *= outputSize.width;
                show.top *= outputSize.height;
                show.bottom *= outputSize.height;
            }
        }
        // Fit mode maps to a layout mode: KEEP_ASPECTRATIO gives 1, IGNORE_ASPECTRATIO gives 0,
        // and any other mode gives 2.
        if (hasShowRect) {
            if (scene.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {
                obj.setLayoutMode(1);
            } else if (scene.getAspectRatioFitMode() == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
                obj.setLayoutMode(0);
            } else {
                obj.setLayoutMode(2);
            }
        }
        // An explicit clip rect wins over the fit-mode crop and forces layout mode 1. Its width
        // and height are aligned to a multiple of 2 by MiscUtils.alignValue.
        if (scene.getClipRectF() != null && !scene.getClipRectF().isEmpty()) {
            sourceRect = new Rect();
            obj.setLayoutMode(1);
            // 截取大小2字节对齐
            sourceRect.left = (int) scene.getClipRectF().left;
            sourceRect.top = (int) scene.getClipRectF().top;
            sourceRect.right = sourceRect.left
                    + MiscUtils.alignValue(
                    (int) scene.getClipRectF().width(), 2);
            sourceRect.bottom = sourceRect.top
                    + MiscUtils.alignValue((int) scene
                    .getClipRectF().height(), 2);
        } else if (hasShowRect) {
            // Expanding mode lets getClipSrcRect pick a source crop that matches the show rect's
            // width/height ratio.
            if (scene.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
                sourceRect = new Rect();
                MediaObject.getClipSrcRect(scene.getWidth(), scene.getHeight(),
                        show.width() / show.height(), sourceRect);
            } else if (scene.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO) {

                // Keep mode shrinks the show rect to a centred box with the source's ratio and
                // uses the full source frame. The added 0f forces float division of width by
                // height.
                RectF temp = new RectF();
                fitRectF(show.width(), show.height(),
                        scene.getWidth() / (scene.getHeight() + 0f), temp);
                show = new RectF(show.left + temp.left, show.top + temp.top,
                        show.left + temp.right, show.top + temp.bottom);
                sourceRect = new Rect(0, 0, scene.getWidth(), scene.getHeight());
            }
        }

        // Without a show rect or a clip, null is passed for both.
        obj.setShowRectangle(show, show, 0, 0);
        obj.setClipRectangle(sourceRect, sourceRect);
        obj.setAngle(scene.getAngle());
        // The intrinsic duration is replaced only when the model gives a positive value, so a 0
        // keeps the length given to the constructor.
        if (scene.getIntrinsicDuration() > 0) {
            obj.setIntrinsicDuration((int) (scene.getIntrinsicDuration() * 1000));
        }

        obj.setTimeRange((int) (scene.getTrimStart() * 1000),
                (int) (scene.getTrimEnd() * 1000));
        // Horizontal flip maps to 1, vertical to 2, and anything else to 0.
        if (scene.getFlipType() == FlipType.FLIP_TYPE_HORIZONTAL)
            obj.setFlipType(1);
        else if (scene.getFlipType() == FlipType.FLIP_TYPE_VERTICAL)
            obj.setFlipType(2);
        else
            obj.setFlipType(0);

        // The gray media is applied only when its file exists, and it uses the clip rectangle set
        // just above.
        if (scene.getGrayMediaFilePath() != null
                && !TextUtils.isEmpty(scene.getGrayMediaFilePath())
                && new File(scene.getGrayMediaFilePath()).exists()) {
            obj.setGrayMediaFilePath(scene.getGrayMediaFilePath(),
                    scene.getMinGrayValue(), scene.getMaxGaryVaule(),
                    obj.getClipRectangleStart());
        }
        // The timeline is set only when the model's end is non-zero. buildMediaObjects checks for
        // a zero end afterwards to fill in combination-mode times.
        if (scene.getTimelineTo() != 0)
            obj.setTimelineRange(toMillis(scene.getTimelineFrom()),
                    toMillis(scene.getTimelineTo()));

    }

    /**
     * Truncates toward zero; for example, 1.9999 s gives 1999 ms.
     */
    private static int toMillis(float time) {
        return (int) (time * 1000);
    }

    /**
     * Only effects in the TREMBLE through SPOTLIGHT ordinal range are used. Two or more go through
     * mergeEffects so that their time spans do not overlap, and exactly one is used as it is. Each
     * resulting effect is then expanded by EffectAnimationBuilder.
     */
    private List<AnimationEffects> buildAnimationEffects() {
        List<AnimationEffects> objects = new ArrayList<>();
        // 自定义特效.
        List<EffectResource> result = new ArrayList<>();
        List<EffectResource> effect = new ArrayList<>();
        for (EffectResource item : effects) {
            if (item.getEffectType().ordinal() >= EffectType.TREMBLE.ordinal()
                    && item.getEffectType().ordinal() <= EffectType.SPOTLIGHT
                    .ordinal()) {
                effect.add(item);
            }
        }
        // mergeEffects returns false for zero or one effect, and then the single effect, if there
        // is one, is taken directly.
        if (!mergeEffects(result, effect)) {
            if (effect.size() > 0) {
                result.add(effect.get(0));
            }
        }
        for (EffectResource item : result) {
            List<AnimationEffects> list = EffectAnimationBuilder
                    .build(item);
            if (list != null)
                objects.addAll(list);

        }

        return objects;

    }

    /**
     * Show rect fractions are scaled to outputSize pixels. A null show rect is passed as null
     * together with the output size.
     */
    private List<SubtitleEffectsObject> buildSubtitleEffects() {
        List<SubtitleEffectsObject> list = new ArrayList<>();
        for (SubtitleObject item : subtitles) {
            SubtitleEffectsObject sub = new SubtitleEffectsObject(item.getPath(),
                    item.getWidth(), item.getHeight());
            RectF clip = null;
            if (item.getShowRectF() != null) {
                clip = new RectF(item.getShowRectF());
                clip.left *= outputSize.width;
                clip.right *= outputSize.width;
                clip.top *= outputSize.height;
                clip.bottom *= outputSize.height;

            }
            sub.setShowRectangle(clip, clip, outputSize.width, outputSize.height);
            sub.setTimelineRange((int) (item.getTimelineStart() * 1000),
                    (int) (item.getTimelineEnd() * 1000));
            sub.setFadeInOut((int) (item.getFadeInTime() * 1000),
                    (int) (item.getFadeOutTime() * 1000));
            list.add(sub);
        }
        return list;
    }

    /**
     * Scene i's transition joins mediaObjects[i] and [i + 1], so the pairing follows object
     * positions, not scene contents. The loop stops once either index runs past the built objects.
     * Both ends need at least 500 ms, and a gray transition also needs an alpha path. Any
     * exception for one pair is printed and the loop moves on.
     */
    private List<Transition> buildTransitions() {
        List<Transition> list = new ArrayList<>();
        for (int i = 0; i < scenes.size() && i < scenes.size(); i++) {
            try {
                com.rd.vecore.models.Transition trans = scenes.get(i)
                        .getTransition();

                if (trans != null) {
                    if (i >= mediaObjects.size())
                        break;
                    ImageObject pre = (ImageObject) mediaObjects.get(i);
                    if (i + 1 >= scenes.size() || i + 1 >= mediaObjects.size())
                        break;
                    ImageObject cur = (ImageObject) mediaObjects.get(i + 1);

                    if (pre.getDuration() >= 500 && cur.getDuration() >= 500) {
                        int duration = (int) (trans.getDuration() * 1000);
                        Transition t = null;
                        if (trans.getType() == TransitionType.TRANSITION_OVERLAP) {
                            t = new TransitionOverlap(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_BLINK_BLACK) {
                            t = new TransitionBlinkBlack(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_BLINK_WHITE) {
                            t = new TransitionBlinkWhite(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_TO_DOWN) {
                            t = new TransitionDown(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_TO_UP) {
                            t = new TransitionUp(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_TO_LEFT) {
                            t = new TransitionLeft(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_TO_RIGHT) {
                            t = new TransitionRight(pre, cur, duration);
                        } else if (trans.getType() == TransitionType.TRANSITION_GRAY
                                && trans.getGrayAlphaPath() != null) {
                            t = new TransitionGray(pre, cur,
                                    trans.getGrayAlphaPath(), duration);
                        }
                        if (t != null) {
                            list.add(t);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;

    }

    /**
     * Effects are grouped by type ordinal, and each group is seeded when its type first appears. A
     * later effect of the same type either merges with the entries it intersects or is copied in.
     * A later effect of another type trims the group's entries so they do not overlap it. Groups
     * are then appended in ascending ordinal order.
     */
    private boolean mergeEffects(List<EffectResource> result,
                                 List<EffectResource> effect) {
        if (effect.size() > 1) {
            // 同类合并处理
            SparseArray<List<EffectResource>> items = new SparseArray<>();
            int index = 0;
            do {
                int type = effect.get(index).getEffectType().ordinal();
                List<EffectResource> list = items.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    items.append(type, list);
                    EffectResource fx = effect.get(index);
                    list.add(fx);
                    for (int j = index + 1; j < effect.size(); j++) {
                        EffectResource fx2 = effect.get(j);
                        if (fx2.getEffectType() == fx.getEffectType()) {
                            // 检查是否相交
                            if (fx2.intersects(list)) {
                                // 合并
                                EffectResource newFx = new EffectResource(fx2);
                                // The merged copy spans the union with the group, and the entries
                                // it fully contains are removed before it is added.
                                newFx.union(list);
                                // 剔除无效
                                ListIterator<EffectResource> itr = list.listIterator();
                                while (itr.hasNext()) {
                                    if (newFx.contains(itr.next())) {
                                        itr.remove();
                                    }
                                }
                                list.add(newFx);
                            } else {
                                list.add(new EffectResource(fx2));
                            }
                        } else {
                            // 确保时间间隔互斥
                            ListIterator<EffectResource> itr = list.listIterator();
                            while (itr.hasNext()) {
                                EffectResource f0 = itr.next();
                                // f0 包含在fx2
                                if (fx2.contains(f0)) {
                                    itr.remove();// remove src.
                                    continue;
                                }
                                // fx2 包含在f0,拆分f0
                                if (f0.contains(fx2)) {
                                    itr.remove();// must remove src.
                                    if (f0.getTimeStart() < fx2.getTimeStart()) {
                                        EffectResource f = new EffectResource(f0.getEffectType(),
                                                f0.getTimeStart(), fx2
                                                .getTimeStart(), f0
                                                .getResourceStore());
                                        itr.add(f);
                                    }
                                    if (fx2.getTimeEnd() < f0.getTimeEnd()) {
                                        EffectResource f = new EffectResource(f0.getEffectType(),
                                                fx2.getTimeEnd(), f0
                                                .getTimeEnd(), f0.getResourceStore());
                                        itr.add(f);
                                    }
                                    continue;
                                }
                                // A partial overlap clips the entry. For example, 2..5 against
                                // 4..7 ends at 4, and 5..9 against 3..6 starts at 6.
                                if (fx2.intersects(f0)) {
                                    if (f0.getTimeEnd() > fx2.getTimeStart() && f0.getTimeStart() < fx2.getTimeStart()) {
                                        f0.setTimeEnd(fx2.getTimeStart());
                                        continue;
                                    }
                                    if (f0.getTimeStart() < fx2.getTimeEnd() && f0.getTimeStart() > fx2.getTimeStart()) {
                                        f0.setTimeStart(fx2.getTimeEnd());
                                        continue;
                                    }
                                }
                            }
                        }
                    }

                }
                index++;
            } while (index < effect.size());
            for (int i = 0; i < items.size(); i++) {
                List<EffectResource> item = items.valueAt(i);
                result.addAll(item);
            }
            return true;
        }
        return false;
    }

    /**
     * 创建背景音乐
     */
    public static Music createMusic(String filePath) {
        // Only builds the model; the file is first opened when the music is added.
        return new Music(filePath);
    }

    /**
     * 创建Scene时，可为每段视频指定路径.
     *
     * @return Scene对象.
     */
    public static Scene createScene() {
        return new Scene();
    }


    /**
     * 全局变量,设置导出的时长，秒为单位
     *
     * @param exportTime 导出时长(秒)
     */
    public void setExportDuration(float exportTime) {
        // Seconds become truncated milliseconds; for example, 12.5 gives 12500. A value of 0
        // removes the limit, and the change applies at the next build.
        exportDuration = (int) (exportTime * 1000);
    }

    /**
     * 获取多媒体参数信息(不获取音频参数)
     *
     * @see #getMediaInfo(String, VideoConfig, boolean)
     */
    public static float getMediaInfo(String path, VideoConfig config) {
        return getMediaInfo(path, config, false);
    }

    /**
     * 获取多媒体参数信息
     *
     * @param path     文件路径
     * @param outParam 输出参数
     * @param getAudio 是否同时获取音频参数
     * @return 时长(秒)，失败时返回错误码
     */
    public static float getMediaInfo(String path, VideoConfig outParam,
                                     boolean getAudio) {
        // Asking for audio creates an audio config when the caller has none, and its values are
        // copied back through setAudioEncodingParameters. With a null config, nothing is filled or
        // copied back.
        VideoEncodingConfig output = null;
        AacEncoderConfig op = null;
        if (outParam != null) {
            output = outParam.getVideoConfiguration();
            if (getAudio) {
                op = outParam.getAudioConfiguration();
                if (op == null) {
                    op = new AacEncoderConfig();
                }
            }
        }
        int dur = EnhanceVideoEditor.getMediaInfo(path, output, op, getAudio);
        if (getAudio && op != null) {
            outParam.setAudioEncodingParameters(op.getNumChannels(),
                    op.getInSamplerate(), op.getBitrate());
        }
        // A positive millisecond result is returned in seconds, so 12345 becomes 12.345. A result
        // of zero or below is returned unchanged as a code.
        return dur > 0 ? dur / 1000f : dur;

    }

    /**
     * 计算素材输出宽高(默认不启用保持宽高比处理)
     *
     * @param objects     素材列表
     * @param aspectRatio 输出宽高比
     * @param out         输出宽高
     * @return 宽高比,宽支持
     */
    public static float getMediaObjectOutSize(List<Scene> objects,
                                              float aspectRatio, Size out) {
        return getMediaObjectOutSize(objects, aspectRatio, out, false, false);
    }

    /**
     * 计算素材输出宽高
     *
     * @param enable 是否开启保持宽高比处理
     * @return 宽高比
     * @see #getMediaObjectOutSize(List, float, Size)
     */
    public static float getMediaObjectOutSize(List<Scene> objects,
                                              float aspectRatio, Size out, boolean enable, boolean calcSquareSize) {
        // Scenes act as aspect-ratio providers. The longer side of out sets the target size, or
        // 640 when out is 0x0, and the result is written back into out.
        List<AspectRatioProvider> providers = new ArrayList<>();
        for (Scene item : objects)
            providers.add(item);
        return EnhanceVideoEditor.getMediaObjectOutSize(
                providers,
                out,
                aspectRatio,
                out.max() > 0 ? out.max() : 640,
                enable, calcSquareSize);

    }

    /**
     * Same as reset, so the object can be built again afterwards.
     */
    public void release() {
        reset();

    }


    /**
     * 时间线监听,用于回调预览
     */
    public interface OnInfoListener {
        /**
         * 渲染编辑器回调
         */
        boolean onInfo(int what, int param, Object obj);
    }

    /**
     * Returns the text after the last dot anywhere in the path, or "" when there is no dot; for
     * example, "a.b/c" gives "b/c".
     */
    private static String getFileExtension(String filePath) {
        int index = filePath.lastIndexOf(".");
        if (index >= 0)
            return filePath.substring(index + 1);
        return "";
    }

    /**
     * 修正预览目标
     *
     * @param witdh      src width
     * @param heigth     src hegith
     * @param out        修正者
     * @param targetSize 目标大小
     */
    public static void fixZoomTarget(int witdh, int heigth, Rect out, int targetSize) {
        // The target is clamped to 176..3840. A source that fits is kept as it is without
        // alignment. Otherwise the longer side becomes the target and the other side is scaled to
        // match; for example, 1920x1080 with target 720 uses scale 0.375, giving 720 by 405 before
        // both sides are aligned to 2.
        if (out != null) {
            targetSize = Math.max(176, Math.min(3840, targetSize));
            if (witdh <= targetSize && heigth <= targetSize) {
                out.set(0, 0, witdh, heigth);
            } else {
                float scale = targetSize
                        / (Math.max(witdh, heigth) + 0.0f);
                if (witdh >= heigth) {
                    witdh = targetSize;
                    heigth = (int) (heigth * scale);
                } else {
                    heigth = targetSize;
                    witdh = (int) (witdh * scale);
                }
                witdh = MiscUtils.alignValue(witdh, 2);
                heigth = MiscUtils.alignValue(heigth, 2);
                out.set(0, 0, witdh, heigth);
            }
        }
    }

    /**
     * A mutable output size. set overwrites the inherited width and height in place, which lets
     * one instance be reused across builds.
     */
    public static class Size extends EnhanceVideoEditor.OutputSize {
        public Size(int width, int height) {
            super(width, height);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void set(int w, int h) {
            this.width = w;
            this.height = h;
        }

        /**
         * The longer side, used as the target size for size calculation and passed to the preview.
         */
        public int max() {
            return Math.max(width, height);
        }

        @Override
        public String toString() {
            return super.toString() + " w:" + width + ",h:" + height;
        }
    }
}
