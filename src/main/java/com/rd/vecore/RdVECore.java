package com.rd.vecore;

import android.content.Context;
import android.text.TextUtils;

import com.rd.lib.utils.CpuInfoReader;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.recorder.api.RecorderCore;
import com.rd.vecore.exception.InitializeException;
import com.rd.vecore.models.MVInfo;
import com.rd.vecore.models.title.MvClip;
import com.rd.vecore.models.title.MvManager;
import com.rd.vecore.models.title.MvProject;
import com.rd.vecore.utils.storage.MvStorage;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 企业侧SDK的全局控制类，main class
 *
 */
public final class RdVECore {
    /**
     * 默认MV的id，表示空白mv
     * <p>
     * default mv id
     */
    public static final int DEFAULT_MV_ID = 0;

    private static boolean initialized = false;
    private static String TAG = "rdVECore";
    private static String sdkVersion = "1.0";
    private static boolean armSupported = false;
    //缓存的mv列表.  the list of cached mv
    private static ArrayList<MvClip> mvList = new ArrayList<>();

    /**
     * 判断是否被初始化
     * <p>
     * Is it initialized
     *
     * @return true表示已被初始化  true means it has been initialized
     * @see #initialize(Context, String, String, String, boolean)
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化企业侧SDK和其他相关组建
     * <p>
     * Initialize the RdVECore and other relative component
     *
     * @param context 全局上下文     the global Context
     * @param appDir  sdk工作目录     the work dir
     * @param appKey  授权KEY    App Key
     * @param appSecret 授权secret    App secret
     * @param isDebug true表示调试模式  true means debug model
     * @see #recycle()
     */
    public static void initialize(Context context, String appDir,
                                  String appKey, String appSecret, boolean isDebug) throws InitializeException {
        // The whole body is wrapped: a native library load failure and any other exception both
        // reach the caller as InitializeException.
        try {
            CpuInfoReader.readCpuAllInfo();
            // On a non-ARM CPU this returns normally, but initialized stays false. Callers can
            // tell the two cases apart through isSupportCPUArch.
            if (!CpuInfoReader.isARMCPU()) {
                armSupported = false;
                LogUtil.w("Not supported cpu architecture");

            } else {
                armSupported = true;

                // Checked after the CPU probe, so armSupported is refreshed on every call. A
                // repeated call is a no-op, even with a different directory or keys.
                if (isInitialized()) {
                    LogUtil.w("RdVECore be initialized.................");
                    return;
                }

                if (TextUtils.isEmpty(appKey)
                        || TextUtils.isEmpty(appSecret)) {

                    throw new InitializeException("RdVECore,initialize appKey or appSecret is null");
                }

                // Must run before the calls below, because they take their directories from
                // MvStorage.
                MvStorage.init(context, appDir);

                RecorderCore.setDebugable(isDebug);
                LogUtil.enableDebug(isDebug);
                LogUtil.setTag(TAG);
                AppUtils.initialize(context, isDebug, MvStorage.getSdkDir());
                RecorderCore.initialize(context, appKey, appSecret,
                        MvStorage.getLicenseDir());
                EnhanceVideoEditor.initialize(context, context.getPackageName(),
                        sdkVersion, context.getPackageName(), "");

                // Every successful initialization starts with an empty MV cache.
                mvList.clear();

                // Set last, so any failure above leaves this false and a later call runs the whole
                // sequence again.
                initialized = true;
            }

        } catch (LinkageError e) {
            throw new InitializeException(("Library .so load failed."), e);
        } catch (Exception e) {
            throw new InitializeException(e);
        }

    }


    /**
     * Get media objects
     * */
    static List<MediaObject> getMediaObjects(MvProject project, boolean isDefault) {
        // Returns null for the default MV or when there is no project.
        return isDefault || project == null ? null : project.getMediaObjects();
    }

    /**
     * 通过id查找对应的MV
     * <p>
     * Find the mv project according the id
     *
     * @param id MV id <br>
     *           the mv id
     * @return MV对象<br>
     * the mv project
     */
    static MvProject findProject(int id) {
        // DEFAULT_MV_ID is never looked up, so id 0 always yields null.
        if (id == DEFAULT_MV_ID || mvList == null) {
            return null;
        }
        boolean isExist = false;
        MvClip currentClip = null;
        for (int i = 0, len = mvList.size(); i < len; i++) {
            currentClip = mvList.get(i);
            if (currentClip.getId() == id) {
                isExist = true;
                break;
            }
        }
        // isExist is needed because after a loop with no match, currentClip still holds the last
        // element examined.
        if (isExist && currentClip != null) {
            return currentClip.getProject();
        }
        return null;
    }


