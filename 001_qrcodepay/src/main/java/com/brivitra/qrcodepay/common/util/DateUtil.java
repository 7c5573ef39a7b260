/*
 * Converts between date strings, epoch-millisecond stamps and Date objects; the parsing methods
 * return null when input is blank or cannot be parsed. Every method builds a new SimpleDateFormat
 * per call, since that class keeps mutable state and cannot be shared across threads.
 */
package com.brivitra.qrcodepay.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 日期转换工具类
 */
public final class DateUtil {

    /**
     * This is the layout Date.toString() prints: English day and month names, time, zone name and
     * year. It is parsed with Locale.US so those names match whatever the default locale is.
     */
    private static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss z yyyy";
    /**
     * string --> string
     */
    public static String dateFormat(String time, String pattern) {
        String dateTime = null;
        try {
            if (StringUtils.isNotBlank(time) && StringUtils.isNotBlank(pattern)) {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                // Parsing reads from the start and may stop early, so trailing text is dropped;
                // the result is the parsed part rewritten in the same pattern.
                Date date = sdf.parse(time);
                dateTime = sdf.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * stamp --> string
     */
    public static String stampToDate(String stamp, String pattern) {
        String dateTime = null;
        if (StringUtils.isNotBlank(stamp) && StringUtils.isNotBlank(pattern)) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // The stamp is milliseconds since the epoch, so "1000" is one second after it;
            // non-numeric text throws NumberFormatException, which is not caught.
            Date date = new Date(Long.parseLong(stamp));
            dateTime = sdf.format(date);
        }
        return dateTime;
    }

    /**
     * string --> Date
     *
     * @param pars    时间字符串
     * @param pattern 格式
     */
    public static Date stringToDate(String pars, String pattern) {
        Date date = null;
        try {
            if (StringUtils.isNotBlank(pars) && StringUtils.isNotBlank(pattern)) {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                date = sdf.parse(pars);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化中国时间
     *
     * @param pars 中国时间字符串
     * @return Date日期
     */
    public static Date formatCSTDate(String pars) {
        Date date = null;
        try {
            if (StringUtils.isNotBlank(pars)) {
                date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(pars);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化中国时间
     *
     * @param pars    中国时间字符串
     * @param pattern 格式
     * @return 格式化后的日期
     */
    public static String formatCSTString(String pars, String pattern) {
        String formatDate = null;
        try {
            if (StringUtils.isNotBlank(pars) && StringUtils.isNotBlank(pattern)) {
                Date date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(pars);
                // The output pattern uses the default locale and time zone, so the zone named in
                // the input is converted to the server's zone.
                formatDate = new SimpleDateFormat(pattern).format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }
}
