package com.a.a.a.contact;

/**
 * Result of a contacts/group call: a code (0 ok, 3 group gone, negative for local failures, other
 * positive codes from the server), a message and the data the call produced.
 */
public class ApiResult {

    private final int code;

    private final String message;

    private final Object data;

    public ApiResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
