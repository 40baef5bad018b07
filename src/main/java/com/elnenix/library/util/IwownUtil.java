package com.elnenix.library.util;

import java.util.Calendar;

/**
 * Item lists of the date picker wheels.
 */
public class IwownUtil {

    /** First year of the year wheel; the wheel index of a year is year - FIRST_YEAR. */
    public static final int FIRST_YEAR = 1910;

    /** Years from 1910 to this year. */
    public static String[] getYearArray() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[thisYear - FIRST_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(FIRST_YEAR + i);
        }
        return years;
    }

    /** Months 1 to 12; index 0 is January, as Calendar.MONTH. */
    public static String[] getMonthArray() {
        return getNumberArray(12);
    }

    /** Days 1 to days. */
    public static String[] getMonthDayArray(int days) {
        return getNumberArray(days);
    }

    private static String[] getNumberArray(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.valueOf(i + 1);
        }
        return items;
    }
}
