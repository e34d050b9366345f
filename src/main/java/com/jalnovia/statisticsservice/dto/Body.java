package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * Wrapper whose only content is a Group under the name "list".
 */
public class Body implements Serializable{
    private static final long serialVersionUID = 1L;
    private Group list;

    public Group getList() {
        return list;
    }

    public void setList(Group list) {
        this.list = list;
    }
}
