/*
 * Checks the format of a mainland identity number. It accepts 15 digits with a valid birth date,
 * or 17 digits with a valid birth date plus a check character that must match a weighted sum.
 */
package com.melnoza.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验
 */
public class IdcardUtils {

	/**
	 * One weight for each of the first 17 characters, aligned by index.
	 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 18位：17位数字、合法的出生日期和校验码；15位：15位数字和合法的出生日期
	 */
	public static boolean validateCard(String card) {
		if (card == null) {
			return false;
		}
		// Trimmed and upper-cased so that a lower-case x as the check character is accepted.
		card = card.trim().toUpperCase();
		if (card.matches("\\d{15}")) {
			// A 15-digit number has a two-digit year at positions 6 to 11, read here as 19xx, and
			// it has no check character.
			return isBirthday("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[0-9X]") || !isBirthday(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		// sum % 11 picks the expected character from CHECK_CODES: a remainder of 0 expects '1',
		// and a remainder of 2 expects 'X'.
		return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
	}

	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects day 30 of February instead of rolling it into March.
		format.setLenient(false);
		try {
			Date birthday = format.parse(yyyyMMdd);
			// The birth date must lie before now and its year must be at least 1900.
			return birthday.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
