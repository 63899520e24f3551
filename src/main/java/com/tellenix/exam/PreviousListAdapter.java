/*
 * Builds one row per ExamRecord showing title, type, duration and a five-star rating drawn from
 * stars.
 */
package com.tellenix.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lurencun.android.support.widget.CommonAdapter;
import com.tellenix.jijinxiaoshou.R;

public class PreviousListAdapter extends CommonAdapter {
	
	private LinearLayout layout;
	private TextView paperNameView;
	private TextView featureView;
	private TextView scoreView;

	public PreviousListAdapter(Context context){
		super(context);
	}

	protected View bindItemView(LayoutInflater inflater, ExamRecord model,
			int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView; the fields hold only the last
		// row built.
		layout = (LinearLayout) inflater.inflate(R.layout.previous_list, null);
		paperNameView = (TextView) layout.findViewById(R.id.paper_name);
		featureView = (TextView) layout.findViewById(R.id.question_feature);
		scoreView = (TextView) layout.findViewById(R.id.fenshu);
		
		paperNameView.setText(model.title);
		featureView.setText(model.type);
		scoreView.setText(String.valueOf(model.duration));
		
		// Relies on rankstar_1 through rankstar_5 having consecutive ids; all five stars start
		// empty.
		for (int i=0;i<5;i++){
			layout.findViewById(R.id.rankstar_1+i).setBackgroundResource(R.drawable.rankstar_empty_ico);
		}
		
		// For stars 2.5: i=0 marks star 1 half; i=1 marks star 2 half and star 1 full; i=2 marks
		// star 3 half and star 2 full, giving full, full, half. For stars 3, no half is set, and
		// i=1..3 fill stars 1 to 3.
		for (int i = 0; i <= model.stars/1d; i++) {
			if(model.stars%1d!=0){
				layout.findViewById(R.id.rankstar_1 + i).setBackgroundResource(
						R.drawable.rank_star_half_ico);
			}
			if (i>1 || i==1){
				layout.findViewById(R.id.rankstar_1 + i - 1).setBackgroundResource(
					R.drawable.rank_star_full_ico);
			}
		}

		return layout;
	}

	@Override
	protected View createView(LayoutInflater inflater, Object model,
			int position, View convertView, ViewGroup parent) {
		return bindItemView(inflater, (ExamRecord) model, position, convertView,
				parent);
	}
}
