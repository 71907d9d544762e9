/*
 * Compile-time flags: logging off (LOG_ENABLE) and USE_FLURRY on.
 */
package com.belrinix.pub;

// 常量配置
public class Const {
	public static final boolean LOG_ENABLE = false;
	public static final boolean USE_FLURRY = true;
}
