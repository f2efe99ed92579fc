/*
 * Declares an empty constants holder that cannot be subclassed.
 */
package com.brarivia.owner;

public final class AppConstants {
}
