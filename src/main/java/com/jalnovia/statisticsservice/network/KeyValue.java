/*
 * Pair of strings; HttpSender sends only value as its POST body.
 */
package com.jalnovia.statisticsservice.network;

public final class KeyValue {
    String key;
    String value;

    public KeyValue(String Key, String key) {
        this.key = Key;
        this.value = key;
    }
}
