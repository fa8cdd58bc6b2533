/*
 * Converts between ISO-8601 strings, epoch milliseconds, java.util.Date and Joda types, and turns
 * durations and time differences into short display strings built from string resources. The
 * parsers share Joda's ISO date-time parser, which init warms up with a fixed date. INVALID_DATE
 * is the shared sentinel: parseDateTimeToEpoch returns it on bad input, and
 * getTimeDifferenceAsString and formatEventDate test for it. Date display goes through the default
 * locale and time zone, or through the user's date and time settings when a Context is given.
 */
package com.welvanex.hangtime.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.welvanex.hangtime.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;
import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * 
 * <p>Time utility.</p>
 *
 */
public class TimeUtil {

	private static final String TAG = TimeUtil.class.getSimpleName();

	/**
	 * Sentinel epoch returned by parseDateTimeToEpoch and checked by getTimeDifferenceAsString and
	 * formatEventDate before they use a value.
	 */
	public static final long INVALID_DATE = -1;
	/**
	 * Hour count at which getTimeDifferenceAsString stops reporting hours and moves on to days.
	 */
	private static final int MAXIMUM_EVENT_HOURS = 24;

	public static void init() {
		// Parses a fixed date once so Joda's ISO parser is initialized up front.
		ISODateTimeFormat.dateTimeParser()
						 .parseDateTime("1970-01-01T00:00:00Z");
	}

