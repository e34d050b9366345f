package com.jalnovia.statisticsservice.dto;

import android.content.Context;
import android.os.Build;

import com.jalnovia.statisticsservice.console.AgentCore;
import com.jalnovia.statisticsservice.console.DeviceInfo;
import com.jalnovia.statisticsservice.util.LogUtil2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds event records from an event id and a parameter map. Keys are capped at 128 bytes, String
 * values at 256 bytes, measured after trim in the platform default charset.
 */
public class EntryData {

    /**
     * : 判断用户传输的标签字符串是否满足要求， 规定标签字符串的长度不能大于128字节。
     *
     * @param value
     *          String类型的值，表示要验证的标签字符串
     * @return boolean类型的值。 如果标签字符串非空且长度不超过128字节则返回真；否则，返回假
     * */
    private boolean isStringLength128 (String value){
        // Byte length, not character length, is checked, so multi-byte text reaches the cap
        // sooner: 43 three-byte characters give 129 bytes and are rejected. A whitespace-only
        // value trims to 0 bytes and is rejected.
        if (value == null || value.trim().getBytes().length <= 0 || value.trim().getBytes().length > 128){
            LogUtil2.logVerbose("AIclickAgent", "Event id is empty or too long in tracking Event");
            return false;
        }
        return true;
    }

    /**
     * : 判断用户传输的标签字符串是否满足要求， 规定标签字符串的长度不能大于256字节。
     *
     * @param value
     *          String类型的值，表示要验证的标签字符串
     * @return boolean类型的值。 如果标签字符串为空或长度不超过256字节则返回真；否则，返回假
     * */
    private boolean isStringLength256 (String value){
        // Null counts as acceptable here, unlike isStringLength128.
        if (value == null){
            return true;
        }
        if ( value.trim().getBytes().length > 256){
            LogUtil2.logVerbose("AIclickAgent",
                    "Event label or value is empty or too long in tracking Event");
            return false;
        }
        return true;
    }

    // 返回真表示 map 非空且所有的 key、value 都合格
    private boolean isMapEmpty(Map map){
        if (map == null || map.isEmpty()){//验证 map 是否为空，或者是空的map，都不做处理
            LogUtil2.logVerbose("AIclickAgent", "map is null or empty in onEvent");
            return false;
        }
        Iterator it = null;
        Map.Entry en = null; // 一个进入记录
        it = map.entrySet().iterator();
        while (it.hasNext()) { // 逐条验证记录
            en = (Map.Entry) it.next();
            if (!isStringLength128((String)en.getKey())){ // 如果有不合格的key值
                return false;
            }
            if (en.getValue() == null){
                return false;
            }
            // Non-String values pass this check, but addData casts every value to String, so such
            // a value makes addData fail and return null.
            if (en.getValue() instanceof String  && !isStringLength256(en.getValue().toString())){
                return false;
            }
        }
        return true;
    }


    /**
     * Returns null when event_id is invalid or anything throws. An invalid or empty map does not
     * fail the call: the event is still returned with an empty subList.
     */
    public SenEventData  addData(Context context , String event_id, String type, Map map){
        try {
            if (!isStringLength128(event_id)) {
                return null;
            }

            SenEventData senEventData =  new SenEventData();
            ClickBaseData clickBaseData = new ClickBaseData();
            // Id and time come from two separate clock reads, so they may differ by a millisecond.
            clickBaseData.setOperId(System.currentTimeMillis()+"");
            clickBaseData.setOperName(event_id);
            clickBaseData.setOperTime(System.currentTimeMillis()+"");
            clickBaseData.setTel(DeviceInfo.getTelephoneNumber(context));
            clickBaseData.setAppVersion(DeviceInfo.getAppVersion(context));
            clickBaseData.setCellId(DeviceInfo.getCommunityId(context));
            clickBaseData.setIp(DeviceInfo.getIpAddress2(context));
            clickBaseData.setImei(DeviceInfo.getImei(context));
            clickBaseData.setType(Build.VERSION.RELEASE);
            clickBaseData.setSysModel(Build.MODEL);

            List list = new ArrayList();

            if (isMapEmpty(map)){

                Iterator it = null;
                Map.Entry en = null; // 一个进入记录
                it = map.entrySet().iterator();
                while (it.hasNext()) { // 逐条添加参数
                    en = (Map.Entry) it.next();
                    PageClickEntry pageClickEntry = new PageClickEntry();
                    // Every parameter gets its own random 12-length action id but shares the
                    // current AgentCore.pageId.
                    pageClickEntry.setActionId(DeviceInfo.generateId(12));
                    pageClickEntry.setParamId(AgentCore.pageId);
                    pageClickEntry.setParamName((String)en.getKey());
                    pageClickEntry.setParamType(type);
                    pageClickEntry.setParamValue((String) en.getValue());
                    list.add(pageClickEntry);
                }
            }

            senEventData.setSubData(clickBaseData);
            senEventData.setSubList(list);
            return senEventData;

        } catch (Exception e) {
            LogUtil2
                    .logVerboseWithException(
                            "AIclickAgent",
                            "Exception occurred in AIclick.onEvent(). ", e);
        }
        return null;
    }


    /**
     * Here type must pass the 128-byte check. Returns null for an invalid type, an invalid or
     * empty map, or an exception, so callers must check for null before use.
     */
    public List  addData( String type, Map map){
        try {
            if (!isStringLength128(type)) {
                return null;
            }

            List list = null;

            if (isMapEmpty(map)){

                list = new ArrayList();
                Iterator it = null;
                Map.Entry en = null; // 一个进入记录
                it = map.entrySet().iterator();
                while (it.hasNext()) { // 逐条添加参数
                    en = (Map.Entry) it.next();
                    PageClickEntry pageClickEntry = new PageClickEntry();
                    pageClickEntry.setActionId(DeviceInfo.generateId(12));
                    pageClickEntry.setParamId(AgentCore.pageId);
                    pageClickEntry.setParamName((String)en.getKey());
                    pageClickEntry.setParamType(type);
                    pageClickEntry.setParamValue((String) en.getValue());
                    list.add(pageClickEntry);
                }
            }
            return list;

        } catch (Exception e) {
            LogUtil2
                    .logVerboseWithException(
                            "AIclickAgent",
                            "Exception occurred in AIclick.onEvent(). ", e);
        }
        return null;
    }


}
