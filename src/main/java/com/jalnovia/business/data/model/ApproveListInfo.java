/*
 * Describes one approval entry with plain public fields and is saved through Java serialization.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApproveListInfo implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = -809149626682097659L;
	public String id;
	public String userName;
	public String addr;
	public String indbTime;
	public String checkState;
	public String checkName;
	public String url1;
	public String url2;

	public String reason;

	public List<PictureUrl> pictureUrlList = new ArrayList<PictureUrl>();

}
