/*
 * Holds a two-level category tree from a response: firstList has FirstTypeInfo entries, each with
 * a first-level code, a name and a list of SecondTypeInfo children. A child can also carry its
 * parent's code, an icon address, groupon and coupon flags, a selection flag and an int resId.
 * Both nested levels implement Serializable with fixed version ids, so the tree can go through
 * Java serialization.
 */
package com.jalnovia.business.response;

import java.io.Serializable;
import java.util.List;

public class TypesetResp extends BaseResponse {

	private static final long serialVersionUID = 5891657051875328303L;

	/**
	 * Null until setFirstList is called.
	 */
	private List<FirstTypeInfo> firstList;

	public static class FirstTypeInfo implements Serializable {

		private static final long serialVersionUID = 1181887383675932556L;

		private String firstLevel; // 一级分类编号
		private String firstLevelName;// 一级分类名称
		private List<SecondTypeInfo> secondList;// 二级分类
		/**
		 * Plain int, so it reads 0 until setResId is called.
		 */
		private int resId;

		public String getFirstLevel() {
			return firstLevel;
		}

		public void setFirstLevel(String firstLevel) {
			this.firstLevel = firstLevel;
		}

		public String getFirstLevelName() {
			return firstLevelName;
		}

		public void setFirstLevelName(String firstLevelName) {
			this.firstLevelName = firstLevelName;
		}

		public List<SecondTypeInfo> getSecondList() {
			return secondList;
		}

		public void setSecondList(List<SecondTypeInfo> secondList) {
			this.secondList = secondList;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public static class SecondTypeInfo implements Serializable {

			private static final long serialVersionUID = 6684771293160475710L;
			/**
			 * Copy of the parent's code, so a child can name its first level on its own; it is
			 * null unless set by the four-argument constructor or by setFirstLevel.
			 */
			private String firstLevel; // 一级分类编号
			private String secondLevel; // 二级分类编号
			private String secondLevelName; // 二级分类名称
			private String icon; // 图标地址
			private boolean groupon;// 是否团购
			private boolean coupon;// 是否代金券
			/**
			 * False by default; no constructor takes it, so it changes only through setSelected.
			 */
			private boolean isSelected;

			private int resId;

			public String getSecondLevel() {
				return secondLevel;
			}

			public void setSecondLevel(String secondLevel) {
				this.secondLevel = secondLevel;
			}

			public String getSecondLevelName() {
				return secondLevelName;
			}

			public void setSecondLevelName(String secondLevelName) {
				this.secondLevelName = secondLevelName;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setGroupon(boolean groupon) {
				this.groupon = groupon;
			}

			public void setCoupon(boolean coupon) {
				this.coupon = coupon;
			}

			public boolean isGroupon() {
				return groupon;
			}

			public boolean isCoupon() {
				return coupon;
			}

			public SecondTypeInfo() {
				super();
			}

			/**
			 * Leaves firstLevel null, and icon and the three flags at their defaults; use the
			 * four-argument form when the parent code is needed.
			 */
			public SecondTypeInfo(String secondLevel, String secondLevelName, int resId) {
				super();
				this.secondLevel = secondLevel;
				this.secondLevelName = secondLevelName;
				this.resId = resId;
			}

			public SecondTypeInfo(String firstLevel, String secondLevel, String secondLevelName, int resId) {
				super();
				this.firstLevel = firstLevel;
				this.secondLevel = secondLevel;
				this.secondLevelName = secondLevelName;
				this.resId = resId;
			}

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}

			public int getResId() {
				return resId;
			}

			public void setResId(int resId) {
				this.resId = resId;
			}

			public String getFirstLevel() {
				return firstLevel;
			}

			public void setFirstLevel(String firstLevel) {
				this.firstLevel = firstLevel;
			}

			@Override
			public String toString() {
				// Lists every field of the child, including icon and all flags, for logging.
				return "SecondTypeInfo [firstLevel=" + firstLevel + ", secondLevel=" + secondLevel + ", secondLevelName=" + secondLevelName + ", icon=" + icon + ", groupon=" + groupon + ", coupon=" + coupon + ", isSelected=" + isSelected + ", resId=" + resId + "]";
			}
		}

	}

	public List<FirstTypeInfo> getFirstList() {
		return firstList;
	}

	public void setFirstList(List<FirstTypeInfo> firstList) {
		this.firstList = firstList;
	}
}
