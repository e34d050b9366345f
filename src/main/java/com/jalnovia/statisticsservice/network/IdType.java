/*
 * Three constants; HttpSender stores the one passed to its constructor.
 */
package com.jalnovia.statisticsservice.network;

public enum IdType {
    NULL_ID, ASIA_INFO, ID_COUNT
}
