/*
 * Checked exception with Exception's four usual constructors, so callers can pass a message, a
 * cause, both, or neither.
 */
package com.ibm.mm.utils.configservice;

public class MashupsConfigException extends Exception{

	private static final long serialVersionUID = 5395120046018154228L;


	public MashupsConfigException() {
		super();
	}

	public MashupsConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public MashupsConfigException(String message) {
		super(message);
	}

	public MashupsConfigException(Throwable cause) {
		super(cause);
	}
}
