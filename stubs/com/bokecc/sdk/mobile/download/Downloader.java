// Stand-in for the bokecc (CC video) SDK's Downloader: fetches a video's bytes over HTTP from the CC video service
// (HttpUtil.videoUrl) into the file on a thread of its own, going on from the bytes already in the file, and
// reports progress and status (100 waiting, 200 downloading, 300 paused, 400 finished) to its listener.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public static final int WAIT = 100;
    public static final int DOWNLOAD = 200;
    public static final int PAUSE = 300;
    public static final int FINISH = 400;

    private final File file;
    private final String videoId;
    private final String userId;
    private volatile int status = WAIT;
    private DownloadListener listener;

    /**
     * This stub ignores apiKey, whereas the real bokecc Downloader uses it with userId to
     * authenticate its requests.
     */
    public Downloader(File file, String videoId, String userId, String apiKey) {
        this.file = file;
        this.videoId = videoId;
        this.userId = userId;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    /** Starts, or goes on with, the download. */
    public synchronized void start() {
        if (status == WAIT || status == PAUSE) {
            setStatus(DOWNLOAD);
            new Thread("bokecc-download") {
                @Override
                public void run() {
                    download();
                }
            }.start();
        }
    }

    public synchronized void pause() {
        if (status == DOWNLOAD) {
            setStatus(PAUSE);
        }
    }

    /** Stops the download and deletes what it wrote. */
    public synchronized void cancel() {
        setStatus(WAIT);
        file.delete();
    }

    private void setStatus(int status) {
        this.status = status;
        if (listener != null) {
            listener.handleStatus(videoId, status);
        }
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            long current = file.length();
            connection = (HttpURLConnection) new URL(HttpUtil.videoUrl(videoId, userId)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (current > 0) {
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = connection.getResponseCode();
            if (code != 416) { // 416: the file is already whole
                if (code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    current = 0;
                }
                long length = connection.getContentLength();
                long total = current + length;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file, current > 0);
                try {
                    byte[] buffer = new byte[8192];
                    long reported = -1;
                    for (int n; status == DOWNLOAD && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (listener != null && length > 0 && current * 100 / total != reported) {
                            reported = current * 100 / total;
                            listener.handleProcess(current, total, videoId);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            synchronized (this) {
                if (status == DOWNLOAD) {
                    setStatus(FINISH);
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (status == DOWNLOAD) {
                    setStatus(PAUSE);
                }
            }
            if (listener != null) {
                listener.handleException(e, status);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
