// Stand-in for the item-selected listener of zgy's PieChartView: told the selected slice's index, percent text,
// value, ratio of the whole, whether it was already the selected slice, and the animation time in ms.
package com.zgy.piechartview;

public interface OnPieChartItemSelectedListener {

    void onPieChartItemSelected(PieChartView pieChart, int index, String text, float value, float ratio, boolean isSelected, float animTime);
}
