package com.zalvatra.anzenbokusu.utils.email;

/**
 * Wrapper class for all implementation exceptions
 */
public class SendMailException extends Exception {

	public SendMailException() {
		super();
	}

	/**
	 * Keeps the original exception as the cause for callers.
	 */
	public SendMailException(Throwable e) {
		super(e);
	}
	
}
