package com.welvanex.hangtime.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>Various string manipulation operations.</p>
 */
public class StringUtil {

	/**
	 * Log tag for AppLog calls in this class.
	 */
	private static final String TAG = StringUtil.class.getSimpleName();

	private static final Pattern WHITESPACE = Pattern.compile("\\s");
	private static final Pattern SPACES = Pattern.compile(" +");

	private static final Map<String, String> ENCODED_STRING_MAP = new HashMap<String, String>() {{
		put("&amp;", "&");
		put("&quot;", "\"");
		put("&apos;", "'");
		put("&gt;", ">");
		put("&lt;", "<");
	}};

	/**
	 * <p>Converts the string to upper case.</p>
	 *
	 * @param text the string to operate on
	 * @return all upper case string or null if source is null
	 */
	public static String toUpperCase(@Nullable String text) {
		if (text == null) {
			return null;
		}

		// Uses the device default locale, so results can differ by locale, for example the dotted
		// and dotless i.
		return text.toUpperCase();
	}

	/**
	 * <p>Converts the string to lower case.</p>
	 *
	 * @param text the string to operate on
	 * @return all lower case string or null if source is null
	 */
	public static String toLowerCase(@Nullable String text) {
		if (text == null) {
			return null;
		}

		return text.toLowerCase();
	}

	/**
	 * <p>Clear a text descriptor from trim,  \r\n and \n</p>
	 *
	 * @param text the string to operate on
	 * @return the modified string
	 */
	public static String clearText(String text) {
		if(TextUtils.isEmpty(text)) {
			return "";
		}
		// "\r\n" must be replaced before "\n" so a Windows line break becomes one space, not two.
		// A lone "\r" is left in place.
		return text.trim().replace("\r\n"," ").replace("\n", " ");
	}

	/**
	 * <p>Removes whitespaces from both sides.</p>
	 *
	 * @param text the sting do operate on
	 * @return the trimmed string or null if source is null
	 */
	public static String trim(@Nullable String text) {
		if (text == null) {
			return null;
		}

		return text.trim();
	}

	/**
	 * <p>Checks if the text contains any whitespace</p>
	 *
	 * @param text the string to check
	 * @return true if source is not empty and contains at least one whitespace character
	 */
	public static boolean hasWhitespace(@Nullable String text) {
		// \s matches only ASCII whitespace here, so a non-breaking space does not count.
		return !TextUtils.isEmpty(text) && WHITESPACE.matcher(text).find();
	}

	/**
	 * <p>Converts the double value to $%.2f string representation.</p>
	 *
	 * @param value the double value to convert
	 * @return the string representation
	 */
	public static String toDollarValueString(double value) {
		// DecimalFormat uses the default locale's symbols, so the separator may be a comma. The
		// sign comes after the dollar sign: -3.5 gives "$-3.50".
		return "$" + new DecimalFormat("0.00").format(value);
	}

	/**
	 * <p>Remove html encoded characters from source string.</p>
	 *
	 * @param text the string to clear
	 * @return the clean string or null if source is null
	 */
	public static String clearEncodedCharacters(@Nullable String text) {
		if (text == null) {
			return null;
		}

		for (String encodedString : ENCODED_STRING_MAP.keySet()) {
			text = text.replace(encodedString, ENCODED_STRING_MAP.get(encodedString));
		}

		return text;
	}

	/**
	 * <p>Checks if the value can be represented with just one digit and dot,
	 *    <br/>if not, it will represent it with thousands, millions and billions.</p>
	 *
	 * @param value the value to present
	 * @return the simplified representation
	 */
	public static String approximate(int value) {
		// Values below 1000, including all negatives, are returned unchanged.
		if (value < THOUSAND) {
			return String.valueOf(value);
		}

		// Value holder.
		int result;

		// Result string builder.
		char sufix;
		StringBuilder sb = new StringBuilder();

		// result is the value in tenths of the chosen unit, truncated rather than rounded: 12345 /
		// 100 = 123, giving "12.3K", and 1999 gives "1.9K".
		if (value < MILLION) {
			result = value / (THOUSAND / 10);
			sufix = 'K';
		} else if (value < BILLION) {
			result = value / (MILLION / 10);
			sufix = 'M';
		} else {
			result = value / (BILLION / 10);
			sufix = 'B';
		}

		// Only scaled values under 100 keep a decimal: 150000 gives result 1500, printed as
		// "150K".
		if (result < 1000) {
			sb.append(result / 10);
			sb.append('.');
			sb.append(result % 10);
		} else {
			sb.append(result / 10);
		}

		sb.append(sufix);
		return sb.toString();
	}

