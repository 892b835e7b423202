/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.dalrivel.bladeinspectionapp.exception;

public class NoCreatedException extends Exception{
	private static final long serialVersionUID = 1L;
	public NoCreatedException(String message) {
		super(message);
	}
}
