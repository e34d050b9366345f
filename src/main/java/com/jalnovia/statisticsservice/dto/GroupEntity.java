package com.jalnovia.statisticsservice.dto;

/**
 * Marker with no methods. It groups Group, SenEventData and SenPageData under one type.
 */
public interface GroupEntity {
}
