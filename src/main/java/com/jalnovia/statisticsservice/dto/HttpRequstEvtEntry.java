package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * Event request envelope made of a Head and an EvtBody. Both stay null until they are set.
 */
public class HttpRequstEvtEntry implements Serializable{

    private static final long serialVersionUID = 1L;
    private EvtBody body;
    private Head head;

    public EvtBody getBody() {
        return body;
    }
    public Head getHead() {
        return head;
    }
    public void setBody(EvtBody body) {
        this.body = body;
    }
    public void setHead(Head head) {
        this.head = head;
    }

}
