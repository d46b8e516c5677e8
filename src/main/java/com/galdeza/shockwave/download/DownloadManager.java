/*
 * Runs the download queue as a process-wide singleton. startDownload marks a Download RUNNING in
 * the table and fetches it on a new thread. fetch streams the HTTP body into fileSavePath, reports
 * through the download's OkDownloadListener, and ends by setting FINISHED, or PAUSED on failure.
 * Pausing and deleting only change the state, which the fetch loop checks before every read, and
 * the running set allows one thread per title.
 */
package com.galdeza.shockwave.download;

import android.content.Context;

import com.galdeza.libs.util.NetUtil;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.dao.DownloadDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The queue of unfinished downloads (Download rows with state PAUSED or RUNNING). Each running
 * download is fetched over HTTP into its fileSavePath, resuming from the bytes already on disk;
 * the row keeps the state and length, the download's OkDownloadListener gets the progress.
 */
public class DownloadManager {
    public static final int PAUSED = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    private static DownloadManager instance;
    private final Context context;
    private final DownloadDao dao;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Both collections are used from the caller's thread and from fetch threads, hence the
     * synchronized wrappers. running holds the titles that have a live fetch thread.
     */
    private final List<Download> downloads = Collections.synchronizedList(new ArrayList<Download>());
    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        dao = GreenDaoHelper.getInstance(this.context).getDownloadDao();
        reload();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /** Reloads the queue from the Download table. */
    public static void refresh(Context context) {
        getInstance(context).reload();
    }

    private void reload() {
        List<Download> unfinished = new ArrayList<>();
        for (Download download : dao.loadAll()) {
            if (download.getState() != FINISHED) {
                unfinished.add(download);
            }
        }
        // The lock must be held by hand while iterating a synchronized list, or a fetch thread
        // removing a finished download could break the loop.
        synchronized (downloads) {
            // Rows already queued keep their object, so their listeners stay attached.
            for (int i = 0; i < unfinished.size(); i++) {
                for (Download queued : downloads) {
                    if (queued.getTitle().equals(unfinished.get(i).getTitle())) {
                        unfinished.set(i, queued);
                    }
                }
            }
            downloads.clear();
            downloads.addAll(unfinished);
        }
    }

    public int getCount() {
        return downloads.size();
    }

    public Download getDownload(int position) {
        return downloads.get(position);
    }

    /** Stores a new download and starts it. */
    public void add(Download download) {
        download.setState(RUNNING);
        dao.insertOrReplace(download);
        reload();
        startDownload(download);
    }

    public void startDownload(final Download download) {
        download.setState(RUNNING);
        dao.update(download);
        // A second call for a title whose thread is still alive only updates the state, and that
        // thread picks the state up.
        if (!running.add(download.getTitle())) {
            return;
        }
        if (download.getOkDownloadListener() != null) {
            download.getOkDownloadListener().onPrepare();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(download);
                } finally {
                    running.remove(download.getTitle());
                    // Restarts a download that was resumed while this thread was ending. Pause
                    // stops the loop, then a quick startDownload sets RUNNING but returns at the
                    // running check. The state is therefore still RUNNING here, and a new thread
                    // resumes from the file's length.
                    if (download.getState() == RUNNING) {
                        startDownload(download);
                    }
                }
            }
        }).start();
    }

    public void pauseDownload(Download download) {
        download.setState(PAUSED);
        dao.update(download);
        // While a thread is running, fetch calls onPause itself when its loop stops, so the
        // listener gets it here only for an idle download.
        if (!running.contains(download.getTitle()) && download.getOkDownloadListener() != null) {
            download.getOkDownloadListener().onPause();
        }
    }

    public void delete(Download download) {
        // Setting PAUSED first makes a fetch loop still reading this download stop at its next
        // check.
        download.setState(PAUSED);
        dao.delete(download);
        new File(download.getFileSavePath()).delete();
        downloads.remove(download);
        if (download.getOkDownloadListener() != null) {
            download.getOkDownloadListener().onCancel();
        }
    }

    private void fetch(Download download) {
        OkDownloadListener listener = download.getOkDownloadListener();
        File file = new File(download.getFileSavePath());
        // The bytes already on disk. The Range header asks only for the rest, e.g. bytes=1048576-
        // after 1 MiB.
        long done = file.length();
        try {
            Request request = new Request.Builder().url(download.getUrl()).header("Range", "bytes=" + done + "-").build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Only a 206 means the server sent a partial body. A 200 carries the whole file, so
            // writing restarts at byte 0.
            if (response.code() != 206) {
                done = 0;
            }
            long total = done + response.body().contentLength();
            download.setFileLength(total);
            dao.update(download);
            // Only the bytes still to come are checked: 5,000 total with 1,000 done needs 4,000
            // free on the folder's volume.
            if (file.getParentFile() != null && file.getParentFile().getUsableSpace() < total - done) {
                throw new DownloadError(DownloadError.NO_SPACE, "no space");
            }
            if (listener != null) listener.onStart();
            InputStream in = response.body().byteStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            int n = 0;
            try {
                out.seek(done);
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                // The state is checked before each read, so a pause or delete takes effect within
                // one 8 KiB buffer.
                while (download.getState() == RUNNING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && listener != null) {
                        listener.onProgress(percent, done, total);
                    }
                    lastPercent = percent;
                }
            } finally {
                out.close();
                in.close();
            }
            // n is -1 only when the body ran out. Any other value means the loop stopped on a
            // state change, so the download stays unfinished.
            if (n != -1) {
                if (listener != null) listener.onPause();
                return;
            }
            download.setState(FINISHED);
            dao.update(download);
            downloads.remove(download);
            if (listener != null) listener.onFinish();
        } catch (Exception e) {
            download.setState(PAUSED);
            dao.update(download);
            if (listener != null) {
                // A DownloadError passes through unchanged. Any other exception becomes NETWORK
                // when NetUtil.checkNetwork returns false, and FAILED otherwise.
                listener.onError(e instanceof DownloadError ? (DownloadError) e
                        : new DownloadError(NetUtil.checkNetwork(context) ? DownloadError.FAILED : DownloadError.NETWORK, e.getMessage()));
            }
        }
    }
}
