package com.tencent.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.RequestCallback;
import com.tencent.tauth.RequestError;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppOperationTest {

	/**
	 * Collects every error so the test can check that all three tasks failed the same way.
	 */
	final List<RequestError> errors = new ArrayList<RequestError>();
	JSONObject reply;

	final RequestCallback callback = new RequestCallback() {
		@Override
		public void onComplete(JSONObject response) {
			reply = response;
		}

		@Override
		public void onError(RequestError error) {
			errors.add(error);
		}
	};

	@Test
	public void prizeTasksWithoutAQqLoginReportPleaseLoginFirst() {
		Context ctx = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This instance has never logged in, so it has no access token or openid.
		GameAppOperation operation = new GameAppOperation(Tencent.createInstance("QQ_APP_ID", ctx));

		// run() is called on the test thread, so the callbacks must have arrived before the
		// asserts.
		new ActivityStateTask(operation, callback, "1001", activity).run();
		new ExchangePrizeTask(operation, callback, new StringBuffer("share-1"), ctx).run();
		new QueryUnexchangePrizeTask(operation, callback, new Bundle(), ctx).run();

		// No task reached onComplete.
		assertNull(reply);
		assertEquals(3, errors.size());
		for (RequestError error : errors) {
			assertEquals(-5, error.errorCode);
			assertEquals("传入参数有误!", error.errorMessage);
			assertEquals("accesstoken or openid or appid is null, please login first!", error.errorDetail);
		}
	}
}
