/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook;

public class FacebookRequestError {
	private final String errorMessage;

	/**
	 * Keeps only a message; the SDK class also carries error codes and a category.
	 */
	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
