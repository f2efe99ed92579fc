/*
 * Declares an empty public class with no fields or methods.
 */
package com.brarivia.util;

public class UnusedHolderOne {
	
}
