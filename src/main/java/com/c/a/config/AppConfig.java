/*
 * Global settings: a verbose flag, off by default, and the version string "2".
 */
package com.c.a.config;

public abstract class AppConfig {
	public static boolean verbose = false;

    public static String version = "2";
}
