/*
 * Empty marker interface that the message and meter-read task table classes implement.
 */
package com.jalnovia.business.data.db.api;

public interface DBOperateForTable {
}
