// Stand-in for the bokecc (CC video) SDK's download listener: told, on the download's thread, its progress in
// bytes, each status change (Downloader.WAIT/DOWNLOAD/PAUSE/FINISH) and the exception that paused it.
package com.bokecc.sdk.mobile.download;

public interface DownloadListener {

    void handleProcess(long current, long total, String videoId);

    void handleStatus(String videoId, int status);

    void handleException(Exception e, int status);
}
