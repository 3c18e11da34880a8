package com.a.a.a.contact;

/**
 * Receives the result of a contacts/group call.
 */
public interface ResultCallback {

    void onResult(ApiResult result);
}
