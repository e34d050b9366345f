/*
 * Five constants whose identifiers are the Chinese names themselves.
 */
package com.jalnovia.business.entity;

public enum OrderTypeName {

	水管, 电线, 煤气, 电话, 其他;
}
