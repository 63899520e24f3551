/*
 * Renders a list of title strings as rows. Each row inflates the given item layout and gets a left
 * icon when its title is one of the two exam entries. It also swaps a lock image for an arrow once
 * a share count for that title is above zero. That count is read from a SharedPreferences file
 * named after the row's title, under the key "ShareNum".
 */
package com.tellenix.exam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

public class ExamTypeAdapter extends ArrayAdapter<String> {

  /**
   * Kept so the per-row SharedPreferences can be opened; it is the same Context passed to super.
   */
  private Context context;
  /**
   * ListView中的每一个item的布局ID
   */
  private int layoutResId;

  /**
   * 构造新的ArrayAdapter
   * 
   * @param context
   *          视图所属的Context(上下文)
   * @param layoutResId
   *          ListView中的每一个item的布局ID
   * @param objects
   *          存放的每一个item实体的数组
   */
  public ExamTypeAdapter(Context context, int layoutResId,
      String[] objects) {
    super(context, layoutResId, objects);
    this.context = context;
    this.layoutResId = layoutResId;
  }

  /**
   * Builds a fresh row on every call and never reuses convertView, so each scroll inflates the
   * layout again.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // 获取当前行的实体类
    String eachRowData = getItem(position);
    // 为当前的行建立一个新的Layout
    LinearLayout eachRowLayout = new LinearLayout(getContext());
    // 获取LayoutInflater对象
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // 将其添加到eachRowLayout中去
    inflater.inflate(layoutResId, eachRowLayout, true);
    eachRowLayout.setClickable(false);

    TextView textView = (TextView) eachRowLayout.findViewById(R.id.tv_text_text);

    // Exact, case-sensitive match; a title that matches neither string keeps whatever drawables
    // the inflated layout defines.
    if (eachRowData.equals("试题测试")) {

      Drawable drawable = this.getContext().getResources()
          .getDrawable(R.drawable.tream_test_icon);
      /// 这一步必须要做,否则不会显示.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
          drawable.getMinimumHeight());
      // setCompoundDrawables draws with the bounds already set on the drawable, which is why
      // setBounds must run first.
      textView.setCompoundDrawables(drawable, null, null, null);// 设置左图标

    }
    if (eachRowData.equals("试题练习")) {

      Drawable drawable = this.getContext().getResources()
          .getDrawable(R.drawable.tream_ererciseicon_new);
      /// 这一步必须要做,否则不会显示.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
          drawable.getMinimumHeight());
      textView.setCompoundDrawables(drawable, null, null, null);// 设置左图标

    }
    // There is one preferences file per title; a missing file or key gives 0, which leaves the
    // lock image in place.
    SharedPreferences preferences = context.getSharedPreferences(eachRowData,
        Context.MODE_PRIVATE);
    int shareNum = preferences.getInt("ShareNum", 0);
    if (shareNum>0) {

      TextView isShareTextView = (TextView) eachRowLayout
          .findViewById(R.id.tv_share_text);
      isShareTextView.setVisibility(View.INVISIBLE);
      ImageView lockImageView = (ImageView) eachRowLayout
          .findViewById(R.id.tv_lock_img);
      Drawable drawable = getContext().getResources().getDrawable(
          R.drawable.ic_arrow);
      lockImageView.setImageDrawable(drawable);
    }

    textView.setText(eachRowData);

    return eachRowLayout;

  }
}
