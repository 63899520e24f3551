// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.download;

import android.app.Activity;

public class DownloadListActivity extends Activity {
}
