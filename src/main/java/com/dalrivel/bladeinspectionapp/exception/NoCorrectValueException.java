/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.dalrivel.bladeinspectionapp.exception;

public class NoCorrectValueException extends Exception{
	private static final long serialVersionUID = 1L;
	public NoCorrectValueException(String message) {
		super(message);
	}
}
