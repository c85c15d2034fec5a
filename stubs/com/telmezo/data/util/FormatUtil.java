// Stand-in for the maker's data library: a date of today is not precise and reads as a word.
package com.telmezo.data.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

public class FormatUtil {
    public static boolean isHumanPreciseDate(Date date) {
        return !DateUtils.isToday(date.getTime());
    }

    public static String formatHumanLongDate(Context context, Date date) {
        return isHumanPreciseDate(date)
            ? DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)
            : DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    public static String formatHumanTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }
}
