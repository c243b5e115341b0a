/*
 * Stand-in for the analytics SDK's constants (the SDK is not rebuilt).
 */
package com.reyun.common;

public class ReYunConst {
	public static boolean DebugMode;
}
