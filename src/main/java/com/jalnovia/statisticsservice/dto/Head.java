package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * Request or response header. resultCode is a String here, while MsgHeadData uses an Integer.
 */
public class Head implements Serializable{

    private static final long serialVersionUID = 1L;
    private String action;
    private String errormsg; // action请求的结果中有错误时，给予的描述的错误信息
    private String resultCode;
    public String getAction() {
        return action;
    }
    public String getErrormsg() {
        return errormsg;
    }
    public String getResultCode() {
        return resultCode;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }


}
