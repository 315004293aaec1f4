/*
 * Holds one static path, null until it is assigned.
 */
package iqt.iqqi.inputmethod.Thai.config;

/**
 * Settings of the Thai input method, filled by Thai.onCreate.
 */
public class ThaiConfig {
	public static String PackagePath;
}
