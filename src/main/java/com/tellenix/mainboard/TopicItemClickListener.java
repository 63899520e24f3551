/*
 * Opens TopicActivity for the tapped list item. The start position and practice mode 0 are passed
 * through static ExamUtil fields rather than intent extras, so they are set before the activity
 * starts.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.TopicActivity;

class TopicItemClickListener implements AdapterView.OnItemClickListener
{
	final PaperrankMainPage page;
	TopicItemClickListener(PaperrankMainPage _page)
	{
		page=_page;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		
			ExamUtil.startQuestionIndex=position;
			ExamUtil.practiceMode=0;
			page.startActivity(new Intent(page,TopicActivity.class));
			
	}
}
