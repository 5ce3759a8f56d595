package com.mirilia.sharedpark.retrofit;

/**
 * 接口返回：status 为 1 表示成功，否则 msg 为错误信息
 */
public class BaseEntitys<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseEntitys{status=" + status + ", msg='" + msg + "', data=" + data + "}";
    }
}
