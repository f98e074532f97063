package com.veltatec.wz.walkinggame.bean;

/**
 * The backend's reply: its message and its data.
 */
public class BaseBean<T> {
    private String msg;
    private T data;

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
