/*
 * Receiver of a finished task's results, delivered as a string-keyed map.
 */
package com.jallelio.task;

import java.util.Map;

public interface ICallBack {
	public void doCallBack(Map<String, Object> data);
}
