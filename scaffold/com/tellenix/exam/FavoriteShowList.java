// Placeholder (GUIDE §2.8): replaced by issue 9.
package com.tellenix.exam;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tellenix.tools.LoadingDialogHelper;

import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class FavoriteShowList extends Activity {
	TextView filterTitle;
	int longClickPosition;
	List<String> itemTitles;
	List itemIds;
	List itemList;
	int openedFilter;
	Handler handler;
	LoadingDialogHelper loadingDialog;

	void loadFavorites() throws IllegalBlockSizeException, BadPaddingException {
	}

	void showFilterPopup(View view) {
	}

	void showItemMenu() {
	}

	void clearFavorites(int mainItem) {
	}

	List queryFavorites(int mainItem) {
		return null;
	}

	void showList() {
	}

	void confirmDismiss() {
	}

	void confirmRefresh() {
	}

	void reload() {
	}
}
