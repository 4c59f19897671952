/*
 * Holds fixed build flags, the version string and the two application names, plus print hooks
 * whose bodies do nothing.
 */
package jp.fenretor.postar;

public class AppliInfo
{
	// DEBUG
	public static final boolean DEBUG_MODE = false;
	// SHAREWARE
	public static final boolean IS_SHAREWARE = false;
	// VERSION
	public static final String VERSION = "4.0.0.a.1.0";
	// Application name
	public static final String FREENAME = "ぽ☆誕生";
	public static final String SHARENAME = "ぽ★誕生";
	
	// Debug output is disabled
	public static final void println(String s)
	{
	}
	public static final void print(String s)
	{
	}
	
	public static String getAppName()
	{
		// With IS_SHAREWARE set to false, the free-edition name is returned.
		return (IS_SHAREWARE? SHARENAME : FREENAME);
	}
}
