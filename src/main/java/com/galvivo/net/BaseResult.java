/*
 * Generic reply envelope filled by Gson; msg has package access so RxTransformer can read it for
 * its error message.
 */
package com.galvivo.net;

/**
 * The server's answer: {"code": 200, "data": ..., "msg": "..."}.
 */
public class BaseResult<T> {
    private int code;
    private T data;
    String msg;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
