package com.sellevo.framework;

/**
 * FrameworkException is a trivial wrapper class for exceptions generated
 * within the framework.
 */
public class FrameworkException extends Exception {

	public FrameworkException() {
	}

	public FrameworkException(String msg) {
		super(msg);
	}

	/**
	 * As with Exception(Throwable), the message defaults to the cause's toString().
	 */
	public FrameworkException(Throwable cause) {
		super(cause);
	}

	public FrameworkException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
