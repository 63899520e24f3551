// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.play;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayActivity extends Activity {
	Context context;
	boolean initSucceeded;
	boolean networkConnected;
	TimerTask progressTask;
	Timer timer;
	boolean isPlaying;
	Handler playerHandler;
}
