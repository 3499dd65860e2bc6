/*
 * Shows one month as a 6-by-7 grid of TextViews that init builds once and showCalendar refills for
 * each month. lastMonth and nextMonth step calendarYear and calendarMonth, redraw, then notify the
 * listener. addMarks stores parsed dates in marks, and showCalendar paints a mark on each day
 * found there, so marks persist across month changes.
 */
package com.tellerio.wuyou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 月历：6行7列的日期格(周日在第一列，与签到页的星期标题对应)，打开时显示当前月份。
 * lastMonth()/nextMonth()翻月并通知OnCalendarDateChangedListener(月份从1开始)；
 * addMarks()标记日期(如已签到的日子)，翻月后标记仍保留。
 */
public class KCalendar extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    /**
     * Matches four digits, a non-digit, one or two digits, a non-digit, then one or two digits;
     * e.g. "2017-05-08 10:00" and "2017/5/8" both yield 2017, 5, 8.
     */
    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    /**
     * Row-major: the cell at row r, column c is cells[r * 7 + c].
     */
    private final TextView[] cells = new TextView[ROWS * COLUMNS];
    /**
     * 标记的日期("年-月-日"，月份从1开始)及其背景资源，0表示默认的圆形标记
     */
    private final Map<String, Integer> marks = new HashMap<>();
    private int calendarYear;
    /**
     * 当前显示的月份，从1开始
     */
    private int calendarMonth;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    public KCalendar(Context context) {
        super(context);
        init();
    }

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < COLUMNS; col++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(16);
                cell.setTextColor(Color.WHITE);
                // Zero width with weight 1 splits each row's width equally among the seven cells.
                line.addView(cell, new LayoutParams(0, cellHeight, 1));
                cells[row * COLUMNS + col] = cell;
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to match calendarMonth.
        showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    /**
     * 上一个月
     */
    public void lastMonth() {
        // January steps back to December of the previous year.
        if (calendarMonth == 1) {
            showCalendar(calendarYear - 1, 12);
        } else {
            showCalendar(calendarYear, calendarMonth - 1);
        }
        // The listener is notified after showCalendar so it reads the new year and month.
        dateChanged();
    }

    /**
     * 下一个月
     */
    public void nextMonth() {
        if (calendarMonth == 12) {
            showCalendar(calendarYear + 1, 1);
        } else {
            showCalendar(calendarYear, calendarMonth + 1);
        }
        dateChanged();
    }

    /**
     * 标记日期。每个字符串里取第一个“年?月?日”形式的日期(如2017-05-08)，取不到的忽略。
     *
     * @param dates 日期列表
     * @param resId 标记用的背景资源，0为默认的圆形标记
     */
    public void addMarks(List<String> dates, int resId) {
        for (String date : dates) {
            Matcher m = DATE.matcher(date);
            if (m.find()) {
                // Parsing to int before building the key makes "05" and "5" the same key; a date
                // added again keeps only its latest resId.
                marks.put(key(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3))), resId);
            }
        }
        // Redraws the current month so new marks show at once.
        showCalendar(calendarYear, calendarMonth);
    }

    private void dateChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    /**
     * 按年、月(从1开始)填充日期格：本月1号之前和月末之后的格子留空
     */
    private void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's values are read before clear(), which wipes every field so that the set below
        // yields day 1 of the month with no leftover time.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The number of blank cells before day 1, which is 0 when the month starts on a Sunday;
        // e.g. a month starting on Wednesday gives 4 - 1 = 3.
        int first = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            // With first 3, cell 0 gets day -2 and stays blank while cell 3 shows 1; 42 cells fit
            // the worst case of 6 blanks plus 31 days.
            int day = i - first + 1;
            // Cells are reused across months, so any old mark background is cleared first.
            cell.setBackgroundDrawable(null);
            if (day < 1 || day > days) {
                cell.setText("");
                continue;
            }
            cell.setText(String.valueOf(day));
            boolean today = year == todayYear && month == todayMonth && day == todayDay;
            cell.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
            Integer resId = marks.get(key(year, month, day));
            if (resId != null) {
                // resId 0 selects the built-in oval mark; any other value is used as a drawable
                // resource.
                if (resId != 0) {
                    cell.setBackgroundResource(resId);
                } else {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(Color.parseColor("#80FF9800"));
                    cell.setBackgroundDrawable(mark);
                }
            }
        }
    }
}
