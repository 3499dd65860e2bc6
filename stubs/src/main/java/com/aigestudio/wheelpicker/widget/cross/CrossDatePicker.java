/* Stand-in for the AigeStudio WheelPicker library (stubs/): year, month and day wheels side by side,
 * starting at today. When any wheel selects, the day wheel is fitted to the month and the listener gets
 * onWheelSelected(index in that wheel, "yyyy-MM-dd"); drags of the wheels are passed on as they come. */
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CrossDatePicker extends LinearLayout {
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;

    private final DayPicker dayPicker;
    private int year;
    private int month;
    private int day;
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public CrossDatePicker(Context context) {
        this(context, null);
    }

    public CrossDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        CrossYearPicker yearPicker = new CrossYearPicker(context);
        CrossMonthPicker monthPicker = new CrossMonthPicker(context);
        dayPicker = new DayPicker(context);
        dayPicker.setDays(daysInMonth(), day);
        yearPicker.setOnWheelChangeListener(part(YEAR));
        monthPicker.setOnWheelChangeListener(part(MONTH));
        dayPicker.setOnWheelChangeListener(part(DAY));
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(monthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private AbstractWheelPicker.OnWheelChangeListener part(final int field) {
        return new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                int value = Integer.parseInt(data);
                if (field == YEAR) {
                    year = value;
                } else if (field == MONTH) {
                    month = value;
                } else {
                    day = value;
                }
                if (field != DAY) {
                    day = Math.min(day, daysInMonth());
                    dayPicker.setDays(daysInMonth(), day);
                }
                if (listener != null) {
                    listener.onWheelSelected(index, String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(state);
                }
            }
        };
    }

    private int daysInMonth() {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The day wheel: "01" up to the month's last day. */
    private static class DayPicker extends AbstractWheelPicker {
        DayPicker(Context context) {
            super(context);
        }

        void setDays(int count, int day) {
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= count; d++) {
                days.add(String.format(Locale.US, "%02d", d));
            }
            setData(days, day - 1);
        }
    }
}
