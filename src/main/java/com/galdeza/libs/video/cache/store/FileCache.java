/*
 * Stores string values as DES-encrypted files, named by a key, in a per-app directory on external
 * storage, and reads, deletes and clears them. Saving encrypts with DesUtil, using the app's
 * package name as the key, and then writes the file; reading loads the file and decrypts it with
 * the same key. Every path goes through getCacheDir, which creates the directories on each call.
 * All I/O and crypto failures are swallowed rather than thrown.
 */
package com.galdeza.libs.video.cache.store;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.galdeza.libs.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件缓存工具类
 */
public class FileCache {


    /**
     * 将内容加密后保存到文件中
     *
     * @param key   缓存文件名
     * @param value 文件内容
     * @return 是否写入成功
     */
    public static boolean saveEncrypted(String key, String value) {
        try {
            // If encryption throws, the exception is swallowed and value is written unchanged.
            value = DesUtil.encrypt(value, Config.getContext().getPackageName());
        } catch (Exception e) {
        }

        return writeFile(getFilePath(key), value);
    }

    /**
     * Overwrites the whole file with the value's default-charset bytes and returns false on any
     * exception, such as a missing parent directory.
     */
    private static boolean writeFile(String file, String value) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(value.getBytes());
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 读文件并解密
     *
     * @param key 缓存文件名
     * @return 文件内容，不存在时为空串
     */

    public static String readEncrypted(String key) {
        String value = readFile(getFilePath(key));
        // A missing or unreadable file makes readFile return the empty string, which is returned
        // here without decrypting.
        if (TextUtils.isEmpty(value)) {
            value = "";
        } else {
            try {
                // If decryption fails, the raw file content is returned instead.
                value = DesUtil.decrypt(value, Config.getContext().getPackageName());
            } catch (Exception e) {
            }
        }

        return value;
    }

    private static String readFile(String path) {
        String ret = "";
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] buf = new byte[1024];
            int recLen = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1 at end of file.
            while ((recLen = fis.read(buf)) > 0) {
                baos.write(buf, 0, recLen);
            }
            fis.close();
            baos.close();
            ret = new String(baos.toByteArray()).toString();
            return ret;
        } catch (Exception e) {
        }
        return ret;
    }

    private static String getFilePath(String key) {
        return getCacheDir(Config.getContext(), "cncache") + File.separator + key;
    }

    /**
     * Builds external-storage/packageName/dirName/ with a trailing separator and creates the app
     * folder and the subfolder if they are absent. The results of mkdirs are not checked, so the
     * returned path may not exist.
     */
    public static String getCacheDir(Context context, String dirName) {
        File commonPath = new File(Environment.getExternalStorageDirectory()
                + File.separator + context.getPackageName() + File.separator);
        File path = new File(Environment.getExternalStorageDirectory()
                + File.separator + context.getPackageName() + File.separator + dirName + File.separator);
        if (!commonPath.exists()) {
            commonPath.mkdirs();
        }
        if (!path.exists()) {
            path.mkdirs();
        }
        return Environment.getExternalStorageDirectory()
                + File.separator + context.getPackageName() + File.separator + dirName + File.separator;
    }

    /**
     * <pre>
     * Function: 清空缓存目录
     * </pre>
     */
    public static void clearCache() {
        String filePath = getCacheDir(Config.getContext(), "cncache");
        File fileDir = new File(filePath);
        if (fileDir != null && fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();
            for (File file : files) {
                // Only regular files are deleted; subdirectories and their contents stay in place.
                if (file != null && file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 删除单个缓存文件
     *
     * @param filePath 缓存文件名
     */
    public static void deleteFile(String filePath) {
        String path = getFilePath(filePath);
        File file = new File(path);
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
