/*
 * Each instance creates its own Collator for Locale.CHINA, and compareStrings returns that
 * collator's negative, zero or positive result.
 */
package unnamed;

import java.text.Collator;
import java.util.Locale;

/**
 * Compares strings in Chinese collation order (pinyin for Han characters).
 */
public class CollatorComparator {

	private Collator collator = Collator.getInstance(Locale.CHINA);

	public int compareStrings(String s1, String s2) {
		return collator.compare(s1, s2);
	}
}
