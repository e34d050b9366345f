package com.jalnovia.statisticsservice.dto;

/**
 *  消息的包头，定义成服务器返回的类型信息
 *
 */
public class MsgHeadData {

    /**
     * resultcode is a boxed Integer, so it is null when it was never set. Unboxing it without a
     * check throws.
     */
    private String action;//	action请求的type
    private String errormsg;//	action请求的结果中有错误时，给予的描述的错误信息
    private Integer resultcode;

    public String getAction() {
        return action;
    }
    public String getErrormsg() {
        return errormsg;
    }
    public Integer getResultcode() {
        return resultcode;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
    public void setResultcode(Integer resultcode) {
        this.resultcode = resultcode;
    }


}
