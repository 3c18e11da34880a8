package com.callarix.message.api;

/** A yes/no answer of a chat query. */
public interface TaskCallback {

	void onResult(boolean flag);
}
