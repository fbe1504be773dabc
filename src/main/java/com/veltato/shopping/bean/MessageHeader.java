/*
 * Status header holding an error code and a message. The code starts at -1, so a header whose code
 * was never set counts as not ok in BaseResp.ok().
 */
package com.veltato.shopping.bean;

import java.io.Serializable;

public class MessageHeader implements Serializable {
    private int errcode = -1;
    private String errmsg;

    public int getCode() {
        return errcode;
    }

    public void setCode(int errcode) {
        this.errcode = errcode;
    }

    public String getMessage() {
        return errmsg;
    }

    public void setMessage(String errmsg) {
        this.errmsg = errmsg;
    }
}
