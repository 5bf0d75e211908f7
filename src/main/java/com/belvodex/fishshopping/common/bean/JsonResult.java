/*
 * Holds a decoded server reply; data is typed Object, so callers cast or re-map it for each
 * endpoint.
 */
package com.belvodex.fishshopping.common.bean;

/**
 * The server's answer envelope: code "1" with data, "0" no data, else msg.
 */
public class JsonResult {

    /**
     * Kept as text, matching the "1" and "0" values.
     */
    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
