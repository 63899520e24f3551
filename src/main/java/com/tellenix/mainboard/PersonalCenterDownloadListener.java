/*
 * Hands each download URL from the page to the system as a view intent. User agent, MIME type and
 * size are ignored, so whatever app handles the URL does the download.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/*
 * 网页中的下载交给系统打开
 */
class PersonalCenterDownloadListener implements DownloadListener {
    final PersonalCenter personalCenter;

    PersonalCenterDownloadListener(PersonalCenter personalCenter) {
        this.personalCenter = personalCenter;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        personalCenter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
