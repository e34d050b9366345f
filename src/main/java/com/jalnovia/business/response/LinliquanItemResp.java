/*
 * Carries a response whose only payload is a list of LinliquanItemInfo entries, stored and
 * returned as the same list object, and null until set.
 */
package com.jalnovia.business.response;

import com.jalnovia.business.data.model.LinliquanItemInfo;

import java.util.List;

/**
 * 邻里圈集合页面
 */
public class LinliquanItemResp extends BaseResponse {

    private static final long serialVersionUID = 4513848945675843205L;

    private List<LinliquanItemInfo> detailList;

    public List<LinliquanItemInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<LinliquanItemInfo> detailList) {
        this.detailList = detailList;
    }
}
