package com.jalnovia.business.activity;

import static org.junit.Assert.assertEquals;
import static com.jalnovia.business.activity.ScreensOpenAtoLTest.serve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.fragment.WodeFragment;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.Json;
import com.jalnovia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens M-Z no other test opens: each is built with the extras its caller passes, for a
 * user with the role it needs, and its first requests run against the server stand-in, so its
 * layout must hold the views the code looks up, with the types it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensOpenMtoZTest {

    private final List<String> failed = new ArrayList<String>();

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private static void login(String userid, String roles) {
        LoginResultData user = new LoginResultData();
        user.userid = userid;
        user.teleno = userid.isEmpty() ? "" : "1380000000" + userid.substring(1);
        Utils.SetLoginData(user, RuntimeEnvironment.getApplication());
        Utils.SetUserRole(roles, RuntimeEnvironment.getApplication());
    }

    private void open(Class<? extends Activity> screen, String userid, String roles, Intent intent) {
        try {
            login(userid, roles);
            Robolectric.buildActivity(screen, intent).setup();
            serve();
        } catch (Throwable e) {
            failed.add(screen.getSimpleName() + ": " + e);
        }
    }

    @Test
    public void screensOpenAndTakeTheirFirstAnswers() {
        Context app = RuntimeEnvironment.getApplication();
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        StubServer.shared().store.table("repairOrders").add(Json.obj("repairid", "9001", "userid", "u1", "cellid",
                "1001", "repairperson", "张业主", "repairtype", "1", "repairtypename", "水管", "repairaddress", "1号楼",
                "repairreason", "漏水", "repairtel", "13800000001", "repairdate", "2014-08-20 08:00:00", "repairstate",
                "4", "maintid", "u3", "maintperson", "王师傅", "url1", "seed/banner1.png"));
        Bundle picture = new Bundle();
        picture.putParcelable("image", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        picture.putString("url", WSConfig.getImageUrl() + "seed/banner1.png");

        open(MessageHtmlDetail.class, "", "", new Intent().putExtra("id", "3"));
        open(MessagesDetailActivity.class, "", "", new Intent().putExtra("noticename", "停水通知")
                .putExtra("content", "停水").putExtra("endtime", "2014-08-20 08:00:00").putExtra("sign", "物业"));
        open(MyMessageListActivity.class, "u1", "5", new Intent());
        open(MeterReadTaskActivity.class, "u5", "6", new Intent().putExtra("type", "2"));
        open(MeterReadItemActivity.class, "u5", "6", new Intent().putExtra("taskId", "t1")
                .putExtra("meterTypeName", "水表").putExtra("buildingCode", "b1"));
        open(MyCollectionActivity.class, "u1", "5", new Intent());
        open(MyGoodsOrdersListActivity.class, "u1", "5", new Intent());
        open(OrderAddressSelectActivity.class, "u1", "5", new Intent());
        open(NewOrderAddressActivity.class, "u1", "5", new Intent());
        open(SelectPayTypeActivity.class, "u1", "5", new Intent().putExtra("resultCode", "0")
                .putExtra("resultInfo", "").putExtra("selPaytype", "在线支付"));
        open(ShopHomePageActivity.class, "u1", "5", new Intent().putExtra("partnerId", "p1"));
        open(ShoppingCartActivity.class, "u1", "5", new Intent());
        open(PreferentialDetailActivity.class, "u1", "5", new Intent().putExtra("businessId", "b1")
                .putExtra("couponId", "sc1"));
        open(ShowAddressMapActivity.class, "", "", new Intent().putExtra("longitude", 116.48)
                .putExtra("latitude", 39.92).putExtra("bname", "小肥羊").putExtra("address", "阳光路8号"));
        open(ShowBigPicActivity.class, "", "", new Intent().putExtra("bundle", picture));
        open(ReplyActivity.class, "u1", "5", new Intent().putExtra("bid", "b1").putExtra("reviewType", "1")
                .putExtra("quoteUserId", "-1"));
        open(ReleaseChatActivity.class, "u1", "5", new Intent().putExtra("secondLevel", "1101"));
        open(SecondMarketSaleActivity.class, "u1", "5", new Intent().putExtra("secondLevel", "1101")
                .putExtra("type", "1").putExtra("typeName", "转二手"));
        open(RegistActivity.class, "", "", new Intent());
        open(RegistPassActivity.class, "", "", new Intent().putExtra("tel", "13800000001"));
        open(PersonInfoActivity.class, "u1", "5", new Intent().putExtra("Activity", "RegistActivity"));
        open(SettingActivity.class, "u1", "5", new Intent());
        open(PropertyFeeActivity.class, "u1", "5", new Intent());
        open(RepairTypeActivity.class, "u1", "5", new Intent());
        open(XListViewActivity.class, "u2", "0", new Intent().putExtra("type", "3"));
        open(OrderDetailNewActivity.class, "u3", "1", new Intent().putExtra("repairid", 9001)
                .putExtra("repairstate", "4").putExtra("repairtypename", "水管").putExtra("Userrole", "1")
                .putExtra("type", "2"));
        open(WorkOrdersActivity.class, "u3", "1", new Intent());
        open(PatrolActivity.class, "u4", "2", new Intent());
        open(PatrolInfoListActivity.class, "u2", "0", new Intent().putExtra("userid", "u4")
                .putExtra("date", "2014-08-20"));
        open(PatrolDetailActivity.class, "u2", "0", new Intent().putExtra("id", 1));
        try {
            login("u1", "5");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WodeFragment()).commit();
            serve();
        } catch (Throwable e) {
            failed.add("WodeFragment: " + e);
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
