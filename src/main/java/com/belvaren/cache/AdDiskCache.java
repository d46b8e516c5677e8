/*
 * Keeps byte arrays and bitmaps as files in one directory, one file per key. Instances are shared
 * per directory within a process. LruStore tracks each file's last-use time together with the
 * total size and file count. Each write evicts the least recently used file until the limits hold
 * again. Reads load the whole file. If the file starts with a timestamp/ttl header, the entry is
 * checked for expiry, removed when stale, and otherwise returned without the header. put writes
 * the bytes exactly as given.
 */
package com.belvaren.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 广告磁盘缓存，最近最少使用算法（LRU：Least Recently Used）
 */
public class AdDiskCache {
    /**
     * Key is the absolute directory path plus "_" and the process id, e.g. "/data/cache/ads_1234"
     * for pid 1234.
     */
    private static Map<String, AdDiskCache> instances = new HashMap<>();
    private LruStore store;
    /**
     * 获取对应目录的缓存对象
     *
     * @param appCacheFile 应用缓存文件夹
     */
    public static AdDiskCache open(File appCacheFile) {
        // Default limit is 50,000,000 bytes, and Integer.MAX_VALUE leaves the file count
        // effectively unlimited.
        return open(appCacheFile, 50000000, Integer.MAX_VALUE);
    }

    /**
     * 获取对应目录的缓存对象
     *
     * @param appCacheFile 应用缓存文件夹
     * @param maxSize  最大存储空间,单位字节
     * @param maxCount 最大存储碎片数
     */
    public static AdDiskCache open(File appCacheFile, long maxSize, int maxCount) {
        // Once an instance exists for this directory and process, it is returned as is, and the
        // maxSize and maxCount given here are ignored.
        AdDiskCache changFullCache = instances.get(appCacheFile.getAbsoluteFile() + getPidSuffix());
        if (changFullCache == null) {
            changFullCache = new AdDiskCache(appCacheFile, maxSize, maxCount);
            instances.put(appCacheFile.getAbsolutePath() + getPidSuffix(), changFullCache);
        }
        return changFullCache;
    }

    private static String getPidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private AdDiskCache(File cacheDir, long maxSize, int maxCount) {
        // Throws RuntimeException when the directory is missing and cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        // LruStore starts a background scan of files already in the directory.
        store = new LruStore(cacheDir, maxSize, maxCount);
    }

