package com.jalnovia.business.data.db;

import static org.junit.Assert.assertEquals;

import com.jalnovia.business.data.db.api.DBService;
import com.jalnovia.business.data.db.operate.DBOperateForT_MeterReadTask_record;
import com.jalnovia.business.data.model.MeterReadTaskItemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meter-reading screen caches the buildings of a task and shows the first three of them. */
@RunWith(RobolectricTestRunner.class)
public class MeterReadTaskCacheTest {

    private static MeterReadTaskItemInfo building(String code) {
        MeterReadTaskItemInfo info = new MeterReadTaskItemInfo();
        info.buildingCode = code;
        info.buildingName = "Building " + code;
        info.finishPercent = "0%";
        info.meterTypeName = "water";
        return info;
    }

    private static List<String> codes(List<MeterReadTaskItemInfo> rows) {
        List<String> out = new ArrayList<String>();
        for (MeterReadTaskItemInfo row : rows) {
            out.add(row.buildingCode);
        }
        return out;
    }

    @Test
    public void cachedTaskIsReplacedDeduplicatedAndCutToThree() {
        DBOperateForT_MeterReadTask_record record = new DBOperateForT_MeterReadTask_record(
                RuntimeEnvironment.getApplication(), DBService.DATABASE_ASIAINFOOARECORD);

        record.insertMeterReadTaskInfo(Arrays.asList(building("A"), building("B")), "T1");
        record.insertMeterReadTaskInfo(Arrays.asList(building("C"), building("D"), building("D"),
                building("E"), building("F")), "T1");
        record.insertMeterReadTaskInfo(Arrays.asList(building("X")), "T2");

        assertEquals(Arrays.asList("C", "D", "E"), codes(record.selectSingleMessageRecord("T1")));
        assertEquals(Arrays.asList("X"), codes(record.selectSingleMessageRecord("T2")));
        assertEquals(0, record.selectSingleMessageRecord("T3").size());
    }
}
