/*
 * Stand-in for the Moodstocks SDK's scan Result (outside SDK; see Scanner): the value of the
 * picture that was matched.
 */
package com.moodstocks.android;

public class Result {
	private final String value;

	Result(String value) {
		this.value = value;
	}
}
