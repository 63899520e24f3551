/*
 * Shows details for a pie slice in itemInfoText with a fade-in: a selected slice shows only its
 * count, and a deselected one shows its score range, count and percent.
 */
package com.tellenix.exam;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zgy.piechartview.PieChartView;

import java.math.BigDecimal;

class RankingPieChartListener implements com.zgy.piechartview.OnPieChartItemSelectedListener {

	final RankingByCredit ranking;

	RankingPieChartListener(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	@Override
	public void onPieChartItemSelected(PieChartView pieChart, int index, String text, float value,
			float ratio, boolean isSelected, float variation) {
		// A ratio of 0.1234 becomes 12.34 and rounds half-up to 12.3 for display.
		BigDecimal percent = new BigDecimal(ratio * 100)
				.setScale(1, BigDecimal.ROUND_HALF_UP);
		String[] scoreSection = { "91-100", "81-90", "71-80", "61-70", "51-60",
				"0-50" };
		if (isSelected) {
			ranking.itemInfoText.setText("人数: " + (int) value);
		} else {
			// Indexes 0 to 5 map to the score ranges from highest down; an index outside them
			// leaves the text unchanged.
			for (int i = 0; i < 6; i++) {
				if (i == index) {
					ranking.itemInfoText.setText("分数段: " + scoreSection[i] + "\r\n"
							+ "人数: " + (int) value + "\r\n" + "百分比: "
							+ percent + "%");
				}
			}
		}
		ranking.itemInfoText.setVisibility(View.VISIBLE);
		Animation fadeIn = new AlphaAnimation(0.1f, 1.0f);
		// The fade lasts three times variation in milliseconds; for example, 100 gives 300 ms.
		fadeIn.setDuration((int) (variation * 3));
		ranking.itemInfoText.startAnimation(fadeIn);
	}
}
