// Stand-in for the item-selected listener of zgy's PieChartView (the code names it by its obfuscated name a_2):
// told the selected slice's index, percent text, value, ratio of the whole, whether it was already the selected
// slice, and the animation time in ms.
package com.zgy.piechartview;

public interface a_2 {

    void a(PieChartView pieChart, int index, String text, float value, float ratio, boolean isSelected, float animTime);
}