	/**
	 * <p>Uses the {@link ObjectOutputStream} to write a serializable object to byte array output stream
	 *    <br/>and then encode it with {@link Base64} to a string representation.</p>
	 *
	 * @param object the serializable object to encode
	 * @return the string representation of the object or null if object is null or can't be stored to a stream
	 */
	@Nullable
	public static String encodeObject(@Nullable Serializable object) {
		if (object == null) {
			return null;
		}

		// Open byte array output stream...
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Open object output stream...
		try {
			// The Base64 step below runs only if writeObject does not throw. Any IOException,
			// including a non-serializable field, returns null.
			new ObjectOutputStream(baos).writeObject(object);
		} catch (IOException e) {
			AppLog.e(TAG, "(encodeSerializable) Failed to store object! " + e);
			return null;
		}

		// Encode as Base64 String.
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * <p>Reverses the {@link StringUtil#encodeObject(Serializable)} to decode the Base64 string
	 *    <br/>and retrieve the {@link Serializable} object.</p>
	 *
	 * @param str the string to decode
	 * @return the serializable object or null if str is null or can't be decoded to an array or read as an object
	 */
	@Nullable
	public static Object decodeObject(@Nullable String str) {
		if (str == null) {
			return null;
		}

		// Decode Base64 to byte array...
		byte[] bytes = Base64.decode(str, Base64.NO_WRAP);

		// Decode byte array to object...
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);

			return ois.readObject();
		} catch (OptionalDataException e) {
			AppLog.w(TAG, "(decodeObject) Object not found!");
		} catch (StreamCorruptedException e) {
			AppLog.w(TAG, "(decodeObject) Object corrupted!");
		} catch (IOException e) {
			AppLog.w(TAG, "(decodeObject) Failed to read from stream!");
		} catch (ClassNotFoundException cnfe){
			AppLog.w(TAG, "(decodeObject) Serializable implementation not found!");
		}

		return null;
	}

	/**
	 * <p>Copies a text to the android clipboard.</p>
	 *
	 * @param context the context to invoke the action
	 * @param label the label for the data
	 * @param text the text to add to clipboard
	 * @return true if successful, false otherwise
	 */
	public static boolean copyToAndroidClipboard(Context context, String label, String text) {
		// Returns false only when one of these calls throws IllegalStateException. Other
		// exceptions propagate.
		boolean success = false;

		try {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(label, text);
			clipboard.setPrimaryClip(clip);

			success = true;
		} catch (IllegalStateException e) {
			AppLog.e(TAG, "(copyToAndroidClipboard) Error while copying to clipboard: " + e.getMessage());
		}

		return success;
	}

	/**
	 * Retrieve a String which represents a value with only digits and no spaces.
	 *
	 * @param msisdn the value to strip
	 * @return Digits-only value of the String passed in.
	 */
	public static String toOnlyDigits(String msisdn) {
		// Strips every non-digit character: "+1 (23) 45-6" gives "123456". A null argument throws.
		return msisdn.replaceAll("[^\\d]", "");
	}

	/**
	 * Numbers at or above the threshold are shown in truncated thousands. With threshold 10000,
	 * 12345 gives "12k" and 9999 gives "9,999". Grouping follows the default locale.
	 */
	public static String toK(long number, long threshold) {
		if (number >= threshold) {
			return String.format("%,dk", number / 1000);
		}
		return String.format("%,d", number);

	}

	private static final int THOUSAND = 1000;
	private static final int MILLION = 1000000;
	private static final int BILLION = 1000000000;

	private static final String[] KMB = new String[] {"", "K", "M", "B"};

	/**
	 * Divides by 1000 until the value is below 1000. The number of divisions indexes KMB, so
	 * values of 1e12 or more index past the array and throw.
	 */
	public static String toKMB(double number) {
		int index = 0;
		while (number >= 1000) {
			number = number/1000;
			index++;
		}
		// Millions and billions keep one decimal (2500000 gives "2.5M"). Thousands are rounded
		// half up to whole numbers (1500 gives "2K").
		if (index > 1) {
			return String.format("%1$.1f%2$s", number, KMB[index]);
		} else {
			return String.format("%1$.0f%2$s",number, KMB[index]);
		}
	}

	public static boolean validateEmail(String emailAddress) {
		// Clean input...
		emailAddress = emailAddress.trim();

		return !TextUtils.isEmpty(emailAddress) && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
	}

	/**
	 * Returns null for a null value or negative length, and the whole string when length reaches
	 * or exceeds its size.
	 */
	public static String left(String value, int length) {
		if (value == null || length < 0) {
			return null;
		}

		if (length >= value.length()) {
			return value;
		}

		return value.substring(0, length);
	}

	private StringUtil() {}

}
