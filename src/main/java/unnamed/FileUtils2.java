/*
 * Two text helpers: decoding a stored page's bytes as UTF-8, and checking that a phone string is
 * accepted by Android's PhoneNumberUtils once it is trimmed and its spaces are removed.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;

import java.io.UnsupportedEncodingException;

/**
 * Text helpers: the page HTML of a content file, and phone number checks.
 */
public class FileUtils2 {

	/**
	 * The content page, read by FileUtils.readFile, as the HTML text given to the WebView. Pages
	 * are stored as UTF-8.
	 */
	public static String buildHtml(byte[] page) throws UnsupportedEncodingException {
		return new String(page, "UTF-8");
	}

	/**
	 * Digits with an optional leading "+", and "-", "." or spaces between them.
	 */
	public static boolean isValidPhone(String phone) {
		return PhoneNumberUtils.isGlobalPhoneNumber(phone.trim().replace(" ", ""));
	}
}
