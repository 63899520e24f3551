/*
 * A title bar inflated from widget_titlebar into this LinearLayout that shows either a plain text
 * title or a container for a custom RadioGroup title. The choice is made once in the constructor
 * from a styled boolean and stored in customTitleMode. That flag then decides where addView places
 * RadioGroup children and whether setTitle has any effect. Callers show or hide the left button,
 * the right button, the right text and the action icon. They can also add dismissible TitleBarTip
 * rows to the tips container, and each row is tracked in the tips list as well.
 */
package com.tellenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

import java.util.ArrayList;
import java.util.List;

public class TitleBar extends LinearLayout {
	/**
	 * Tips added by addTip, kept in step with the children of tipsContainer because addTip,
	 * removeTip and clearTips always change both together.
	 */
	private List tips;
	private boolean customTitleMode;
	private RelativeLayout rootLayout;

	private LinearLayout leftButtonContainer;
	private Button rightButton;
	private TextView rightButtonText;
	private TextView titleText;
	private LinearLayout customTitleContainer;
	private ImageView iconView;
	private LinearLayout tipsContainer;
	private ImageView actionIcon;
	/**
	 * While true, setActionClickListener ignores new listeners and keeps the current one.
	 */
	private boolean actionLocked;
	private OnClickListener actionListener;




	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come first, because every findViewById below looks up views from
		// widget_titlebar. customTitleMode is still false here, so the inflated children go
		// straight to the bar through super.addView.
		LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this);
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				TitleBarAttrs.styleable, 0, 0);
		// Index 0 of TitleBarAttrs.styleable is read as the title text and index 3 as the
		// custom-title flag. Both are copied out before recycle, which returns the TypedArray for
		// reuse.
		String title = attributes.getString(0);
		Boolean customTitle = attributes.getBoolean(3, false);
		attributes.recycle();

		titleText = (TextView) findViewById(R.id.tb_title);
		customTitleContainer = (LinearLayout) findViewById(R.id.tb_custom_title);
		actionIcon = (ImageView) findViewById(R.id.tb_action);
		tipsContainer = (LinearLayout) findViewById(R.id.tb_tips);
		leftButtonContainer=(LinearLayout)findViewById(R.id.tb_leftbtn);
		rightButton=(Button)findViewById(R.id.tb_rightbtn);
		rightButtonText=(TextView)findViewById(R.id.tb_rightbtn_text);

		if (customTitle) {
			customTitleMode = true;
			titleText.setVisibility(View.GONE);
			customTitleContainer.setVisibility(View.VISIBLE);
		} else {
			customTitleMode = false;
			titleText.setVisibility(View.VISIBLE);
			customTitleContainer.setVisibility(View.GONE);
		}
		// In custom mode the styled title is not applied, and setTitle would ignore it anyway.
		if (!customTitle) {
			this.setTitle(title);
		}
		
		tips = new ArrayList();
	}

	/**
	 * 添加软件提醒
	 * 
	 * @param message
	 * @param clickListener
	 * @return
	 */
	public final TitleBarTip addTip(CharSequence message,
			OnClickListener clickListener) {
		TitleBarTip tip = new TitleBarTip(this, getContext());
		tip.setTipMessage(message);
		tip.setOnClickListener(clickListener);

		// Each tip fills the container's width and is only as tall as its content.
		LayoutParams layout = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		tipsContainer.addView(tip, layout);
		tips.add(tip);
		return tip;
	}

	/**
	 * 清空
	 */
	public final void clearTips() {
		tips.clear();
		tipsContainer.removeAllViews();
	}

	/**
	 * 删除
	 * 
	 * @param tip
	 */
	public final void removeTip(TitleBarTip tip) {
		tipsContainer.removeView(tip);
		tips.remove(tip);
	}

	/**
	 * 设置文字标题
	 * 
	 * @param title
	 * @param listener
	 */
	public void showTextTitle(String title, OnClickListener listener) {
		actionIcon.setVisibility(View.GONE);
		// The text set here goes to title_bar_text_tv, not titleText, and the listener handles
		// clicks on the whole left button container.
		TextView text = (TextView) this
				.findViewById(R.id.title_bar_text_tv);
		text.setText(title);
		leftButtonContainer.setVisibility(View.VISIBLE);
		leftButtonContainer.setOnClickListener(listener);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// In custom mode a RadioGroup, whether declared as an XML child or added later, replaces
		// whatever is already in customTitleContainer, so only the last one shows. Other views
		// stay in the bar itself.
		if (customTitleMode && child instanceof RadioGroup) {
			customTitleContainer.removeAllViews();
			customTitleContainer.addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	/**
	 * 隐藏左侧按钮
	 */
	public void hideLeftButton(){
		leftButtonContainer.setVisibility(View.GONE);
	}
	
	/**
	 * 设置右侧按钮显示
	 * @param title
	 * @param listener
	 */
	public void setRightButton(String title,OnClickListener listener) {

		rightButton.setText(title);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
	}
	
	public void hideRightButton(){
		rightButton.setVisibility(View.GONE);
	}
	
	
	/**
	 * Shows the text form of the right button and hides the Button form, so only one of the two is
	 * visible.
	 */
	public void setRightButtonText(String title,OnClickListener listener){

		rightButtonText.setText(title);
		rightButtonText.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		rightButtonText.setOnClickListener(listener);
	}
	
	
	/**
	 * 设置标题右侧图标监听器
	 * 
	 * @param listener
	 */
	public final void setActionClickListener(OnClickListener listener) {
		if (!actionLocked) {
			actionListener = listener;
			actionIcon.setOnClickListener(actionListener);
		}
	}

	/**
	 * 设置左侧按钮显示
	 * 
	 * @param listener
	 */
	public void setLeftButtonShow(OnClickListener listener) {
		// The action icon is hidden while the left button shows. The title text gets the same
		// listener, so tapping the title acts like tapping the left button.
		actionIcon.setVisibility(View.GONE);
		leftButtonContainer.setVisibility(View.VISIBLE);
		leftButtonContainer.setOnClickListener(listener);
		titleText.setOnClickListener(listener);
	}
	
	
	/**
	 * Unlike setRightButton, this keeps whatever text the button already has.
	 */
	public void setRightButtonClearShow(OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
	}

	

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	public final void setTitle(CharSequence title) {
		if (!customTitleMode) {
			titleText.setText(title);
		}
	}
}
