/* Stand-in for Google+'s API names, which the stand-in GoogleApiClient accepts and ignores. */
package com.google.android.gms.plus;

public final class Plus {
	/**
	 * A string here, where the library has an Api object.
	 */
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
