/*
 * Serializable container that pairs one MeterReadDetailSubData with a list of
 * MeterReadDetailSubList items, exposed both as public fields and through getters and setters.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;
import java.util.List;

public class MeterReadDetailInfo implements Serializable {
    /**
     * Fixed id keeps serialized forms readable across compatible changes to the fields.
     */
    private static final long serialVersionUID = 6007934739246917584L;
    public MeterReadDetailSubData subData;
    public List<MeterReadDetailSubList> subList;

    public MeterReadDetailSubData getSubData() {
        return subData;
    }
    public void setSubData(MeterReadDetailSubData subData) {
        this.subData = subData;
    }
    public List<MeterReadDetailSubList> getSubList() {
        return subList;
    }
    public void setSubList(List<MeterReadDetailSubList> subList) {
        this.subList = subList;
    }
}
