/*
 * Static helpers that convert text fields: a date string re-rendered in a second pattern, a
 * numeric string passed with 100 and 2 to BigDecimalUtils.div, and a string parsed to Integer.
 */
package com.brivitra.qrcodepay.wxpay.mvc.service.command.util;

import com.brivitra.commons.BigDecimalUtils;

import java.math.BigDecimal;
import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public final class ConversionTool {
	
	/**
	 * 时间格式转化
	 * @param timeStr   原时间
	 * @param beforeFormatPatterns    原时间格式
	 * @param afterFormatPatterns     新时间格式
	 */
	public static String formatTime(String timeStr, String beforeFormatPatterns, String afterFormatPatterns) {
		String time = null;
		try {
			// Text not matching beforeFormatPatterns raises ParseException, which is printed here,
			// so the method returns null rather than throwing.
			time = DateFormatUtils.format(DateUtils.parseDate(timeStr, beforeFormatPatterns), afterFormatPatterns);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * string 转 BigDecimal
	 */
	public static BigDecimal transformBigDecimal(String pars) {
		BigDecimal bigDecimal = null;
		if ( StringUtils.isNotBlank(pars) ) {
			// Blank or null input skips this and yields null; non-numeric text makes
			// Double.parseDouble throw NumberFormatException.
			bigDecimal = BigDecimal.valueOf(BigDecimalUtils.div(Double.parseDouble(pars), 100, 2));
		}
		return bigDecimal;
	}

	/**
	 * string 转 Integer
	 */
	public static Integer transformInteger(String pars) {
		Integer integer = null;
		if ( StringUtils.isNotBlank(pars) ) {
			// Text with surrounding spaces is not blank, so parseInt rejects it with
			// NumberFormatException.
			integer = Integer.parseInt(pars);
		}
		return integer;
	}

}
