/*
 * Builds a two-level expandable list for the guide named by the "ItemtextView" extra. Group names
 * and child names come from the CompassContent that CategoryManager finds for that name. Child
 * clicks go to ExamCompassChildClickListener, and the back button uses ExamCompassCloseListener.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.CompassListAdapter;
import com.tellenix.tools.CompassChild;
import com.tellenix.tools.CompassGroup;

import java.util.List;

public class ExamCompass extends Activity {
	private ExpandableListView expandableList = null;
	private ExpandableListAdapter listAdapter = null;
	private ImageButton backButton;
	private TextView titleView;
	private String[] groups = null;
	String itemName;

	/**
	 * Placeholder rows. They are replaced whenever CategoryManager finds content for the item
	 * name.
	 */
	String[][] childs = new String[][] { { "一、考试方法 ", "二、考核内容",
			"三、科目划分" }

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_compass);
		titleView = (TextView) findViewById(R.id.app_title);
		itemName = getIntent().getStringExtra("ItemtextView");
		titleView.setText(itemName);
		expandableList = (ExpandableListView) findViewById(R.id.expandablelistview);
		com.tellenix.tools.CompassContent subjectInfo = CategoryManager.getInstance().findCompassContent(
				itemName);
		// When no content matches, listAdapter stays null, and the list is given a null adapter
		// and shows nothing.
		if (null != subjectInfo) {
			List<CompassGroup> mainTitles = subjectInfo.getGroups();
			int groupCount = mainTitles.size();
			groups = new String[groupCount];
			// Rows are sized per group, so childs[i][j] is the name of child j in group i and
			// groups can have different lengths.
			childs = new String[groupCount][];
			for (int index = 0; index < groupCount; index++) {
				CompassGroup subjectGroup = mainTitles.get(index);
				groups[index] = subjectGroup.getName();
				int childCount = subjectGroup.getChildren().size();
				childs[index] = new String[childCount];

				for (int idx = 0; idx < childCount; idx++) {
					childs[index][idx] = ((CompassChild) subjectGroup.getChildren().get(idx))
							.getName();
				}
			}
			listAdapter = new CompassListAdapter(this, groups, childs);
		}

		expandableList.setAdapter(listAdapter);
		// The list is registered for a context menu, so long presses on it can open one.
		this.registerForContextMenu(expandableList);
		expandableList.setOnChildClickListener(new ExamCompassChildClickListener(this));

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new ExamCompassCloseListener(this));
	}
}
