package com.jalnovia.business.activity;

import static com.jalnovia.business.activity.StartedScreensTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.CommonProblemInfo;
import com.jalnovia.business.data.model.ConsultingInfo;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.MeterReadDetailSubList;
import com.jalnovia.business.data.model.PatrolListResultData;
import com.jalnovia.business.data.model.QueryFeeResultData;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.Json;
import com.jalnovia.stubserver.PropertyActions;
import com.jalnovia.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community-service jobs of owners and property staff, screen by screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PropertyStaffJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void community() {
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
    }


    private static Callable<Boolean> toast(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    private void login(String userid, String roles) {
        LoginResultData user = new LoginResultData();
        user.userid = userid;
        user.teleno = userid.isEmpty() ? "" : "1380000000" + userid.substring(1);
        Utils.SetLoginData(user, app);
        Utils.SetUserRole(roles, app);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Class<?> started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    private static boolean filled(ListView list) {
        return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceHubOffersEachRoleItsOwnEntries() {
        // Not logged in: owner verification asks for login first.
        login("", "");
        CommunityServiceActivity hub = open(CommunityServiceActivity.class, new Intent());
        hub.findViewById(R.id.ll_yzrz).performClick();
        assertEquals(LoginActivity.class, started(hub));

        // An owner gets the owner entries, but no staff panel and no staff screens.
        login("u1", "5");
        hub = open(CommunityServiceActivity.class, new Intent());
        assertEquals(View.GONE, hub.findViewById(R.id.ll_wygl).getVisibility());
        hub.findViewById(R.id.ll_yzrz).performClick();
        assertEquals(IdentityActivity.class, started(hub));
        hub.findViewById(R.id.ll_wdwyf).performClick();
        assertEquals(PropertyFeeActivity.class, started(hub));
        hub.findViewById(R.id.ll_xjewm).performClick();
        assertEquals("无权限操作", ShadowToast.getTextOfLatestToast());
        assertNull(started(hub));

        // A patrol guard sees the staff panel and reaches the patrol screens, not the fee.
        login("u4", "2");
        hub = open(CommunityServiceActivity.class, new Intent());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_wygl).getVisibility());
        hub.findViewById(R.id.ll_xjewm).performClick();
        assertEquals(PatrolActivity.class, started(hub));
        hub.findViewById(R.id.ll_xjls).performClick();
        assertEquals(PatrolInfoListActivity.class, started(hub));
        hub.findViewById(R.id.ll_wdwyf).performClick();
        assertEquals("请联系物业管理处进行业主认证", ShadowToast.getTextOfLatestToast());

        // Owner online is closed where the community has not opened it.
        app.getSharedPreferences("comm_usercount", Context.MODE_PRIVATE).edit().putString("bound", "0").commit();
        hub.findViewById(R.id.rl_yzzx).performClick();
        assertEquals("您所在的小区物业尚未开通该服务", ShadowToast.getTextOfLatestToast());
        assertNull(started(hub));
        app.getSharedPreferences("comm_usercount", Context.MODE_PRIVATE).edit().putString("bound", "1").commit();
        hub.findViewById(R.id.rl_yzzx).performClick();
        assertEquals(ConsultingActivity.class, started(hub));
    }

    @Test
    public void ownerApplicationNeedsNameAndAddressAndShowsInRecords() throws Exception {
        login("u1", "5");
        IdentityApplyActivity apply = open(IdentityApplyActivity.class, new Intent());
        // The address starts as the community name; the owner writes the house into it.
        assertEquals("阳光花园", ((EditText) apply.findViewById(R.id.Address)).getText().toString());
        ((EditText) apply.findViewById(R.id.Address)).setText("");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入姓名", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) apply.findViewById(R.id.person)).setText("张业主");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入详细地址", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((EditText) apply.findViewById(R.id.Address)).setText("阳光花园2号楼1单元502");
        apply.findViewById(R.id.btn_submit).performClick();
        serve(toast("申请成功， 您可以在“业主认证”中查看认证情况！"));
        assertTrue(apply.isFinishing());

        final IdentityActivity records = open(IdentityActivity.class, new Intent());
        final ListView list = (ListView) records.findViewById(R.id.lv_IdentityRecord);
        serve(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张业主", text(row, R.id.oriderName));
        assertEquals("待认证", text(row, R.id.accpetState));
    }

    @Test
    public void ownerConsultsOnlineAndSearchesFaq() throws Exception {
        login("u1", "5");
        final ConsultingActivity consulting = open(ConsultingActivity.class, new Intent());
        final ListView list = (ListView) consulting.findViewById(R.id.consulting_listview);
        serve(() -> filled(list));
        consulting.findViewById(R.id.consulting_send).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) consulting.findViewById(R.id.consulting_edit)).setText("电梯什么时候修好？");
        consulting.findViewById(R.id.consulting_send).performClick();
        serve(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof ConsultingInfo && "电梯什么时候修好？".equals(((ConsultingInfo) item).content)) {
                    return true;
                }
            }
            return false;
        });
        JsonObject stored = StubServer.shared().store.find("consults", "content", "电梯什么时候修好？");
        assertEquals("u1", Json.str(stored, "userId"));

        consulting.findViewById(R.id.btn_title_right).performClick();
        assertEquals(CommonProblemsActivity.class, started(consulting));
        CommonProblemsActivity faq = open(CommonProblemsActivity.class, new Intent());
        final ExpandableListView questions = (ExpandableListView) faq.findViewById(R.id.common_problems_listview);
        serve(() -> questions.getExpandableListAdapter().getGroupCount() == 3);
        ((EditText) faq.findViewById(R.id.common_title_search_tv)).setText("停车");
        faq.findViewById(R.id.iv_search).performClick();
        serve(() -> questions.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("小区停车如何办理？",
                ((CommonProblemInfo) questions.getExpandableListAdapter().getChild(0, 0)).questionTitle);
    }

    /** The position of the fee bill with the given id in the bill list, or -1. */
    private static int bill(ListView bills, String billid) {
        for (int i = 0; i < bills.getCount(); i++) {
            Object row = bills.getItemAtPosition(i);
            if (row instanceof QueryFeeResultData && billid.equals(((QueryFeeResultData) row).billid)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void feeBillsTickedForOneHouseAreNotPaidUnderAnother() throws Exception {
        // The owner also has house 302 for a while.
        JsonObject second = StubServer.shared().store.find("houses", "houseid", "h2");
        String owner = Json.str(second, "userid");
        second.addProperty("userid", "u1");
        try {
            login("u1", "5");
            PropertyFeeActivity fee = open(PropertyFeeActivity.class, new Intent());
            final ListView bills = (ListView) fee.findViewById(R.id.lvQueryItem);
            serve(() -> bill(bills, "101") >= 0);
            int row = bill(bills, "101");
            bills.performItemClick(bills.getAdapter().getView(row, null, bills), row, 0);
            assertEquals("0", ((QueryFeeResultData) bills.getItemAtPosition(row)).isChecked);

            // The owner picks 302 and pays without ticking any of its bills.
            fee.findViewById(R.id.btn_title_right).performClick();
            ListView houses = ShadowAlertDialog.getLatestAlertDialog().getListView();
            int pick = 0;
            while (!"阳光花园1号楼3单元302".equals(houses.getAdapter().getItem(pick).toString())) {
                pick++;
            }
            houses.performItemClick(null, pick, 0);
            serve(() -> bill(bills, "103") >= 0);
            fee.findViewById(R.id.btnPayment).performClick();
            serve(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("请选择要缴费项", ShadowToast.getTextOfLatestToast());
            assertNull(started(fee));
        } finally {
            second.addProperty("userid", owner);
        }
    }

    @Test
    public void patrolSubmitsScannedPointAndItShowsInRecords() throws Exception {
        login("u4", "2");
        final PatrolActivity patrol = open(PatrolActivity.class, new Intent());
        patrol.findViewById(R.id.goSubmit).performClick();
        assertEquals("请先扫描二维码", ShadowToast.getTextOfLatestToast());

        patrol.findViewById(R.id.goScanQR).performClick();
        Intent scan = shadowOf(patrol).getNextStartedActivityForResult().intent;
        shadowOf(patrol).receiveResult(scan, 200, new Intent().putExtra("result", "3号楼地下车库"));
        assertEquals("3号楼地下车库", text(patrol.getWindow().getDecorView(), R.id.mQRInfoContent));
        patrol.findViewById(R.id.goSubmit).performClick();
        serve(toast("提交成功"));
        assertTrue(patrol.isFinishing());
        JsonObject stored = StubServer.shared().store.find("patrols", "address", "3号楼地下车库");
        assertEquals("u4", Json.str(stored, "userid"));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PatrolInfoListActivity records = open(PatrolInfoListActivity.class,
                new Intent().putExtra("userid", "u4").putExtra("date", today));
        final ListView list = (ListView) records.findViewById(R.id.inspectionList);
        serve(() -> filled(list));
        PatrolListResultData first = null;
        for (int i = 0; i < list.getCount() && first == null; i++) {
            if (list.getItemAtPosition(i) instanceof PatrolListResultData) {
                first = (PatrolListResultData) list.getItemAtPosition(i);
            }
        }
        assertEquals("3号楼地下车库", first.address);
    }

    /** Taps the row of the given flat in a unit's meter list and returns the reading dialog it opens. */
    private static Dialog tapFlat(ListView list, String flat) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof MeterReadDetailSubList && flat.equals(((MeterReadDetailSubList) row).houseName)
                    && "0".equals(((MeterReadDetailSubList) row).checkState)) {
                list.performItemClick(null, i, 0);
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no unread flat " + flat);
    }

    @Test
    public void meterReaderReachesMeterReadingAndReadsEachFlatInItsOwnDialog() throws Exception {
        login("u5", "6");
        CommunityServiceActivity hub = open(CommunityServiceActivity.class, new Intent());
        assertTrue(hub.findViewById(R.id.ll_wycb).isShown());
        hub.findViewById(R.id.ll_wycb).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MeterReadTaskActivity.class, shadowOf(next).getIntentClass());

        MeterReadTaskActivity tasks = open(MeterReadTaskActivity.class, next);
        final ListView items = (ListView) tasks.findViewById(R.id.meterread_tast_list);
        serve(() -> filled(items));
        items.performItemClick(null, items.getHeaderViewsCount(), 0);
        next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(MeterReadItemActivity.class, shadowOf(next).getIntentClass());

        final MeterReadItemActivity unit = open(MeterReadItemActivity.class, next);
        serve(() -> unit.findViewById(R.id.fragment_meterread_item_detail_listview) != null
                && filled((ListView) unit.findViewById(R.id.fragment_meterread_item_detail_listview)));
        final ListView flats = (ListView) unit.findViewById(R.id.fragment_meterread_item_detail_listview);
        String[][] readings = {{"301", "131.5"}, {"302", "104.0"}};
        for (final String[] reading : readings) {
            Dialog dialog = tapFlat(flats, reading[0]);
            assertEquals("3单元" + reading[0], text(dialog.getWindow().getDecorView(), R.id.dialog_meterread_commit_name));
            ((EditText) dialog.findViewById(R.id.dialog_meterread_commit_edittext)).setText(reading[1]);
            dialog.findViewById(R.id.dialog_meterread_commit_confirm).performClick();
            serve(() -> {
                for (int i = 0; i < flats.getCount(); i++) {
                    Object row = flats.getItemAtPosition(i);
                    if (row instanceof MeterReadDetailSubList && reading[0].equals(((MeterReadDetailSubList) row).houseName)) {
                        return reading[1].equals(((MeterReadDetailSubList) row).currentRecordData);
                    }
                }
                return false;
            });
        }
    }

    /** The flats of the read section with the readings they show. */
    private static Map<String, String> readFlats(ListView list) {
        Map<String, String> read = new HashMap<String, String>();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof MeterReadDetailSubList && "1".equals(((MeterReadDetailSubList) row).checkState)) {
                read.put(((MeterReadDetailSubList) row).houseName, ((MeterReadDetailSubList) row).currentRecordData);
            }
        }
        return read;
    }

    @Test
    public void meterReadingsConfirmedBeforeEarlierAnswersReachTheirOwnFlats() throws Exception {
        // The flats of task t1 start unread; their records are put back afterwards.
        List<JsonObject> records = StubServer.shared().store.where("meterRecords", "taskId", "t1");
        List<JsonObject> saved = new ArrayList<JsonObject>();
        for (JsonObject record : records) {
            saved.add(record.deepCopy());
            record.addProperty("checkState", "0");
            record.addProperty("currentRecordData", "");
            record.addProperty("currentRecordDate", "");
        }
        try {
            login("u5", "6");
            final MeterReadItemActivity unit = open(MeterReadItemActivity.class, new Intent().putExtra("taskId", "t1")
                    .putExtra("meterTypeName", "水表").putExtra("buildingCode", "b1"));
            serve(() -> unit.findViewById(R.id.fragment_meterread_item_detail_listview) != null
                    && filled((ListView) unit.findViewById(R.id.fragment_meterread_item_detail_listview)));
            final ListView flats = (ListView) unit.findViewById(R.id.fragment_meterread_item_detail_listview);
            // 302 is confirmed before the answer for 301 has come.
            String[][] readings = {{"301", "131.5"}, {"302", "104.0"}};
            for (String[] reading : readings) {
                Dialog dialog = tapFlat(flats, reading[0]);
                ((EditText) dialog.findViewById(R.id.dialog_meterread_commit_edittext)).setText(reading[1]);
                dialog.findViewById(R.id.dialog_meterread_commit_confirm).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            serve(() -> readFlats(flats).size() == readings.length);
            for (String[] reading : readings) {
                assertEquals(reading[1], readFlats(flats).get(reading[0]));
            }
        } finally {
            for (int i = 0; i < records.size(); i++) {
                for (String key : saved.get(i).keySet()) {
                    records.get(i).add(key, saved.get(i).get(key));
                }
            }
        }
    }

    @Test
    public void repairDetailFirstStepNamesTheRepairer() throws Exception {
        String id = StubServer.shared().store.nextId();
        StubServer.shared().store.table("repairOrders").add(Json.obj("repairid", id, "userid", "u1", "cellid", "1001",
                "repairperson", "张业主", "repairtype", "1", "repairtypename", "水管", "repairaddress", "1号楼3单元301",
                "repairreason", "卫生间水管漏水", "repairtel", "13800000001", "repairdate", "2014-08-20 08:00:00",
                "repairstate", "1", "maintid", "", "maintperson", ""));
        StubServer.shared().part(PropertyActions.class).dispatch(id, "u3");

        login("u1", "5");
        XListViewActivity mine = open(XListViewActivity.class, new Intent().putExtra("type", "1"));
        final ListView list = (ListView) mine.findViewById(R.id.list_view);
        serve(() -> filled(list));
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderDetailNewActivity.class, shadowOf(next).getIntentClass());

        final OrderDetailNewActivity detail = open(OrderDetailNewActivity.class, next);
        serve(() -> detail.findViewById(R.id.order_detail_step_1_repairer) != null);
        assertEquals("王师傅", text(detail.getWindow().getDecorView(), R.id.order_detail_step_1_repairer));
        assertEquals("卫生间水管漏水", text(detail.getWindow().getDecorView(), R.id.order_detail_step_1_repair_content));
    }
}
