package com.jallelio.util;

public class FileHandlingException extends Exception {
	private static final long serialVersionUID = 1L;
	private static final String message = FileHandlingException.class.getName();

	public FileHandlingException(String msg) {
		// The message is prefixed by the class name, e.g. "com.jallelio.util.FileHandlingException
		// : disk full".
		super(message + " : " + msg);
	}
}
