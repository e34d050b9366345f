/*
 * Serializable holder for one classification header plus its list of sub-entries, exposed through
 * getters and setters.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyData implements Serializable {
	private static final long serialVersionUID = -2107959820670768779L;
	private GoodsClassfySubData subData;
	private List<GoodsClassfySubList> subList;

	public GoodsClassfySubData getSubData() {
		return subData;
	}

	public void setSubData(GoodsClassfySubData subData) {
		this.subData = subData;
	}

	public List<GoodsClassfySubList> getSubList() {
		return subList;
	}

	public void setSubList(List<GoodsClassfySubList> subList) {
		this.subList = subList;
	}

	@Override
	public String toString() {
		// Relies on the two members' own toString; a null header or list prints as null.
		return "ClassifyData [subData=" + subData + ", subList=" + subList +"]";
	}
}
