package com.jalnovia.business.response;

import java.util.List;

/**
 * The filters of a neighbour-circle section: the post types and the classifications.
 */
public class LinlqFilterResp extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<TypeListInfo> typeList;
    private List<TypeListInfo> classifyList;

    public List<TypeListInfo> getTypeList() {
        return typeList;
    }

    public List<TypeListInfo> getClassifyList() {
        return classifyList;
    }

    /**
     * A type or classification as offered in a filter list; select marks the one the user picked
     * and is not part of the server data.
     */
    public static class TypeListInfo extends TypeInfo {

        private static final long serialVersionUID = 1L;

        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
