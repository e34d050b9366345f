package com.jalnovia.business.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PatrolDetailResultData
 * @Description: 巡检详情实体类
 */
public final class PatrolDetailResultData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable while fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1077664492732005245L;

	/**
	 * @Fields id 巡检单编号
	 */
	public int id;

	/**
	 * @Fields addtime 巡检时间
	 */
	public String addtime;

	/**
	 * @Fields url1 巡检图片url1
	 */
	public String url1;

	/**
	 * @Fields url2 巡检图片url2
	 */
	public String url2;

	/**
	 * @Fields url3 巡检图片url3
	 */
	public String url3;

	/**
	 * @Fields url4 巡检图片url4
	 */
	public String url4;

	/**
	 * @Fields address 巡检地点
	 */
	public String address;

	/**
	 * @Fields pictureUrlList 巡检图片服务器地址
	 */
	public List<PictureUrl> pictureUrlList = new ArrayList<PictureUrl>();

}
