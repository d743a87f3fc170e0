package net.renmefen.fibaapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts the service's dates, "yyyy-MM-ddTHH:mm:ss" or just "yyyy-MM-dd".
 */
public class ConvertDate {

	private static final String SERVICE_DATE = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String REQUEST_DATE = "yyyy-MM-dd";

	/**
	 * The day of a date, as the service takes it in a request.
	 */
	public static String toRequestDate(String date) {
		return new SimpleDateFormat(REQUEST_DATE, Locale.US).format(toDate(date));
	}

	/**
	 * Throws an IllegalArgumentException when the text is no date.
	 */
	public static Date toDate(String date) {
		try {
			// A 'T' after the first character selects the date-and-time form. A null date throws
			// NullPointerException.
			String pattern = date.indexOf('T') > 0 ? SERVICE_DATE : REQUEST_DATE;
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			// Locale.US keeps the digits ASCII. parse reads from the start and ignores trailing
			// text.
			return new SimpleDateFormat(pattern, Locale.US).parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The day as shown, "dd.MM.yyyy"; text that is no date is shown as it is.
	 */
	public static String toDMY(String date) {
		try {
			// Any exception, including one from a null date, returns the input unchanged.
			return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(toDate(date));
		} catch (Exception e) {
			return date;
		}
	}
}
