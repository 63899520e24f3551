package com.tellenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The start run (README): boots the app from its launcher against the stand-in server and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static Activity show(Intent intent) throws Exception {
		// Builds the activity named in the intent's component and takes it through create, start
		// and resume.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Runs two seconds of main-looper time, so delayed posts of up to two seconds fire and any
		// next screen gets started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("[start] screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
		return activity;
	}

	@Test
	public void start() throws Exception {
		StandInServer.ensureStarted();
		Context ctx = RuntimeEnvironment.getApplication();
		Activity screen = show(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
		// The launcher screen starts the next screen, and that screen is shown.
		screen = show(shadowOf(screen).getNextStartedActivity());
		// If the second screen is not the main screen, iv_start_life is tapped to reach it.
		if (!(screen instanceof MainActivity)) {
			screen.findViewById(R.id.iv_start_life).performClick();
			screen = show(shadowOf(screen).getNextStartedActivity());
		}
		System.out.println("[start] main screen tiles: " + ((TextView) screen.findViewById(R.id.tv_exam_database)).getText()
				+ ", " + ((TextView) screen.findViewById(R.id.tv_model_exam)).getText());
		// The run passes only when the main screen is reached.
		assertEquals(MainActivity.class, screen.getClass());
	}
}
