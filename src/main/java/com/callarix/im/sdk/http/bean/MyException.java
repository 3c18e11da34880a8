package com.callarix.im.sdk.http.bean;

/** Raised when a request bean cannot be written out as XML. */
public class MyException extends Exception {

	public MyException(String message) {
		super(message);
	}

	public MyException(String message, Throwable cause) {
		super(message, cause);
	}
}
