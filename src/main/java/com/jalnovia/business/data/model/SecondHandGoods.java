/*
 * Empty Serializable type with no fields or methods, so its instances carry no data.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

public class SecondHandGoods implements Serializable {

}
