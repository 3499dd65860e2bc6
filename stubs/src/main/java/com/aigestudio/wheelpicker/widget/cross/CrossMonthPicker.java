/* Stand-in for the AigeStudio WheelPicker library (stubs/): a wheel of the months "01" to "12",
 * starting at the current month. */
package com.aigestudio.wheelpicker.widget.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CrossMonthPicker extends AbstractWheelPicker {
    public CrossMonthPicker(Context context) {
        this(context, null);
    }

    public CrossMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.US, "%02d", month));
        }
        setData(months, Calendar.getInstance().get(Calendar.MONTH));
    }
}
