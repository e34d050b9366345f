/*
 * A serializable ArrayList of AsiaEntity items that is itself an AsiaEntity, so groups can nest.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Group<T extends AsiaEntity> extends ArrayList<T> implements
        AsiaEntity, Serializable {
    private static final long serialVersionUID = 1L;
}
