/*
 * Stores the tapped paper and its position on PreviousListActivity, then starts a UserCheckThread
 * given the activity, its handler and its current mode. PreviousListHandler reads selectedInfo and
 * selectedIndex when it opens the paper.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tellenix.user.UserCheckThread;

import java.util.List;

class PreviousListItemClickListener implements OnItemClickListener{
	
	final PreviousListActivity activity;
	final List<ExamRecord> records;

	PreviousListItemClickListener(PreviousListActivity activity,List<ExamRecord> records){
		this.activity = activity;
		this.records = records;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		activity.selectedInfo = records.get(position).info;
		activity.selectedIndex = position;
		new UserCheckThread(activity, activity.handler, activity.mode).start();
	}
}