    /**
     * 回收资源。<br>
     * 请在确实不再使用SDK、或重新初始化SDK对象前调用。
     * <p>
     * Recycle the resources.Please call when do not use the SDK or initialize the SDK object
     *
     * @see #initialize(Context, String, String, String, boolean)
     */
    public static void recycle() {
        // Only empties the MV cache. The initialized flag stays true, so initialize will not run
        // again.
        clearMvs();
    }

    /**
     * 清除缓存的MV
     * <p>
     * clear cache of mv
     */
    private static void clearMvs() {
        if (mvList != null) {
            mvList.clear();
        }
    }


    /**
     * 注册MV
     * <p>
     * register the mv
     *
     * @param filePath 文件路径 <br>
     *                 the absolute path
     */
    public static MVInfo registerMV(String filePath) throws JSONException, IOException {
        MvClip mvClip = null;
        if (!TextUtils.isEmpty(filePath)) {
            // The cache folder is named after the path's hash code, so the same path always maps
            // to the same folder. The name can be negative, e.g. "-1234", and distinct paths with
            // equal hash codes share one folder.
            int id = filePath.hashCode();
            String folder_Name = Integer.toString(id);

            File mvFileDir = new File(MvStorage.getMvRootDir() + "/" + folder_Name);
            File mvFile = null;
            long lastModified = 0;
            boolean canRead = false;
            // Reuses an extracted folder only if both it and its first entry pass
            // MvStorage.isUpToDate for their modification times.
            if (mvFileDir != null && mvFileDir.isDirectory()) {
                lastModified = mvFileDir.lastModified();
                canRead = MvStorage.isUpToDate(folder_Name, lastModified);
                if (canRead) {
                    File[] files = mvFileDir.listFiles();
                    if (files != null) {
                        mvFile = files[0];
                        lastModified = mvFile.lastModified();
                        canRead = MvStorage.isUpToDate(folder_Name, lastModified);
                    }
                }
            }
            if (canRead) {
                if (mvFile != null && !TextUtils.isEmpty(mvFile.getAbsolutePath())) {
                    mvClip = new MvClip();
                    mvClip.setPath(mvFile.getAbsolutePath());
                    MvProject project = new MvProject();
                    MvManager.getInstance().loadClip(project, mvClip, mvClip.getPath());
                }
            } else {
                // For a missing or stale cache, the folder is wiped and the archive extracted
                // again. Every subdirectory is loaded and marked, and the last one becomes mvClip.
                FileUtils.deleteAll(mvFileDir);
                FileUtils.unzip(filePath, mvFileDir.getAbsolutePath());
                File[] files = mvFileDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            mvClip = new MvClip();
                            mvClip.setPath(files[i].getAbsolutePath());
                            MvProject project = new MvProject();
                            MvManager.getInstance().loadClip(project, mvClip, mvClip.getPath());
                            MvStorage.markUnzipped(folder_Name);
                        }
                    }
                }
            }

            // A second project is built from the clip's directory, with its id taken from the
            // directory's hash code. The start and end times come from the clip's previous
            // project, converted from milliseconds to seconds, before that project is replaced.
            if (mvClip != null) {
                MvProject project = new MvProject();
                project.setDir(mvClip.getPath());
                project.setId(project.getDir().hashCode());
                project.setName(mvClip.getName());

                MvManager.getInstance().loadProject(project, project.getDir());
                MvProject mProject = mvClip.getProject();
                if (mProject != null) {
                    mvClip.setStartTime(mProject.getStartTime() / 1000f);
                    mvClip.setEndTime(mProject.getEndTime() / 1000f);
                }
                mvClip.setProject(project);
                // A clip whose id is already cached is still returned, but the list is not
                // changed, so each id appears at most once.
                if (mvList != null && findProject(mvClip.getId()) == null) {
                    mvList.add(mvClip);
                }
            }
        }
        // Returns null for an empty path or when nothing could be loaded.
        return mvClip;
    }


    /**
     * 获取当前版本
     * <p>
     * get the version
     *
     * @return 版本号<br>
     * The version
     */
    public static String getVersion() {
        return "1.0.278860(RC)";

    }

    /**
     * 获取当前版本码
     * <p>
     * get the version code
     *
     * @return 版本码<br>
     * The version code
     */
    public static int getVersionCode() {
        return 27;
    }

    /**
     * 返回设备cpu是否支持
     * <p>
     * Returns whether the device supports
     *
     * @return boolean true表示支持  true means supported
     */
    public static boolean isSupportCPUArch() {
        return armSupported;
    }

}
