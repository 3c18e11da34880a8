package com.a.a.a.contact;

/**
 * Checked exception for portal operations, carrying an optional message.
 */
public class PortalException extends Exception {

	public PortalException() {
		super();
	}

	public PortalException(String message) {
		super(message);
	}
}
