package com.callarix.message.api;

import com.callarix.message.bean.CallbackModel;

/** Result of a chat operation, and the byte progress of a download. */
public interface ChatCallback {

	void onResult(CallbackModel model);

	void Download_cb(long total, long current);
}
