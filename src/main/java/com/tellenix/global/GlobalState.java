/*
 * Holds one static counter shared across the process, starting at zero.
 */
package com.tellenix.global;

/**
 * @description 全局状态
 */
public class GlobalState {
	
	public static int count = 0;
}
