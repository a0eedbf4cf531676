package com.quavafen.landlord.business.net;

/**
 * A failed server request. A refusal by the server (envelope code != 0) has code -1, the server's
 * msg, and the whole answer body as exception message; a request that got no usable answer has
 * code -2 and a message for the user.
 */
public class CommonServerError extends Exception {

    private final int code;
    private final String msg;

    public CommonServerError(int code, String msg, String message) {
        super(message);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
