/* Stand-in for the AigeStudio WheelPicker library (stubs/): a wheel of the years 1900 to 2100 as "yyyy",
 * starting at the current year. */
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CrossYearPicker extends AbstractWheelPicker {
    static final int FIRST_YEAR = 1900;
    static final int LAST_YEAR = 2100;

    public CrossYearPicker(Context context) {
        this(context, null);
    }

    public CrossYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> years = new ArrayList<>();
        for (int year = FIRST_YEAR; year <= LAST_YEAR; year++) {
            years.add(String.valueOf(year));
        }
        setData(years, Calendar.getInstance().get(Calendar.YEAR) - FIRST_YEAR);
    }
}
