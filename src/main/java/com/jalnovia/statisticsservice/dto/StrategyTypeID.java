package com.jalnovia.statisticsservice.dto;

/**
 * NULL_ID and ID_COUNT sit at the ends, so the ordinals of the real strategies start at 1 and
 * ID_COUNT's ordinal equals the entry count before it.
 */
public enum StrategyTypeID {

    NULL_ID,
    SAMEDAY, // 同一天策略
    TIMING,  // 定时策略
    DEFAULT, // 默认策略
    ISNULL,  // 参数为空的异常类别
    ID_COUNT;

}
