/*
 * Stand-in for the Baidu ads SDK, which no reachable registry serves: only the members that
 * FileManager uses. No ad is ever shown.
 */
package com.baidu.mobads;

public class AdSettings {
	public static void setKey(String[] keys) {
	}
}
