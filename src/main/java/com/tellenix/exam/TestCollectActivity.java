/*
 * Guide screen that shows how many days remain until a fixed exam date and which weekday it falls
 * on. It also opens four guide sections, each from its own layout's click listener. daysUntil
 * compares today, formatted as yyyyMMdd, with the target date, and weekdayOf works out the weekday
 * with a congruence formula.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TestCollectActivity extends Activity{
	private ImageButton backButton;
	private TextView titleText;
	
	//考点汇总，考前必读，考试攻略，考试经验.都为点击按钮的下拉式图标，所以不用设置textView
	
	
	private Time currentTime;
	
	//考试日期
	private final String examDate="20160423";
	RelativeLayout outlineLayout;
	RelativeLayout keyPointsLayout;
	RelativeLayout experienceLayout;
	RelativeLayout preExamLayout;
	
	
	/**
	 * Today's date comes from a Time set to the "GMT+8" zone, while both strings are parsed by
	 * SimpleDateFormat in the default zone. The result is a count of whole days, returned as a
	 * double.
	 */
	private double daysUntil(String dateText) {
		  Date date = null, targetDate = null;
		  long day = 0;
		 currentTime = new Time("GMT+8");
		 currentTime.setToNow();
		 SimpleDateFormat sfDate = new SimpleDateFormat("yyyyMMdd");
		 String today=null;
		 String month=String.valueOf(currentTime.month+1);
		 String monthDay=String.valueOf(currentTime.monthDay);
		 String year=String.valueOf(currentTime.year);
		 // Pads month and day to two digits, so month 4 and day 5 become "04" and "05" and the
		 // string fits yyyyMMdd.
		 if ((currentTime.month + 1) <=9 && currentTime.monthDay <=9){
			 today=year+"0"+month+"0"+monthDay;
		 }
		 else if((currentTime.month + 1) > 9 && currentTime.monthDay > 9){
			 today=year+month+monthDay;
		 }
		 else if((currentTime.month + 1) <=9 && currentTime.monthDay >9){
			 today=year+"0"+month+monthDay;
		 }
		 else if((currentTime.month + 1) >9 && currentTime.monthDay <=9){
			 today=year+month+"0"+monthDay;
		 }
		 
		 try {
		  date = sfDate.parse(today);
		 } catch (ParseException e) {
		  e.printStackTrace();
		 }
		  try {
			targetDate = sfDate.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		  Calendar calendar = new GregorianCalendar();
		  Calendar targetCalendar = new GregorianCalendar();
		  calendar.setTime(date);
		  targetCalendar.setTime(targetDate);
		  // Integer division truncates to whole days. A target three days ahead gives 3, and a
		  // date already past gives a negative count.
		  day = (targetCalendar.getTimeInMillis() - calendar.getTimeInMillis())/(24 * 60 * 60 * 1000);
		
		  
		  return day;
	
	}


	private String  weekdayOf(String dateStr){
        String weekday = null;
        int dateNumber = Integer.parseInt(dateStr);
        // Splits a yyyyMMdd number into year, month and day, for example 1231 into month 12 and
        // day 31.
        int y = dateNumber/10000;
        int m = dateNumber%10000/100;
        int d = dateNumber%10000%100;
        //公式计算
        y %= 100;
        // A Zeller-style congruence on the two-digit year: y + y/4 + 26(m+1)/10 + d - 1, with 5 -
        // 40 standing for c/4 - 2c at century c = 20.
        int c = y + y/4 + 5 - 40 + ((m+1)*26)/10 + d - 1;
        c = c%7;
        // Remainder 0 maps to 日 (Sunday), and 1 to 6 map to 一 through 六 (Monday to Saturday).
        switch (c) {
        case 0:
        	weekday = "日";
            break;
        case 1:
        	weekday = "一";
            break;
        case 2:
        	weekday = "二";
            break;
        case 3:
        	weekday = "三";
            break;
        case 4:
        	weekday = "四";    
            break;
        case 5:
        	weekday = "五"; 
            break;
        case 6:
        	weekday = "六"; 
            break;
        default:
            break;
        }
        return weekday;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// 消息头
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.exam_collection_back);
	
		titleText = (TextView) findViewById(R.id.app_title);
		titleText.setText("考试指南");
		
		// Cut to int so the day count shows without a decimal part.
		int remain=(int)daysUntil(examDate);
		TextView remainDays=(TextView)findViewById(R.id.remain);
		remainDays.setText(String.valueOf(remain));
		TextView week=(TextView)findViewById(R.id.week);
		week.setText("星期"+weekdayOf(examDate));
		
		
		outlineLayout = (RelativeLayout) findViewById(R.id.kaoshidagang);
		// Each of the four section layouts gets its own listener holding this activity.
		outlineLayout.setOnClickListener(new TestCollectOutlineListener(this));
		keyPointsLayout = (RelativeLayout) findViewById(R.id.kaodiansuji);
		keyPointsLayout.setOnClickListener(new TestCollectKeyPointsListener(this));
		experienceLayout = (RelativeLayout) findViewById(R.id.kaoshijingyan);
		experienceLayout.setOnClickListener(new TestCollectExperienceListener(this));
		preExamLayout = (RelativeLayout) findViewById(R.id.kaoqianbidu);
		preExamLayout.setOnClickListener(new TestCollectPreExamListener(this));
	
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new TestCollectCloseListener(this));
		
	}
}
