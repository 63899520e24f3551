/*
 * On a row tap, stores the tapped paper and its position on the activity, then starts
 * OldUserCheckThread; OldPreviousListHandler reads both values back once the server replies.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.List;

class OldPreviousListItemClickListener implements OnItemClickListener{
	
	final PreviousListActivity_old activity;
	final List<ExamRecord> records;

	OldPreviousListItemClickListener(PreviousListActivity_old activity,List<ExamRecord> records){
		this.activity = activity;
		this.records = records;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes records directly, so records must be in the same order as the list's
		// adapter.
		activity.selectedInfo = records.get(position).info;
		activity.selectedIndex = position;
		new OldUserCheckThread(activity).start();
	}
}
