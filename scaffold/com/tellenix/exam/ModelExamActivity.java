// Placeholder (GUIDE §2.8): replaced by issue 8.
package com.tellenix.exam;

import android.app.Activity;
import android.os.Handler;

import com.tellenix.tools.LoadingDialogHelper;

import java.net.Socket;
import java.util.List;

public class ModelExamActivity extends Activity {
	String selectedItem;
	String[] itemValues;
	CategoryAdapter categoryAdapter;
	Handler handler;
	Socket socket;
	LoadingDialogHelper loadingDialog;
	int money;
	int balance;
	static boolean isLoggedIn;

	void prepareExam() {
	}

	void startExam() {
	}

	void showMessage(String message) {
	}

	static class CategoryAdapter {
		List getCategories() {
			return null;
		}
	}
}
