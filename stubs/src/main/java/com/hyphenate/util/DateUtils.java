/* Stand-in for the Hyphenate chat SDK (stubs/): messages held in memory in this process. */
package com.hyphenate.util;

import java.util.Locale;

public class DateUtils {

    /** A length in seconds as minutes:seconds, e.g. 75 -> "01:15". */
    public static String toTimeBySecond(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
