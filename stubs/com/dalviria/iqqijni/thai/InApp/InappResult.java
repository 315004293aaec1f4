package com.dalviria.iqqijni.thai.InApp;

/**
 * Stand-in for a billing query result (see InappService): no store is reached, so every query
 * fails.
 */
public class InappResult {

	public boolean isFailure() {
		return true;
	}
}
