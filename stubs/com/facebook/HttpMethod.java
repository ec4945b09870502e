/* Stand-in for the Facebook SDK 3.x: no sign-in service or network, posts are kept on this device. */
package com.facebook;

public enum HttpMethod {
	/**
	 * DELETE, present in the SDK enum, is absent here.
	 */
	GET, POST
}
