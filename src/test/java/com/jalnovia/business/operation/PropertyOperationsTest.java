package com.jalnovia.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.ComplaintListResultData;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.MeterReadCommitInfo;
import com.jalnovia.business.data.model.MeterReadDetailInfo;
import com.jalnovia.business.data.model.MeterReadDetailSubList;
import com.jalnovia.business.data.model.OrderDetailStepData;
import com.jalnovia.business.data.model.OrderDetailresultData;
import com.jalnovia.business.data.model.OrderListresultData;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.PropertyActions;
import com.jalnovia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The property-service jobs through the app's own operations, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PropertyOperationsTest {

    @BeforeClass

    public static void startServer() {

        StubServer.shared();

    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void repairFiledByOwnerIsMovedOnByStaff() throws Exception {
        Bundle filed = new LaunchRepairOperation().execute(context, MyRequestFactory.getRepairDataRequest("u1", "张业主", 1,
                "13800000001", "阳光花园1号楼3单元301", "", "卫生间水管漏水", "1001", null, "", "0"));
        assertEquals(0, filed.getInt("bundle_extra_lauunch_repair"));
        ArrayList<OrderListresultData> mine = new OrderListOperation().execute(context,
                MyRequestFactory.getOrderListRequest("u1", "1", "1001", 1, "", "", "[]")).getParcelableArrayList("response_order_list");
        OrderListresultData order = mine.get(0);
        assertEquals("水管", order.repairtypename);
        assertEquals("1", order.repairstate);

        // The office dispatches it; the repairer finds it in his orders and marks it being repaired.
        StubServer.shared().part(PropertyActions.class).dispatch(String.valueOf(order.repairid), "u3");
        ArrayList<OrderListresultData> his = new OrderListOperation().execute(context,
                MyRequestFactory.getOrderListRequest("u3", "2", "1001", 1, "", "", "[]")).getParcelableArrayList("response_order_list");
        assertEquals(order.repairid, his.get(0).repairid);
        OrderDetailresultData detail = new OrderDetailOperation().execute(context,
                MyRequestFactory.getOrderDetailRequest(order.repairid)).getParcelable("response_orderdetail_data");
        detail.repairstate = "4";
        detail.repairsnote = "已更换阀门";
        Bundle updated = new OrderUpdateOperation().execute(context,
                MyRequestFactory.getOrderUpdateRequest(detail, "u3", "1001", "1", 3, "", null));
        assertEquals(0, updated.getInt("bundle_extra_repair_update"));

        Bundle shown = new OrderDetailOperation().execute(context, MyRequestFactory.getOrderDetailRequest(order.repairid));
        assertEquals("4", ((OrderDetailresultData) shown.getParcelable("response_orderdetail_data")).repairstate);
        ArrayList<OrderDetailStepData> steps = shown.getParcelableArrayList("response_orderdetail_list_data");
        assertEquals("卫生间水管漏水", steps.get(0).secondParam);
        assertEquals("1", steps.get(1).successFlag);
        assertEquals("4", steps.get(1).firstParam);
        assertEquals("已更换阀门", steps.get(1).secondParam);
        assertEquals("0", steps.get(2).successFlag);
    }

    @Test
    public void complaintFiledShowsInHistory() throws Exception {
        LoginResultData user = new LoginResultData();
        user.userid = "u1";
        user.teleno = "13800000001";
        Utils.SetLoginData(user, context);
        Utils.saveCurrentCommunity(context, "阳光花园", "1001");
        Bundle filed = new ComplaintsOperation().execute(context,
                MyRequestFactory.getComplaints("张业主", "晚上十点后还在装修", "2", "噪音扰民", null));
        assertEquals(0, filed.getInt("response_complaints"));

        Bundle history = new ComplaintListOperation().execute(context,
                MyRequestFactory.getComplaintListRequest("13800000001", "1", "1001"));
        @SuppressWarnings("unchecked")
        List<ComplaintListResultData> list = (List<ComplaintListResultData>) history.getSerializable("response_complaint_list");
        assertEquals("晚上十点后还在装修", list.get(0).complainContent);
        assertEquals("噪音扰民", list.get(0).complainTypeName);
        assertEquals("待受理", list.get(0).stateName);
    }

    @Test
    public void meterReadingMovesHouseToRead() throws Exception {
        List<MeterReadDetailInfo> before = meterDetail();
        assertEquals("h1", before.get(0).subList.get(0).houseCode);

        Bundle committed = new MeterReadCommitOperation().execute(context, MyRequestFactory.commitMeterRead("t1", "h1", "131.5", "0"));
        assertEquals(0, committed.getInt("response_get_meterread_commit"));
        assertEquals("0", ((MeterReadCommitInfo) committed.getParcelable("response_get_meterread_commit_data")).resultCode);
        List<MeterReadDetailInfo> after = meterDetail();
        for (MeterReadDetailSubList unread : after.get(0).subList) {
            assertFalse("h1".equals(unread.houseCode));
        }
        assertEquals("h1", after.get(1).subList.get(0).houseCode);
        assertEquals("131.5", after.get(1).subList.get(0).currentRecordData);

        // A second first reading of the house answers "already entered" and keeps the first one.
        MeterReadCommitInfo again = new MeterReadCommitOperation().execute(context,
                MyRequestFactory.commitMeterRead("t1", "h1", "140", "0")).getParcelable("response_get_meterread_commit_data");
        assertEquals("1", again.resultCode);
        assertEquals("131.5", again.currentRecordData);
    }

    @SuppressWarnings("unchecked")
    private List<MeterReadDetailInfo> meterDetail() throws Exception {
        return (List<MeterReadDetailInfo>) new MeterReadDetailOperation().execute(context,
                MyRequestFactory.getMeterReadItemDetail("t1", "b1", "b1-3")).getSerializable("response_get_meterread_item_detail_data");
    }
}
