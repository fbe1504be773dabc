/*
 * Generic response wrapper: a message header plus a typed payload. ok() requires header code 0.
 */
package com.veltato.shopping.bean;

import java.io.Serializable;

public class BaseResp<T> implements Serializable{
    public MessageHeader messageHeader;
    public T data;

    public boolean ok(){
        return messageHeader.getCode() == 0;
    }
}
