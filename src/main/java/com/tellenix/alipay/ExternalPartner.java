/*
 * Shows an order for the price row picked in PayActivity and sends it to the Alipay PayTask when
 * the pay button is pressed. The row selects a CategoryItem, whose detail and price fill both the
 * screen and the order string. The payment call runs on a worker thread, and its answer comes back
 * through handler to showResult on the main thread.
 */
package com.tellenix.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tellenix.account.model.UserAccount;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryItem;
import com.tellenix.tools.CategoryManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 在线支付（支付宝）：显示 PayActivity 所点价格行的订单，立即支付时交给支付服务
 */
public class ExternalPartner extends Activity {

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.external_partner);
		// PayActivity 传来所点行的id，三行依次对应价格表的三项
		int id = getIntent().getIntExtra("value", R.id.layout_unionpay_single);
		// layout_videopay maps to row 2, layout_unionpay to row 1, and any other id, including the
		// default, to row 0.
		int row = id == R.id.layout_videopay ? 2 : id == R.id.layout_unionpay ? 1 : 0;
		CategoryItem item = (CategoryItem) CategoryManager.getInstance().getCategories().get(row);
		Date now = new Date();
		// The order number is the current time down to milliseconds, 17 digits, shared by the
		// screen and the order string.
		String orderId = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now);
		String userName = UserAccount.getInstance().load(this).userName;
		((TextView) findViewById(R.id.payInfo_orderid)).setText(orderId);
		((TextView) findViewById(R.id.payInfo_softName)).setText(item.detail);
		((TextView) findViewById(R.id.payInfo_corp)).setText("星题库");
		((TextView) findViewById(R.id.payInfo_user)).setText(userName);
		((TextView) findViewById(R.id.payInfo_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		((TextView) findViewById(R.id.payInfo_money)).setText(item.price);
		// 提交给支付服务的订单
		String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + item.detail + "\"&body=\"" + userName
				+ "\"&total_fee=\"" + item.price.replace("元", "") + "\"";
		// 支付服务要等用户付款后才应答，在后台线程调用
		findViewById(R.id.payInfo_btnPayNow).setOnClickListener(v -> new Thread(() -> {
			// pay blocks until the user is done. The order's total_fee has the 元 suffix removed,
			// so a price of 30元 is sent as 30.
			String result = new PayTask(this).pay(orderInfo);
			// handler was created on the main thread, so showResult runs there and may touch
			// views.
			handler.post(() -> showResult(result));
		}).start());
	}

	// 应答 resultStatus={9000} 为支付成功，其他为没有付款
	void showResult(String result) {
		// Only a reply that starts with this status closes the page; any other reply keeps the
		// order on screen.
		if (result.startsWith("resultStatus={9000}")) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "支付未完成，订单没有付款", Toast.LENGTH_SHORT).show();
		}
	}
}
