/*
 * Opens mobile QQ's join-group page for a given group key.
 */
package com.tellenix.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 通过手机QQ加入考试交流群
 */
public class QqGroupJoiner {

	/**
	 * 发起加群
	 *
	 * @param key 群的加群key
	 * @return 已打开手机QQ返回true，未安装手机QQ等失败时返回false
	 */
	public static boolean joinGroup(Context context, String key) {
		// key is appended unchanged after the already-encoded part of the inner URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			// Any failure to start the activity, such as no app handling this scheme, gives false.
			return false;
		}
	}
}
