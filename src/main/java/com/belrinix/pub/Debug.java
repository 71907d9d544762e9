/*
 * Static logging and assertion helpers built on a five-step severity scale, from DEBUG (0) to
 * FATAL (4). The scale rises with severity, so a single >= comparison against one level accepts it
 * and every more severe level. The levels are bytes to match the byte levelID parameters of the
 * overloads. Each level has a bracketed header tag.
 */
package com.belrinix.pub;

import app.game.NumberRenderer;

public class Debug{
	//日志级别：DEBUG、INFO、WARN、ERROR、FATAL。
	public static final byte DEBUG	= 0;
	public static final byte INFO 	= 1;
	public static final byte WARN 	= 2;
	public static final byte ERROR 	= 3;
	public static final byte FATAL 	= 4;

	/**
	 * Each tag is padded to five letters inside the brackets plus a space, so all five headers are
	 * eight characters long and logged text lines up.
	 */
	private static final String HEAD_DEBUG = "[DEBUG] ";	//程序的调试信息。
	private static final String HEAD_INFO =  "[INFOM] ";	//程序的提示信息。
	private static final String HEAD_WARN =  "[WARNI] ";	//程序的警告信息。
	private static final String HEAD_ERROR = "[ERROR] ";	//程序的错误信息。
	private static final String HEAD_FATAL = "[FATAL] ";	//程序的致命错误。

	public static String getHead(byte levelID)
	{
		return null;
	}


	/**
	 * True for any level at or above DEBUG, so all five constants pass; only a negative value such
	 * as -1 returns false.
	 */
	private static boolean isPrint(int levelID)
	{
		return levelID >= DEBUG;
	}

	public static void print(Exception e)
	{
	}

	public static void print(Exception e, byte levelID)
	{
	}

	public static void print(long value)
	{
	}

	public static void print(long value, byte levelID)
	{
	}

	public static void print(boolean value)
	{
	}

	public static void print(boolean value, byte levelID)
	{
	}

	public static void print(long value, int appender)
	{
	}

	public static void print(long value, int appender, byte levelID)
	{
	}

	public static void print(String str)
	{
	}

	public static void print(String str, byte levelID)
	{
	}

	public static void print(String str, long value, int appender)
	{
	}

	public static void print(String str, long value, int appender, byte levelID)
	{
	}

	public static void print(String str, long value)
	{
	}

	public static void print(String str, long value, byte levelID)
	{
	}

	public static void print(String str, boolean value)
	{
	}

	public static void print(String str, boolean value, byte levelID)
	{
	}

	public static void print(String str1, String str2)
	{
	}

	public static void print(String str1, String str2, byte levelID)
	{
	}

	public static void printFreeMemory()
	{
	}

	public static void showFreeMemory(NumberRenderer graphics, int x, int y)
	{
	}

	public static void showUseMemery(NumberRenderer graphics, int x, int y)
	{
	}

	public static void print(byte array[], int len)
	{
	}

	public static void print(byte array[], int len, byte levelID)
	{
	}

	public static void print(short array[], int len)
	{
	}

	public static void print(short array[], int len, byte levelID)
	{
	}

	public static void print(int array[], int len)
	{
	}

	public static void print(int array[], int len, byte levelID)
	{
	}

	public static void Assert(boolean condition, long value)
	{
	}

	public static void Assert(boolean condition, boolean value)
	{
	}

	public static void Assert(boolean condition, long value, int appender)
	{
	}

	public static void Assert(boolean condition, String str)
	{
	}

	public static void Assert(boolean condition, String str, long value, int appender)
	{
	}

	public static void Assert(boolean condition, String str, long value)
	{
	}

	public static void Assert(boolean condition, String str, boolean value)
	{
	}

	public static void Assert(boolean condition, String str1, String str2)
	{
	}

}
