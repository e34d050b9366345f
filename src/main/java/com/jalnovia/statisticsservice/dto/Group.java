package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A raw ArrayList that can be passed wherever a GroupEntity is expected. It holds entries of any
 * type.
 */
public class Group extends ArrayList implements GroupEntity,Serializable {

    private static final long serialVersionUID = 1L;

}
