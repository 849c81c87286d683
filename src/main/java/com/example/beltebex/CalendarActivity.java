/*
 * Lets the user pick a check-in day on a KCalendar in the activity layout and set a number of
 * nights, then shows the leave day with its weekday. PopupWindows, built once from initView, wires
 * up the calendar. Tapping a day from the previous or next month only flips the page; any other
 * tap stores the day in date and dateParts and sets the leave label one day later. The plus button
 * adds nights through getNewData, and it refuses to run until a check-in date is shown, which
 * guarantees that dateParts is set.
 */
package com.example.beltebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltebex.ForUntil.StringUtils;
import com.lorriro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor") 
public class CalendarActivity extends Activity  { 
	
	private TextView tv_titleName;
	private ImageView iv_titleBack;
	private TextView tv_leaveDate;
	private EditText et_datenum;
	private Button btn_minus;
	private Button btn_add;
	/**
	 * Night count mirrored in et_datenum; the minus button keeps it at 1 or more.
	 */
	private int num = 1;

	private TextView tv_titleRight;

	private TextView tv_showdate;
	Context context;
	private TextView tv_intodate;
	
	/**
	 * Chosen check-in day as hyphen-separated year, month and day text; null until a day is
	 * tapped.
	 */
	String date = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		context = this;
		initView();
	}

	private void initView() {
		// Must run after setContentView, because the constructor finds the calendar views through
		// the activity's findViewById.
		new PopupWindows(CalendarActivity.this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_leaveDate = (TextView) findViewById(R.id.tv_leaveDate);
		et_datenum = (EditText) findViewById(R.id.et_datenum);
		btn_minus = (Button) findViewById(R.id.btn_minus);
		btn_add = (Button) findViewById(R.id.btn_add);
		et_datenum = (EditText) findViewById(R.id.et_datenum);
		tv_intodate = (TextView) findViewById(R.id.tv_intodate);
		
		tv_titleName.setText("日期修改");
		iv_titleBack.setOnClickListener(click);
		btn_minus.setOnClickListener(click);
		btn_add.setOnClickListener(click);
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_titleBack:
				finish();
				break;

			case R.id.btn_minus:
				// The count never drops below 1, and the leave label is cleared here rather than
				// recomputed.
				if (num > 1) {
					et_datenum.setText(String.valueOf(--num));
				}
				tv_leaveDate.setText("");
				break;
			case R.id.btn_add:
				// tv_intodate is filled in the same step that sets dateParts, so this check keeps
				// dateParts from being read before a date is chosen.
				if (StringUtils.isEmpty(tv_intodate.getText().toString())) {
					Toast.makeText(context, "请选择入住日期", Toast.LENGTH_LONG).show();
					
				} else {
					num = num + 1;
					et_datenum.setText(String.valueOf(num));
					int day = Integer.parseInt(dateParts[2]);
					// day_of_month - day is just the night count from et_datenum. With a count of
					// 3, the leave date is three days after check-in.
					int day_of_month = day + Integer.parseInt(et_datenum.getText().toString());
					String mDate = getNewData(dateParts, day_of_month - day);
					// The label takes month and day from mDate, which runs on into the next month.
					int month = Integer.parseInt(mDate.split("-")[1]);
					tv_leaveDate.setText(month + "月" + Integer.parseInt(mDate.split("-")[2]) + "日" + "  " + getDayOfWeekByDate(mDate) + "离店");
					System.out.println("----mDate----"+mDate);
				}
				break;
			}
		}
	};
	
	/**
	 * Year, month and day strings of the last chosen date, read again by the plus button.
	 */
	String[] dateParts;
	KCalendar calendar;
	/**
	 * Adds num days to the date, running on into the next month. For example, {"2014","04","30"}
	 * with 1 gives "2014-05-01".
	 */
	public String getNewData(String[] data, int num) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the -1. The lenient calendar normalises a day
		// beyond either end of the month, so a negative num counts backwards.
		cal.set(Integer.parseInt(data[0]), Integer.parseInt(data[1]) - 1, Integer.parseInt(data[2]) + num);
		String mDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		System.out.println("----mDate---"+mDate);
		return mDate;
	}
	
	public static int getCurrentMonthDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);//把日期设置为当月第一天
        // roll keeps the month fixed, so stepping back from day 1 wraps to the last day, for
        // example 31 in a 31-day month. add would land in the previous month instead.
        cal.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = cal.get(Calendar.DATE);
        System.out.println("---当月天数-----"+maxDate);
        return maxDate;
    }
	
	   /**
     * 根据年 月 获取对应的月份 天数
     */
    public static int getDaysByYearMonth(int year, int month) {
         
        // month is 1-based here. DATE is set to 1 before any field is computed, so a current day
        // such as 31 cannot push the chosen month on, and February of a leap year gives 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        System.out.println("---当年当月天数-----"+maxDate);
        return maxDate;
   }
    
    /**
     * Input must be "yyyy-MM-dd"; "E" gives the locale's short weekday name. A parse failure
     * returns null, which string concatenation prints as "null".
     */
    public static String getDayOfWeekByDate(String date)
    { 
    	 String dayOfweek = null;
        try {  
            SimpleDateFormat myFormatter = new SimpleDateFormat(  
                "yyyy-MM-dd");  
            Date myDate = myFormatter.parse(date);  
            SimpleDateFormat formatter = new SimpleDateFormat("E");  
            dayOfweek = formatter.format(myDate);  
            System.out.println("----date日期----"+date+"---当前星期-----"+dayOfweek);
        } catch (Exception e) {  
            System.out.println("错误!");  
        }
		return dayOfweek;  
    } 
	
	/**
	 * 弹出的popwindiw
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext) {
			AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
			final LinearLayout ll_popup = (LinearLayout) findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

			update();

			final TextView popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
			//KCalendar 自定义控件日历
			calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
			if (date != null) {
				// Year is the text before the first hyphen, and month is the text between the
				// first and last hyphens, giving the 1-based month that showCalendar takes.
				int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
				int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
			}

			List<String> list = new ArrayList<String>();
			list.add("2014-04-01");
			list.add("2014-04-02");
			calendar.addMarks(list, 0);
			
			// 监听所选中的日期
			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
				public void onCalendarClick(int row, int col, String dateFormat) {
					int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
					// The -11 case covers December tapped while January is shown (1 - 12). A tap
					// on either neighbouring month flips the page instead of selecting the day.
					if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
						calendar.lastMonth();
					} else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
						calendar.nextMonth();
					} else {
						// Clears earlier highlights so that only one day stays marked.
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat, R.color.bookbtn);
						date = dateFormat;//最后返回给全局 date
						tv_intodate.setText(date);
						dateParts = date.split("-");
						// The leave day starts one night after check-in, for example day 30 of a
						// 30-day month gives day 1 of the next month.
						String mDate = getNewData(dateParts, 1);
						Toast.makeText(context, mDate, Toast.LENGTH_LONG).show();
						tv_leaveDate.setText(mDate.split("-")[1] + "月" + Integer.parseInt(mDate.split("-")[2]) + "日" + "  " + getDayOfWeekByDate(mDate) + "离店");
					}
				}
			});

			// Keeps the header in step with every page change, including those made by lastMonth
			// and nextMonth from the tap handler above.
			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
				public void onCalendarDateChanged(int year, int month) {
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});

			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					calendar.lastMonth();
				}
			});

			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					calendar.nextMonth();
				}
			});

		}

	}
}
