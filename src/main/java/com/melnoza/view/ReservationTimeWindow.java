/*
 * Shows a full-screen date picker, with optional hour and minute wheels, and passes the chosen
 * value to a text view and a confirm listener. The wheels get adapters only in initDateData, which
 * showWindow calls to seed them from the current clock and the settle listener calls to rebuild
 * them. Each wheel position is an offset from its start value, so the stored limits convert
 * positions to values and back. When the year or month wheel settles, the day wheel is rebuilt to
 * that month's length. Results use yyyy-MM-dd, plus HH:mm when times are shown, the same form
 * showWindow parses.
 */
package com.melnoza.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.data.NumericWheelAdapter;
import com.melnoza.view.data.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReservationTimeWindow {

    /**
     * Year position is year - START_YEAR; by default the wheel runs from 2010 to next calendar
     * year.
     */
    int START_YEAR = 2010, END_YEAR = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
    /**
     * An END value of 0 means no limit has been set. initDateData fills END_MONTH in on first show;
     * with END_DAY 0 the day range is that of the month shown.
     */
    int START_MONTH = 1, END_MONTH = 0;
    int START_DAY = 1, END_DAY = 0;
    Context mContext;
    View view;
    PopupWindow mPop;
    TextView tvTitle;
    Button btnConfirm;
    Button btnCancel;
    WheelView wvYear;
    WheelView wvMonth;
    WheelView wvDay;
    WheelView wvHour;
    WheelView wvMinute;
    List<String> listBig;
    List<String> listLittle;
    TextView tv;
    OnSelectDateConfirmListener selectDateConfirm;
    boolean isShowTime = false;

    /**
     * 控件点击事件
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_date_confirm:// 点击确定按钮
                    // The text view from the last showWindow and the listener get the same
                    // formatted string, then the window closes.
                    setTextView(getTime());
                    if (selectDateConfirm != null) {
                        selectDateConfirm.onSelectDateConfirm(getTime());
                    }
                    dismissWindow();
                    break;
                case R.id.btn_select_date_cancel:// 点击取消按钮
                    dismissWindow();
                    break;
            }
        }
    };

    /**
     * 年或月改变后，日的范围随之改变；所选的日超出新的范围时取该月最后一天
     */
    WheelView.OnSettledListener dayRangeListener = new WheelView.OnSettledListener() {
        @Override
        public void onSettled(WheelView wheel) {
            // Saved first because initDateData rebuilds every adapter and resets the day to
            // position 0.
            int dayItem = wvDay.getCurrentItem();
            // The month argument is zero-based, as showWindow passes it, hence the -1; hour and
            // minute positions equal their values since those wheels start at 0.
            initDateData(wvYear.getCurrentItem() + START_YEAR, wvMonth.getCurrentItem() + START_MONTH - 1, START_DAY,
                    wvHour.getCurrentItem(), wvMinute.getCurrentItem());
            // Keeps the old day where it still exists, else the last day: from day 31 (position
            // 30) in January to a non-leap February gives 28 items, so position min(30, 27) = 27,
            // day 28.
            wvDay.setCurrentItem(Math.min(dayItem, wvDay.itemsCount() - 1));
        }
    };

    /**
     * 构造方法
     *
     * @param context 传入的context
     */
    public ReservationTimeWindow(Context context, boolean... isShowTimes) {
        this.mContext = context;
        // Only the first vararg counts; with none, only dates are shown.
        if (isShowTimes != null && isShowTimes.length > 0) isShowTime = isShowTimes[0];
        initView();
    }

    /**
     * 设置时间限制范围
     */
    public void setDateLimit(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
        // A value of -1, zero or below keeps the current limit; new limits apply at the next
        // initDateData and shift the offsets getTime adds.
        if (startYear != -1 && startYear > 0) START_YEAR = startYear;
        if (endYear != -1 && endYear > 0) END_YEAR = endYear;

        if (startMonth != -1 && startMonth > 0) START_MONTH = startMonth;
        if (endMonth != -1 && endMonth > 0) END_MONTH = endMonth;

        if (startDay != -1 && startDay > 0) START_DAY = startDay;
        if (endDay != -1 && endDay > 0) END_DAY = endDay;
    }

    /**
     * 初始视图
     */
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_date_window, null);
        tvTitle = view.findViewById(R.id.tv_select_date_title);
        wvYear = view.findViewById(R.id.wv_select_date_year);
        wvMonth = view.findViewById(R.id.wv_select_date_month);
        wvDay = view.findViewById(R.id.wv_select_date_day);
        wvHour = view.findViewById(R.id.wv_select_date_hour);
        wvMinute = view.findViewById(R.id.wv_select_date_minute);
        btnConfirm = view.findViewById(R.id.btn_select_date_confirm);
        btnCancel = view.findViewById(R.id.btn_select_date_cancel);
        //PopupWindow覆盖全屏/
        mPop = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mPop.setOutsideTouchable(true);
        mPop.setTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.translucent));
        btnConfirm.setOnClickListener(myOnClickListener);
        btnCancel.setOnClickListener(myOnClickListener);
        // Only year and month change the day range, so only they rebuild the wheels when they
        // settle.
        wvYear.setOnSettledListener(dayRangeListener);
        wvMonth.setOnSettledListener(dayRangeListener);
        // initData only sets the title and month-length lists; wheel contents wait for showWindow.
        initData();
    }

    /**
     * 初始数据
     */
    private void initData() {
        tvTitle.setText(isShowTime ? "选择时间" : "选择日期");
        // Months of 31 and 30 days, kept as strings because initDateData looks them up with
        // String.valueOf; February is the month in neither list.
        String[] monthsbig = {"1", "3", "5", "7", "8", "10", "12"};
        String[] monthsLittle = {"4", "6", "9", "11"};
        listBig = Arrays.asList(monthsbig);
        listLittle = Arrays.asList(monthsLittle);
    }

    /**
     * 初始wheelView数据
     */
    private void initDateData(int year, int month, int day, int hour, int minute) {
        /* 设置起始位置 */
        wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wvYear.setCyclic(true);
        wvYear.setLabel("年");
        // Year 2010 with START_YEAR 2010 sits at position 0.
        wvYear.setCurrentItem(year - START_YEAR);
        if (END_MONTH == 0) END_MONTH = 12;
        wvMonth.setAdapter(new NumericWheelAdapter(START_MONTH, END_MONTH));
        wvMonth.setCyclic(true);
        wvMonth.setLabel("月");
        // month arrives zero-based: with START_MONTH 1 and March, month is 2, so position 2 - 1 +
        // 1 = 2 shows value 1 + 2 = 3.
        wvMonth.setCurrentItem(month - START_MONTH + 1);
        wvDay.setCyclic(true);
        // month + 1 is the calendar month; a non-zero END_DAY replaces the month length in every
        // branch.
        if (listBig.contains(String.valueOf(month + 1))) {
            wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY == 0 ? 31 : END_DAY));
        } else if (listLittle.contains(String.valueOf(month + 1))) {
            wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY == 0 ? 30 : END_DAY));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                // Divisible by 4 but not by 100, or divisible by 400, gives 29 days.
                wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY == 0 ? 29 : END_DAY));
            } else {
                wvDay.setAdapter(new NumericWheelAdapter(START_DAY, END_DAY == 0 ? 28 : END_DAY));
            }
        }
        wvDay.setLabel("日");
        // Positions count from START_DAY: with START_DAY 1, day 5 sits at position 4.
        wvDay.setCurrentItem(day - START_DAY);
        // Hour and minute wheels run 0-23 and 0-59, so positions equal values; in date-only mode
        // they are hidden and the -1 arguments are never used.
        if (isShowTime) {
            wvHour.setVisibility(View.VISIBLE);
            wvMinute.setVisibility(View.VISIBLE);
            wvHour.setAdapter(new NumericWheelAdapter(0, 23));
            wvHour.setCyclic(true);
            wvHour.setLabel("时");
            wvHour.setCurrentItem(hour);
            wvMinute.setAdapter(new NumericWheelAdapter(0, 59));
            wvMinute.setCyclic(true);
            wvMinute.setLabel("分");
            wvMinute.setCurrentItem(minute);
        } else {
            wvHour.setVisibility(View.GONE);
            wvMinute.setVisibility(View.GONE);
        }
        setViewWidth();
    }

    /**
     * 设置wheelView宽度
     */
    private void setViewWidth() {
        LayoutParams parmasOne = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 makes every wheel given these params split the leftover row
        // width evenly.
        LayoutParams parmasTwo = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        parmasTwo.weight = 1;
        int  screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        int size;
        if(isShowTime){
            // Integer division truncates first: a 1920 px tall screen gives 1920 / 100 = 19, times
            // 3 = 57 with times, or 76 without.
            size = screenHeight / 100 * 3;
            // With times shown the year wheel takes only its content width; without, it shares the
            // row equally with month and day.
            wvYear.setLayoutParams(parmasOne);
        }else{
            size = screenHeight / 100 * 4;
            wvYear.setLayoutParams(parmasTwo);
        }
        wvMonth.setLayoutParams(parmasTwo);
        wvDay.setLayoutParams(parmasTwo);
        // All five wheels get the same size, hidden hour and minute included.
        wvYear.TEXT_SIZE = size;
        wvMonth.TEXT_SIZE = size;
        wvDay.TEXT_SIZE = size;
        wvHour.TEXT_SIZE = size;
        wvMinute.TEXT_SIZE = size;
    }

    /**
     * 给显示日期的控件赋值
     */
    private void setTextView(String date) {
        // Skips null, empty and the literal "null", and does nothing until showWindow has supplied
        // a view.
        if (date != null && !"".equals(date) && !"null".equals(date) && tv != null) tv.setText(date);
    }

    /**
     * 设置监听
     */
    public void setOnSelectDateConfirmListener(OnSelectDateConfirmListener confirmListener) {
        this.selectDateConfirm = confirmListener;
    }

    /**
     * 显示视图
     */
    public void showWindow(View view) {
        // The view is both the popup anchor and the confirm target, so it must be a TextView or
        // the cast fails.
        tv = (TextView) view;
        if (mPop != null) {
            // Only the opening branch re-seeds the wheels, so each opening starts at the current
            // clock, not the last confirmed value.
            if (mPop.isShowing()) {
                mPop.dismiss();
            } else {
                /* 初始数据 */
                SimpleDateFormat sDateFormat = new SimpleDateFormat(isShowTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
                String date = sDateFormat.format(new Date());
                if (date == null || "".equals(date)) date = isShowTime ? TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm") : TimeUtils.getCurrentTime("yyyy-MM-dd");
                // yyyy-MM-dd HH:mm gives five parts; the month is passed minus one, the zero-based
                // form initDateData expects.
                String[] yearMonthDayArray = getYearMonthDayArray(date);
                // A null array skips seeding and the wheels show what they held last.
                if (yearMonthDayArray != null && yearMonthDayArray.length > 0) {
                    if (isShowTime)
                        initDateData(Integer.parseInt(yearMonthDayArray[0]), Integer.parseInt(yearMonthDayArray[1]) - 1, Integer.parseInt(yearMonthDayArray[2]),
                                Integer.parseInt(yearMonthDayArray[3]), Integer.parseInt(yearMonthDayArray[4]));
                    else {
                        // Date-only mode passes -1 for hour and minute, which initDateData leaves
                        // unused when times are hidden.
                        initDateData(Integer.parseInt(yearMonthDayArray[0]),
                                Integer.parseInt(yearMonthDayArray[1]) - 1,
                                Integer.parseInt(yearMonthDayArray[2]), -1, -1);
                    }
                }
                mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * @说明 获取年月日时间的数组
     */
    private String[] getYearMonthDayArray(String date) {
        String[] yearMonthDay = null;
        if (date != null && !"".equals(date)) {
            if (isShowTime) {
                String[] temp = new String[5];
                // Needs more than the ten date characters: the first ten split on '-', the trimmed
                // rest on ':', giving year, month, day, hour, minute; a part missing its separator
                // leaves its slots null.
                if (date.length() > 10) {
                    String dateStr = date.substring(0, 10).trim();
                    if (dateStr.contains("-")) {
                        String[] dateTemp = dateStr.split("-");
                        temp[0] = dateTemp[0];
                        temp[1] = dateTemp[1];
                        temp[2] = dateTemp[2];
                    }
                    String timeStr = date.substring(10, date.length()).trim();
                    if (timeStr.contains(":")) {
                        String[] timeTemp = timeStr.split(":");
                        temp[3] = timeTemp[0];
                        temp[4] = timeTemp[1];
                    }
                    yearMonthDay = temp;
                }
            } else {
                // Date-only input is cut to ten characters and split on '-'; without a '-' the
                // result stays null.
                if (date.contains("-")) yearMonthDay = date.substring(0, 10).trim().split("-");
            }
        }
        return yearMonthDay;
    }

    public void dismissWindow() {
        if (mPop != null) {
            if (mPop.isShowing()) mPop.dismiss();
        }
    }

    public interface OnSelectDateConfirmListener {
        void onSelectDateConfirm(String result);
    }

    /**
     * 获得时间的数据
     */
    public String getTime() {
        /* 年月日时分 */
        int year = wvYear.getCurrentItem() + START_YEAR;
        // Each value is position plus the wheel's start, the inverse of the offsets initDateData
        // sets.
        int month = wvMonth.getCurrentItem() + START_MONTH;
        int day = wvDay.getCurrentItem() + START_DAY;
        int hour = wvHour.getCurrentItem();
        int minute = wvMinute.getCurrentItem();
        String monthStr, dayStr, minuteStr, hourStr;
        // Pads to two digits: month 3 becomes 03, month 11 stays 11.
        monthStr = month < 10 ? "0" + month : "" + month;
        dayStr = day < 10 ? "0" + day : "" + day;
        hourStr = hour < 10 ? "0" + hour : "" + hour;
        minuteStr = minute < 10 ? "0" + minute : "" + minute;
        StringBuffer sb = new StringBuffer();
        // Hour and minute are read in both modes but appended only when times are shown.
        if (isShowTime)
            sb.append(year).append("-").append(monthStr).append("-").append(dayStr).append(" ")
                    .append(hourStr).append(":").append(minuteStr);
        else
            sb.append(year).append("-").append(monthStr).append("-").append(dayStr);
        return sb.toString();
    }

    /**
     * @说明 设置PopuWindow的宽高(按比列设置)
     */
    public void setLocation(float width, float height) {
        // 获得设备宽高值
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // 计算Window要设置的Padding值
        int widthpadding = (int) ((dm.widthPixels - (dm.widthPixels * width)) / 2);
        // Padding is half the leftover on each side: width 0.8 on a 1080 px screen gives (1080 -
        // 864) / 2 = 108 px left and right.
        int heightpadding = (int) ((dm.heightPixels - (dm.heightPixels * height)) / 2);
        // 设置Padding值
        view.setPadding(widthpadding, heightpadding, widthpadding, heightpadding);
        // 更新界面
        mPop.setContentView(view);
    }
}
