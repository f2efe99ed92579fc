package com.brarivia.owner.base;

/**
 * Interface used for matching a String input
 */
public interface StringMatcher {

	/**
	 * Checks whether a String input matches.
	 * 
	 * @param text
	 *            : A String value.
	 * @return "true" if the text value matches.
	 */
	public boolean matches(String text);
}
