package com.jalnovia.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalnovia.business.activity.JPushReceiver;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.PhoneItemInfo;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.statisticsservice.console.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private static LoginResultData user(String userid, String teleno) {
        LoginResultData data = new LoginResultData();
        data.userid = userid;
        data.teleno = teleno;
        return data;
    }

    /** Login data and community saved by the app are what the statistics SDK reads back; logout clears them. */
    @Test
    public void loginAndCommunityAreReadByStatisticsSdk() {
        Utils.SetLoginData(user("u1", "13800000001"), context);
        Utils.SetUserRole("0,5", context);
        Utils.saveCurrentCommunity(context, "阳光花园", "1001");

        assertEquals("13800000001", DeviceInfo.getTelephoneNumber(context));
        assertEquals("1001", DeviceInfo.getCommunityId(context));
        assertEquals("u1", Utils.getUserId(context));
        assertEquals("阳光花园", Utils.getCurrentCommunity(context));
        assertTrue(Utils.IsRoles(Utils.GetUserRole(context), 5));
        assertFalse(Utils.IsRoles(Utils.GetUserRole(context), 1));

        // 退出登录 as WodeFragment does it
        Utils.SetLoginData(user("", ""), context);
        Utils.SetUserRole("", context);
        assertEquals("", Utils.getUserId(context));
        assertEquals("", DeviceInfo.getTelephoneNumber(context));
        assertFalse(Utils.IsRoles(Utils.GetUserRole(context), 5));
    }

    /** The phone-info fragment fits into the hand-built request bodies, and getPInfo carries the same data. */
    @Test
    public void phoneInfoIsSplicedIntoRequestBody() throws Exception {
        Utils.SetLoginData(user("u1", "13800000001"), context);
        Utils.saveCurrentCommunity(context, "阳光花园", "1001");

        String json = MyRequestFactory.getTGListInfo("u1", "0", "1", "20", context).getString("json");
        JSONObject body = new JSONObject(json).getJSONObject("body");
        assertEquals("u1", body.getJSONObject("data").getString("userId"));
        JSONObject info = body.getJSONObject("datastatic");
        assertEquals("1001", info.getString("cellId"));
        assertEquals("13800000001", info.getString("tel"));

        PhoneItemInfo item = Utils.getPInfo(context);
        assertEquals(info.getString("imei"), item.imei);
        assertEquals("13800000001", item.tel);
    }

    /** Opening a property-fee push notification starts the fee screen with the house in extra "houseId". */
    @Test
    public void openedFeeNotificationStartsPropertyFee() {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"houseId\":\"h7\"}");
        new JPushReceiver().onReceive(context, opened);

        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("com.jalnovia.business.activity.PropertyFeeActivity", started.getComponent().getClassName());
        assertEquals("h7", started.getStringExtra("houseId"));

        // an unknown type opens the message list
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"99\"}");
        new JPushReceiver().onReceive(context, opened);
        assertEquals("com.jalnovia.business.activity.JMessageActivity",
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }
}
