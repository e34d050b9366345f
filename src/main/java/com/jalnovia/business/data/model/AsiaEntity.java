/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.jalnovia.business.data.model;

public interface AsiaEntity {
}
