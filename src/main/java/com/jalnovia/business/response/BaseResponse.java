package com.jalnovia.business.response;

import java.io.Serializable;

/**
 * Common part of every flat server response: the result code ("0000" is success), its
 * description, and for list responses the page number and the total count.
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resultCode;
    private String resultDesc;
    private int page;
    private int total;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }
}
