/*
 * MainActivity asks each attached fragment that implements this, in turn, and stops at the first
 * one that returns true.
 */
package com.elsanor.rr.main;

public interface BackPressHandler {

	/**
	 * 用于Fragment处理Activity传递过来的返回事件
	 * @return 如果处理了返回true，否则false
	 */
	boolean handleBackPress();
}
