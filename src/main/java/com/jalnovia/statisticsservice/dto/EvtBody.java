package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * Same shape as Body, used as the body of HttpRequstEvtEntry.
 */
public class EvtBody implements Serializable{

    private static final long serialVersionUID = 1L;
    private Group list;

    public Group getList() {
        return list;
    }
    public void setList(Group list) {
        this.list = list;
    }

}