    /**
     * 保存缓存的东西
     */
    public void put(String key, byte[] obj) {
        File target = store.fileFor(key);
        // The old file's size must be subtracted now, because untrack reads the length from disk
        // and the file is about to be overwritten.
        store.untrack(target);
        FileOutputStream fout = null;
        try {
            // sleazy overwrite approach. this is moderately big weakness as
            // live files can be corrupted due to an in-place update
            fout = new FileOutputStream(target);
            fout.write(obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.flush();
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in finally, so the file is recorded and eviction runs even when the write
            // threw.
            store.onWritten(target);
        }
    }

    /**
     * 获取保存的值
     */
    public byte[] get(String key) {
        byte[] result = null;
        RandomAccessFile raf = null;
        try {
            // touch refreshes the last-use time first, so every read counts as a use for eviction.
            File target = store.touch(key);
            if (!target.exists())
                return null;
            raf = new RandomAccessFile(target, "r");
            // The whole file is loaded into memory in one array sized by its length.
            byte[] data = new byte[(int) raf.length()];
            raf.read(data);
            // An expired entry is deleted and null is returned; a file without a header never
            // expires.
            if (!EntryCodec.isExpired(data)) {
                result = EntryCodec.unwrap(data);
            } else {
                // Any failure in reading or parsing the header is caught below, and the method
                // returns null.
                this.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 保存位图
     */
    public void put(String key, Bitmap image) {
        // Bitmaps are stored as PNG at quality 100, with no expiry header.
        this.put(key, EntryCodec.toBytes(image));
    }

    /**
     * 获取位图
     */
    public Bitmap getBitmap(String key) {
        // Returns null when the key has no readable entry; otherwise it decodes the stored bytes.
        return get(key) == null ? null : EntryCodec.toBitmap(this.get(key));
    }

    /**
     * 移除存储的值
     */
    public boolean remove(String key) {
        // Returns File.delete's result, so false when no file existed for the key.
        return store.removeEntry(key);
    }


    /**
     * Handles the optional header "<13-digit ms timestamp>-<ttl seconds> <payload>". For
     * "0000000001000-60 abc" the timestamp is 1000 and the ttl is 60, so the entry expires at 1000
     * + 60 * 1000 = 61000 ms and the payload is "abc".
     */
    private static class EntryCodec {

        /**
         * Without a header the data is returned unchanged; with one, everything after the first
         * space is returned.
         */
        private static byte[] unwrap(byte[] data) {
            byte[] result;
            if (!hasHeader(data)) {
                result = data;
            } else {
                // extract payload
                int payloadPosition = indexOf(data, ' ');
                result = copyOfRange(data, payloadPosition + 1, data.length);
            }
            return result;
        }

        private static boolean isExpired(byte[] data) {
            boolean result = false;
            String[] head = parseHeader(data);
            if (null != head && head.length == 2) {
                String s = head[0];
                // Leading zeros are stripped before parsing, so "0000000001000" becomes "1000".
                while (s.startsWith("0")) {
                    s = s.substring(1, s.length());
                }
                long ts = Long.valueOf(s);
                long ttl = Long.valueOf(head[1]);
                // The ttl is in seconds and is scaled to milliseconds to match
                // System.currentTimeMillis.
                long expired = ts + (ttl * 1000);
                result = System.currentTimeMillis() > expired;
            }
            return result;
        }

        private static boolean hasHeader(byte[] data) {
            boolean result = false;
            // More than 15 bytes are needed: 13 timestamp digits, '-', at least one ttl digit and
            // the space.
            if (data != null && data.length > 15) {
                // 时间戳13位，和数据以空格相隔
                if (data[13] == '-') {
                    int payloadPosition = indexOf(data, ' ');

                    // The first space must come after index 14, so the ttl has at least one
                    // character.
                    if (payloadPosition > 14) {
                        result = true;
                    }
                }
            }
            return result;
        }

        private static String[] parseHeader(byte[] data) {
            String[] result;
            if (!hasHeader(data)) {
                result = null;
            } else {
                // 拆分的位置
                int timestampPosition = 13;
                int payloadPosition = indexOf(data, ' ');
                result = new String[2];
                // 前13位
                result[0] = new String(copyOfRange(data, 0, timestampPosition));
                // 在截取中间的时间
                result[1] = new String(copyOfRange(data, timestampPosition + 1,
                        payloadPosition));
            }
            return result;
        }

        // ======================================以上为时间戳验证=========================================
        private static int indexOf(byte[] data, char c) {
            // Returns the first matching byte or -1; the char is compared as its numeric value.
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Throws IllegalArgumentException when to < from. If the range runs past the source, the
         * tail is left as zero bytes.
         */
        private static byte[] copyOfRange(byte[] source, int from, int to) {
            int length = to - from;
            if (length < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] copy = new byte[length];
                System.arraycopy(source, from, copy, 0,
                        Math.min(source.length - from, length));
                return copy;
            }
        }

        private static byte[] toBytes(Bitmap img) {
            if (null == img) {
                return null;
            } else {
                byte[] result;

                ByteArrayOutputStream tmp = new ByteArrayOutputStream();
                // Quality is ignored for PNG, which is lossless.
                img.compress(Bitmap.CompressFormat.PNG, 100, tmp);
                result = tmp.toByteArray();

                return result;
            }
        }

        /**
         * Empty input gives null; BitmapFactory also returns null for bytes it cannot decode.
         */
        private static Bitmap toBitmap(byte[] img) {
            Bitmap result = null;
            if (img.length == 0) {
                result = null;
            } else {
                result = BitmapFactory.decodeByteArray(img, 0, img.length);
            }
            return result;
        }
    }

    /**
     * fileTimes maps each tracked file to its last-use time in ms. totalSize and fileCount are
     * atomic counters that untrack and onWritten adjust.
     */
    public class LruStore {
        private final Map<File, Long> fileTimes = Collections
                .synchronizedMap(new HashMap<File, Long>());
        protected File cacheDir;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private LruStore(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExistingFiles();
        }

        private void scanExistingFiles() {
            // The scan runs on its own thread, so the counters read 0 until it finishes and then
            // are replaced with set().
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // get existing files with their last modified time
                    int totalSize = 0;
                    int fileCount = 0;
                    File[] existingFiles = cacheDir.listFiles();
                    if (null != existingFiles) {
                        for (File file : existingFiles) {
                            totalSize += sizeOf(file);
                            fileCount += 1;
                            // Uses the on-disk modification time, which onWritten and touch
                            // update, so LRU order survives a process restart.
                            long lastModified = file.lastModified();
                            fileTimes.put(file, lastModified);
                        }
                        LruStore.this.totalSize.set(totalSize);
                        LruStore.this.fileCount.set(fileCount);
                    }
                }
            }).start();
        }

        /**
         * First makes room by count, then by size. With maxCount 3 and fileCount 3, one file is
         * evicted (count 2) and the new file brings it to 3. With maxSize 100, a total of 90 and a
         * new file of 20, the oldest files are evicted until total + 20 <= 100, and then 20 is
         * added.
         */
        private void onWritten(File file) {
            // adjust size of cache based on size of file
            // keep evicting entries while the cache is too full
            int fileCount = this.fileCount.get();
            while (fileCount + 1 > maxCount) {
                long freed = evictOldest();
                totalSize.addAndGet(-freed);
                fileCount = this.fileCount.addAndGet(-1);
            }
            // keep track of the new file
            fileCount = this.fileCount.addAndGet(1);
            long fileSize = sizeOf(file);
            long totalSize = this.totalSize.get();
            while (totalSize + fileSize > maxSize) {
                long freed = evictOldest();
                totalSize = this.totalSize.addAndGet(-freed);
            }
            // keep track of the new file
            totalSize = this.totalSize.addAndGet(fileSize);
            // update the last used time to use 'now' as the latest access
            long now = System.currentTimeMillis();
            // The time is written to disk too, so the next startup scan sees the same order.
            file.setLastModified(now);
            fileTimes.put(file, now);
        }

        /**
         * Refreshes last use only for an existing file, but returns the File either way.
         */
        private File touch(String id) {
            File file = fileFor(id);
            long now = System.currentTimeMillis();
            if (file.exists()) {
                file.setLastModified(now);
                fileTimes.put(file, now);
            }
            return file;
        }

        private File fileFor(String id) {
            // The file name is the key's decimal hashCode, e.g. "a" maps to "97", so keys with
            // equal hashes share one file.
            File file = new File(cacheDir, id.hashCode() + "");
            return file;
        }

        private boolean removeEntry(String key) {
            File target = touch(key);
            untrack(target);
            boolean result = target.delete();
            return result;
        }

        private void untrack(File file) {
            // Counters change only for a file that was tracked, so calling this twice, or for an
            // untracked file, does not double-subtract.
            if (fileTimes.remove(file) != null) {
                totalSize.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
        }

        /**
         * Deletes the file with the smallest last-use time and returns its size. The callers
         * subtract that size, and an empty map returns 0.
         */
        private long evictOldest() {
            // short-cut if we're empty
            long result = 0L;
            if (fileTimes.isEmpty()) {
                result = 0;
            } else {
                Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
                // find the oldest by scanning all
                File oldest = null;
                Long oldestTime = null;
                // Iterating a synchronizedMap requires holding its lock, which keeps concurrent
                // puts from breaking the scan.
                synchronized (fileTimes) {
                    for (Map.Entry<File, Long> entry : entries) {
                        if (oldest == null) {
                            oldest = entry.getKey();
                            oldestTime = entry.getValue();
                            continue;
                        }
                        // 获取时间最前
                        Long time = entry.getValue();
                        if (time < oldestTime) {
                            oldest = entry.getKey();
                            oldestTime = time;
                        }
                    }
                }
                long oldestSize = sizeOf(oldest);
                // 直接删除最久未访问的一个
                if (oldest.delete()) {
                    fileTimes.remove(oldest);
                }
                result = oldestSize;
            }
            return result;
        }

        private long sizeOf(File file) {
            return file.length();
        }
    }
}