	/**
	 * <p>Parses an iso formated date time string and converts it to a long value epoch.</p>
	 *
	 * @param dateTime the iso date time string
	 * @return the epoch representation or
	 * 		INVALID_DATE if the format cant be parsed
	 */
	@SuppressLint("SimpleDateFormat")
	public static long parseDateTimeToEpoch(@NonNull String dateTime) {
		// On parse failure this returns INVALID_DATE, so callers can tell a failure from a real
		// date.
		try {
			// Accepts a date with optional time and offset, such as a full timestamp ending in Z,
			// and converts the parsed instant to epoch milliseconds.
			return ISODateTimeFormat.dateTimeParser()
						.parseDateTime(dateTime)
						.getMillis();
		} catch (IllegalArgumentException e) {
			AppLog.e(TAG, "(parseDateTimeToEpoch) Failed to parse \"" + dateTime + "\"!", e);
			return INVALID_DATE;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static Date parseStringToDate(@NonNull String dataTime) {
		// Uses the same parser as parseDateTimeToEpoch, but signals a failed parse with null
		// instead of a sentinel, so callers must null-check.
		try {
			return ISODateTimeFormat.dateTimeParser()
					.parseDateTime(dataTime)
					.toDate();
		} catch (IllegalArgumentException e) {
			AppLog.e(TAG, "(parseDateTimeToEpoch) Failed to parse \"" + dataTime + "\"!", e);
			return null;
		}
	}

	public static DateTime parseStringToJoda(@NonNull String dataTime) {
		// Like parseStringToDate, but returns the Joda DateTime itself, or null on a parse
		// failure.
		try {
			return ISODateTimeFormat.dateTimeParser()
					.parseDateTime(dataTime);
		} catch (IllegalArgumentException e) {
			AppLog.e(TAG, "(parseDateTimeToEpoch) Failed to parse \"" + dataTime + "\"!", e);
			return null;
		}
	}

	public static Period parseIsoPeriodStringToJodaPeriod(@NonNull String isoPeriod) {
		// No catch here: a malformed period string throws IllegalArgumentException to the caller.
		// formatISOPeriodToShort catches it.
		return ISOPeriodFormat.standard().parsePeriod(isoPeriod);
	}

	@SuppressLint("SimpleDateFormat")
	public static String parseEpochToDateTime(long epoch) {
		// Always prints in UTC whatever the device zone is, so epoch 0 becomes
		// 1970-01-01T00:00:00.000Z.
		return new DateTime(epoch).toString(ISODateTimeFormat.dateTime()
										.withZoneUTC());
	}


	public static String getLegibleTime(long epoch){
		try {
			// 24-hour clock in the device's default time zone. A failure here yields an empty
			// string, not null.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			return formatter.format(new Date(epoch));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getDurationAsString(int durationInSeconds) {

		if (durationInSeconds < 0) {
			return "00:00";
		}

		// Integer division splits the total. For 3725 seconds: hours 1, 125 left, minutes 2,
		// seconds 5, giving "1:02:05". 125 seconds gives "2:05".
		int hours = (int) Math.floor(durationInSeconds / 3600);
		durationInSeconds -= hours * 3600;
		int minutes = (int) Math.floor(durationInSeconds / 60);
		durationInSeconds %= 60;


		// A duration of a full day or more is not shown and returns an empty string.
		if (hours >= 24) {
			return "";
		} else if (hours > 0) {
			return String.format("%01d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", durationInSeconds);
		} else {
			// Below one hour the minutes are not zero-padded, so 65 seconds prints as "1:05".
			return String.format("%01d", minutes) + ":" + String.format("%02d", durationInSeconds);
		}
	}

	public static String getTimeDifferenceAsString(Context context, long epoch, long from, boolean shortFormat) {

		// Both INVALID_DATE and a non-future epoch yield null.
		if (epoch == INVALID_DATE) {
			return null;
		}

		// from is the reference instant. The result describes how far epoch lies after it.
		long millisDifference = epoch - from;

		if (millisDifference <= 0) {
			return null;
		}

		// Each unit is derived from the previous one by integer division. For 5,400,000 ms: 5400
		// s, then 90 min, which fails the under-60 test, then 1 hour, giving the one-hour string
		// in long form.
		long secondsDifference = millisDifference / 1000;

		if (secondsDifference < 60) {
			return context.getString(R.string.times_few_seconds);
		}

		long minutesDifference = secondsDifference / 60;

		if (!shortFormat && minutesDifference == 1) {
			return context.getString(R.string.times_one_minute);
		} else if (shortFormat && minutesDifference == 1) {
			return 1 + " " + context.getString(R.string.times_minute);
		} else if(minutesDifference < 60){
			return minutesDifference + " " + context.getString(shortFormat ? R.string.times_mins : R.string.times_minutes);
		}

		long hoursDifference = minutesDifference / 60;

		if (!shortFormat && hoursDifference == 1) {
			return context.getString(R.string.times_one_hour);
		} else if (shortFormat && hoursDifference == 1) {
			return 1 + " " + context.getString(R.string.times_hour);
		} else if(hoursDifference < MAXIMUM_EVENT_HOURS ) {
			return hoursDifference + " " + context.getString(shortFormat ? R.string.times_hrs : R.string.times_hours);
		}

		// Days come from whole hours. Months below use fixed 30-day blocks, not calendar months.
		long daysDifference = hoursDifference / 24;

		if (!shortFormat && daysDifference == 1) {
			return context.getString(R.string.times_one_day);
		} else if (shortFormat && daysDifference == 1) {
			return 1 + " " + context.getString(R.string.times_day);
		} else if (daysDifference <= 30) {
			return daysDifference + " " + context.getString(R.string.times_days);
		}

		long monthsDifference = daysDifference / 30;

		if (!shortFormat && monthsDifference == 1) {
			return context.getString(R.string.times_one_month);
		} else if (shortFormat && monthsDifference == 1) {
			return 1 + " " + context.getString(R.string.times_month);
		}

		// For example, 65 days gives 65 / 30 = 2, so the result is "2 " followed by the months
		// string.
		return monthsDifference + " " + context.getString(R.string.times_months);
	}

	/**
	 * Splits seconds into 30-day months, days, hours and minutes, and shows at most two non-zero
	 * units. Months and days are always appended when non-zero. Hours and minutes are added only
	 * while fewer than two units are present. For 90061 s: 1501 min, then 25 h and 1 min, then 1
	 * day and 1 h, giving "1 day 1 hr" in resource words.
	 */
	public static String getTimeDifferenceAsString2(Context context, long timeDifferenceInSeconds) {

		if (timeDifferenceInSeconds <= 0) {
			return null;
		}
		long timeInMinute = timeDifferenceInSeconds / 60; //total Minutes
		int counter = 0;

		long totalHours = timeInMinute / 60;
		long tempMinute = timeInMinute % 60;

		long totalDays = totalHours / 24;
		long tempHours = totalHours % 24;

		long totalMonths = totalDays / 30;
		long tempDays = totalDays % 30;

		StringBuffer res = new StringBuffer();

		if(totalMonths > 0) {
			counter++;
			res.append(" ");
			res.append(totalMonths);
			res.append(" ");
			res.append(context.getString(totalMonths == 1 ? R.string.times_month : R.string.times_months));
		}

		if(tempDays > 0) {
			counter++;
			res.append(" ");
			res.append(tempDays);
			res.append(" ");
			res.append(context.getString(tempDays == 1 ? R.string.times_day : R.string.times_days));
		}

		if(tempHours > 0 && counter < 2) {
			counter++;
			res.append(" ");
			res.append(tempHours);
			res.append(" ");
			res.append(context.getString(tempHours == 1 ? R.string.times_hr : R.string.times_hrs));
		}

		if(tempMinute > 0 && counter < 2) {
			counter++;
			res.append(" ");
			res.append(tempMinute);
			res.append(" ");
			res.append(context.getString(tempMinute == 1 ? R.string.times_min : R.string.times_mins));
		}

		// No unit was appended when the difference is under one minute, so the fallback string is
		// used alone.
		if (counter == 0) {
			res.append(context.getString(R.string.times_less_than_1_min));
		} else {
			// Every unit is appended with a leading space. This drops the first one.
			res.deleteCharAt(0);
		}
		return res.toString();
	}

	/**
	 * Returns a date as "Today" if it is before tomorrow, as the day name if it is
	 * within the next week, or as the month and day otherwise, followed by the time (h:mmaa).
	 * 
	 * @param date the date to be formatted
	 * @return the easy read content value of the date
	 */
	public static String formatEasyReadDateTime(Context context, Date date) {
		StringBuffer result = new StringBuffer();

		String timeFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mmaa");
		String dayFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "eeee");
		String monthFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d");

		DateTime now = new DateTime();
		DateTime dateDate = new DateTime(date.getTime());

		// Counts calendar dates in the default zone, not 24-hour spans, so 23:00 today and 01:00
		// tomorrow are one day apart. Past dates give zero or negative values and fall into the
		// today branch.
		Days daysDifference = Days.daysBetween(now.toLocalDate(), dateDate.toLocalDate());

		if (daysDifference.getDays() < 1) {
			result.append(context.getString(R.string.times_today));
		} else {
			if (daysDifference.getDays() < 7) {
				result.append(android.text.format.DateFormat.format(dayFormat, date));
			} else {
				result.append(android.text.format.DateFormat.format(monthFormat, date));
			}
		}

		result.append(" ");
		result.append(android.text.format.DateFormat.format(timeFormat, date));

		return result.toString();
	}

	
	/**
	 * Returns only the time (h:mmaa) if the date is before tomorrow, otherwise the short
	 * day name if it is within the next week, or the month and day, followed by the time.
	 * 
	 * @param date the date to be formatted
	 * @return the short content value of the date
	 */
	public static String formatShortDateTime(Context context, Date date) {
		StringBuffer result = new StringBuffer();

		String timeFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mmaa");
		String dayFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "eee");
		String monthFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d");

		DateTime now = new DateTime();
		DateTime dateDate = new DateTime(date.getTime());

		Days daysDifference = Days.daysBetween(now.toLocalDate(), dateDate.toLocalDate());

		// Dates today or in the past get only the time. Dates one to six days ahead get a short
		// weekday prefix. Later dates get month and day.
		if (daysDifference.getDays() >= 1) {
			if (daysDifference.getDays() < 7) {
				result.append(android.text.format.DateFormat.format(dayFormat, date));
				result.append(" ");
			} else {
				result.append(android.text.format.DateFormat.format(monthFormat, date));
				result.append(" ");
			}
		}
		result.append(android.text.format.DateFormat.format(timeFormat, date));

		return result.toString();
	}

	public static String formatISOPeriodToShort(String videoISOTimeFormat) {
		String videoTimeFormatted = "";
		try {
			Period period = parseIsoPeriodStringToJodaPeriod(videoISOTimeFormat);
			// Hours are printed only when non-zero, minutes always, and seconds with at least two
			// digits, so "PT4M13S" prints as "4:13". A parse or format failure leaves the empty
			// string.
			PeriodFormatter formatter = new PeriodFormatterBuilder()
					.printZeroNever()
					.appendHours().appendSeparator(":")
					.printZeroAlways()
					.appendMinutes().appendSeparator(":")
					.minimumPrintedDigits(2)
					.appendSeconds()
					.toFormatter();
			videoTimeFormatted = formatter.print(period);

		} catch (Exception e) {
			AppLog.e(TAG, "(formatISOPeriod)", e);
		}
		return videoTimeFormatted;
	}

	public static String formatEventDate(long startDateInMillis) {
		if(startDateInMillis == TimeUtil.INVALID_DATE) {
			// No date available.
			return "N/A";
		}

		// Medium-length date with short time, in the default locale and zone.
		java.text.DateFormat f = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT);
		if (f == null) {
			return "N/A";
		}
		Date date = new Date(startDateInMillis);
		return f.format(date);
	}

	public static String getEventDateOnly(Context context, long startDateInMillis) {
		Date date = new Date(startDateInMillis);
		// Follows the user's date and time format settings through the given Context, unlike
		// formatEventDate.
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
		return dateFormat.format(date);
	}

	public static String getEventTimeOnly(Context context, long startDateInMillis) {
		Date date = new Date(startDateInMillis);
		java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context);
		return dateFormat.format(date);
	}


	private TimeUtil() {}
	
}
