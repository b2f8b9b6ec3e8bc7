/*
 * Gson target for the server's reply envelope: an int code, an info message and a payload of type
 * E. isSuccess counts only code 0 as success and treats every other code as an error.
 */
package com.lanlaro.ct.net.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<E> {
    @SerializedName("code")
    private int code;
    @SerializedName("info")
    private String info;
    @SerializedName("data")
    private E data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public E getData() {
        return data;
    }

    public String getInfo() {
        return info;
    }
}
