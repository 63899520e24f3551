/*
 * Opens an SMS compose screen addressed to the given number. The smsto: scheme with ACTION_SENDTO
 * limits the choice to messaging apps.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击客服电话：打开系统短信界面，收件人为客服电话
 */
class MailboxClickListener implements View.OnClickListener {
	final AboutUs aboutUs;
	final String number;

	MailboxClickListener(AboutUs aboutUs, String number) {
		this.aboutUs = aboutUs;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:" + number));
		sendIntent.putExtra("compose_mode", true);// 设置为可编辑模式
		aboutUs.startActivity(sendIntent);
	}
}
