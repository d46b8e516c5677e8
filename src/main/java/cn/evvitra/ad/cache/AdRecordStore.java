package cn.evvitra.ad.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以 key 为文件名把广告记录序列化保存在应用目录下
 */
public class AdRecordStore {
    private static File file(Context context, String key) {
        File dir = new File(context.getFilesDir(), "evvitra_records");
        dir.mkdirs();
        return new File(dir, key);
    }

    public static void put(Context context, String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object get(Context context, String key) {
        File f = file(context, key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(Context context, String key) {
        file(context, key).delete();
    }
}
