package com.pribetro.fieldlyandroid2;

public class Constants {
    /**
     * Length of a work day when the user's account gives no daily work hours: 8 hours.
     */
    public static final int DEFAULT_SECONDS_IN_WORK_DAY = 8 * 60 * 60;
}
