package com.jalnovia.business.response;

import java.io.Serializable;

/**
 * A post type of the neighbour circle. backgroundColor holds the colours of the type label,
 * separated by ",".
 */
public class TypeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String typeId;
    private String typeName;
    private String backgroundColor;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
