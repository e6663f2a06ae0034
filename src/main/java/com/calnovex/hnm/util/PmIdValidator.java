/*
 * validate picks the 15-digit or the 18-character form by regex, checks the embedded birth date
 * with a non-lenient parser, and for 18 characters compares the weighted digit sum mod 11 against
 * CHECK_CHARS.
 */
package com.calnovex.hnm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a mainland resident ID number: 18 characters whose last is the ISO 7064 MOD 11-2 check
 * character, or the older 15 digits, each with a real birth date.
 */
public class PmIdValidator {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CHARS = "10X98765432";

	private String id;

	public PmIdValidator(String id) {
		this.id = id;
	}

	public boolean validate() {
		if (id == null)
			return false;
		// The 15-digit form holds a two-digit year, so 19 is put in front to turn yyMMdd into
		// yyyyMMdd.
		if (id.matches("\\d{15}"))
			return isDate("19" + id.substring(6, 12));
		if (!id.matches("\\d{17}[\\dXx]") || !isDate(id.substring(6, 14)))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		// The regex has already made the first 17 characters digits, so each char minus '0' is 0
		// to 9; a remainder of 2 needs X, and toUpperCase lets a lower-case x match it.
		return Character.toUpperCase(id.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects a month 13 or a February 30 instead of rolling it into the
		// next month.
		f.setLenient(false);
		try {
			f.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
