/*
 * Shows a recharge screen with up to three priced packages from CategoryManager, and launches
 * ExternalPartner for a package when a registered user taps its row. onCreate inflates the layout
 * and wires the back and confirm buttons to separate listener objects. It sends taps on the three
 * package rows to onClick. When ExamUtil.isTrialExpired() is true, every package row, price,
 * detail and help text is hidden. Otherwise the number of categories decides how many rows stay
 * visible, and the help text is filled in from a stored preference.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.alipay.ExternalPartner;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryItem;
import com.tellenix.tools.CategoryManager;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.account.model.UserAccount;

import java.net.Socket;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	private static final int PAY_TYPE_UNIONPAY_SINGLE = 0;
	private static final int PAY_TYPE_UNIONPAY = 1;
	private static final int PAY_TYPE_VIDEO = 2;
	private static final int PAY_TYPE_3 = 3;
	private static final int PAY_TYPE_4 = 4;
	private static final int PAY_TYPE_5 = 5;
	private static final int PAY_TYPE_6 = 6;
	private static final int PAY_TYPE_7 = 7;

	Button sureButton;
	private TextView titleView;                     //标题信息
	private TextView firstDetail;
	private TextView secondDetail;
	private TextView thirdDetail;
	private TextView firstPrice;
	private TextView secondPrice;
	private TextView thirdPrice;
	private TextView onlinePayText;
	private TextView explainText;
	private TextView payHelpView;
	private ImageButton backButton;                 // 后退按钮
	Socket socket;
	String pendingText;
	EditText cdCodeEdit;
	private LinearLayout unionPaySingleLayout;
	private LinearLayout unionPayLayout;
	private LinearLayout videoPayLayout;

	private void initListeners() {
		backButton.setOnClickListener(new PayCloseListener(this));
		sureButton.setOnClickListener(new PayButtonListener(this));
	}

	/*
	 * 消息处理器
	 */
	Handler handler = new PayResultHandler(this);

	public void showToast(String caption) {
		Toast.makeText(this, caption, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// All three package rows share one branch. Their view id is passed on as the "value"
		// extra. Any other id falls through the switch and does nothing.
		int id = v.getId();
		switch (id) {
		case R.id.layout_unionpay_single:
		case R.id.layout_unionpay:
		case R.id.layout_videopay:
			// When ExamUtil.selectedPosition is 1, message 0 is queued to PayResultHandler. The
			// handler runs it only after onClick returns, and the launch below happens either way.
			if (ExamUtil.selectedPosition == 1) {
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			String accountName = UserAccount.getInstance().load(this).userName;
			// A compareTo result of 0 means the names are equal. So only the account named
			// "guestJiJinXiaoShou" is refused, and it gets a toast asking it to register first.
			if (accountName.compareTo("guestJiJinXiaoShou") != 0) {
				Intent intent = new Intent(PayActivity.this, ExternalPartner.class);
				intent.putExtra("value", id);
				// Started for a result with request code 0.
				PayActivity.this.startActivityForResult(intent, 0);
			} else {
				showToast("您还没有注册，请先注册再支付!");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.softpay);
		CustomApplication.getInstance().addActivity(this);
		titleView = (TextView) findViewById(R.id.app_title);
		titleView.setText("软件充值");                 // 设置标题
		backButton = (ImageButton) findViewById(R.id.back_button);          // 后退按钮
		sureButton = (Button) findViewById(R.id.sure_btnActivation);           // 确定按钮
		cdCodeEdit = (EditText) findViewById(R.id.edtCDcode);               // CD兑换码

		pendingText = "";
		// Runs after backButton and sureButton are looked up, because initListeners dereferences
		// both.
		initListeners();

		unionPaySingleLayout = (LinearLayout) findViewById(R.id.layout_unionpay_single);
		unionPayLayout = (LinearLayout) findViewById(R.id.layout_unionpay);
		videoPayLayout = (LinearLayout) findViewById(R.id.layout_videopay);

		unionPaySingleLayout.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);
		videoPayLayout.setOnClickListener(this);

		firstPrice = (TextView) findViewById(R.id.first_price);
		secondPrice = (TextView) findViewById(R.id.second_price);
		thirdPrice = (TextView) findViewById(R.id.third_price);
		firstDetail = (TextView) findViewById(R.id.first_detail);
		secondDetail = (TextView) findViewById(R.id.second_detail);
		thirdDetail = (TextView) findViewById(R.id.third_detail);
		payHelpView = (TextView) findViewById(R.id.pay_help);
		// On an expired trial, onlinePayText and explainText are looked up and hidden. They are
		// looked up only in this branch, so in the other branch they stay null.
		if (ExamUtil.isTrialExpired()) {
			unionPaySingleLayout.setVisibility(View.GONE);
			unionPayLayout.setVisibility(View.GONE);
			videoPayLayout.setVisibility(View.GONE);
			unionPaySingleLayout.setVisibility(View.GONE);
			unionPayLayout.setVisibility(View.GONE);
			videoPayLayout.setVisibility(View.GONE);
			firstPrice.setVisibility(View.GONE);
			secondPrice.setVisibility(View.GONE);
			thirdPrice.setVisibility(View.GONE);
			firstDetail.setVisibility(View.GONE);
			secondDetail.setVisibility(View.GONE);
			thirdDetail.setVisibility(View.GONE);
			onlinePayText = ((TextView) this.findViewById(R.id.online_pay_text));
			onlinePayText.setVisibility(View.GONE);
			explainText = ((TextView) this.findViewById(R.id.explain_text));
			explainText.setVisibility(View.GONE);
			payHelpView.setVisibility(View.GONE);
		} else {
			// With 1 category only the first row stays visible; with 2, the first two. Any other
			// count takes the last branch, which reads entries 0 to 2, so that branch needs at
			// least three categories. With more than three, only the first three are shown.
			int categoryCount = CategoryManager.getInstance().getCategories().size();
			if (categoryCount == 1) {
				this.firstDetail.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(0)).detail);
				this.firstPrice.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(0)).price);
				unionPayLayout.setVisibility(View.GONE);
				videoPayLayout.setVisibility(View.GONE);
			} else if (categoryCount == 2) {
				this.firstDetail.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(0)).detail);
				this.firstPrice.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(0)).price);
				this.secondDetail.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(1)).detail);
				this.secondPrice.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(1)).price);
				videoPayLayout.setVisibility(View.GONE);
			} else {
				this.firstDetail.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(0)).detail);
				this.firstPrice.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(0)).price);
				this.secondDetail.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(1)).detail);
				this.secondPrice.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(1)).price);
				this.thirdDetail.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(2)).detail);
				this.thirdPrice.setText(((CategoryItem) CategoryManager.getInstance().getCategories().get(2)).price);
			}
			// The file is opened in mode 0, which is private. If nothing is stored under "QQ", the
			// default "" replaces the @XXX@ placeholder, so the placeholder simply disappears.
			SharedPreferences settings = getSharedPreferences("QQ_qun", 0);
			String qq = settings.getString("QQ", "");
			String contentStr = getString(R.string.pay_help);
			contentStr = contentStr.replace("@XXX@", qq);
			// LinkMovementMethod lets links inside the help text respond to taps.
			payHelpView.setMovementMethod(LinkMovementMethod.getInstance());
			payHelpView.setText(contentStr);
		}
	}
}
