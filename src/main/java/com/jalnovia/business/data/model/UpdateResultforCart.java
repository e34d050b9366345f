/*
 * Serializable wrapper holding one UpdateResult, which carries a single updateResult string.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

public class UpdateResultforCart  implements Serializable{
 
	private static final long serialVersionUID = 6521093028241103849L;
	private UpdateResult subData;

	public UpdateResult getSubData() {
		return subData;
	}

	public void setSubData(UpdateResult subData) {
		this.subData = subData;
	}
	/**
	 * A non-static inner class, so each UpdateResult keeps a reference to its enclosing
	 * UpdateResultforCart; creating one needs an outer instance, and serializing it also writes
	 * that outer object.
	 */
	public class UpdateResult implements Serializable{

		private static final long serialVersionUID = -8681542017247251545L;
		private String updateResult;

		
		public String getUpdateResult() {
			return updateResult;
		}

		public void setUpdateResult(String updateResult) {
			this.updateResult = updateResult;
		}

	}
	
}
