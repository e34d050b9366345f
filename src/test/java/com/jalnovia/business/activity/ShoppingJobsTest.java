package com.jalnovia.business.activity;

import static com.jalnovia.business.activity.StartedScreensTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.adapter.TestPreferentialAdapter;
import com.jalnovia.business.data.model.AddressData;
import com.jalnovia.business.data.model.CollectionForGroupData;
import com.jalnovia.business.data.model.GoodsSubData;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.SaveMoneyShopInfo;
import com.jalnovia.business.data.model.SaveMoneySortInfo;
import com.jalnovia.business.operation.SaveMoneyOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.Json;
import com.jalnovia.stubserver.Store;
import com.jalnovia.stubserver.StubServer;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/** The shopping jobs through their screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private static Store store() {
        return StubServer.shared().store;
    }


    private static void login(String userid) {
        LoginResultData user = new LoginResultData();
        user.userid = userid;
        Utils.SetLoginData(user, RuntimeEnvironment.getApplication());
        Utils.saveCurrentCommunity(RuntimeEnvironment.getApplication(), "阳光花园", "1001");
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static Callable<Boolean> toast(final String text) {
        return () -> text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Serves the screens' requests for a while, so that what they send last is answered. */
    private static void settle() throws Exception {
        int[] turns = {0};
        serve(() -> ++turns[0] > 100);
    }

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the first row's description keeps its colour to its last character. */
    private static boolean colouredToTheEnd(ListView list) {
        View row = ((SectionedBaseAdapter) rows(list)).getItemView(0, 0, null, list);
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.detailedtext)).getText();
        return text.getSpans(text.length() - 1, text.length(), ForegroundColorSpan.class).length == 1;
    }

    @Test
    public void dealDetailShowsDealAndFavouriteToggles() throws Exception {
        login("u1");
        store().find("deals", "dealId", "d1").addProperty("purchaseDeadline", LocalDate.now().plusDays(3).toString());
        GroudDetailActivity activity = Robolectric.buildActivity(GroudDetailActivity.class,
                new Intent().putExtra("businessId", "b1").putExtra("dealId", "d1")).setup().get();
        serve(() -> "小肥羊".equals(text(activity, R.id.title_text)));
        assertEquals("￥128", text(activity, R.id.text1));
        assertEquals("已购356人", text(activity, R.id.purchaseCount));
        assertEquals("剩余3天以上", text(activity, R.id.enddate));
        store().find("deals", "dealId", "d1").addProperty("purchaseDeadline", "2099-12-31");

        activity.findViewById(R.id.collection).performClick();
        serve(toast("收藏成功！"));
        assertNotNull(store().find("shopCollects", "userId", "u1"));
        activity.findViewById(R.id.collection).performClick();
        serve(toast("取消收藏成功！"));
        assertTrue(store().where("shopCollects", "userId", "u1").isEmpty());
    }

    @Test
    public void shopsByCategoryAndShopGoodsGoToCart() throws Exception {
        login("u3");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        serve(() -> cart.findViewById(R.id.fl_emptylayout).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.btn_cartempty).performClick();
        int newHome = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newHome, shadowOf(cart).getNextStartedActivity().getFlags() & newHome);
        SaveMoneySortInfo category = new SaveMoneySortInfo();
        category.categoryCode = "pc2";
        ArrayList<SaveMoneyShopInfo> shops = new SaveMoneyOperation().execute(RuntimeEnvironment.getApplication(),
                MyRequestFactory.getSaveMoneyInfos(Arrays.asList(category), "1", "1001", "1", "1",
                        RuntimeEnvironment.getApplication())).getParcelableArrayList("response_savemoney_data");
        assertEquals(1, shops.size());
        assertEquals("p2", shops.get(0).partnerId);

        ShopHomePageActivity activity = Robolectric.buildActivity(ShopHomePageActivity.class,
                new Intent().putExtra("partnerId", "p1")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview_common);
        serve(() -> "鲜果园".equals(text(activity, R.id.shop_homepage_shop_title)) && rows(list).getCount() > 0);
        for (int i = 0; i < rows(list).getCount(); i++) {
            assertEquals("p1", ((GoodsSubData) rows(list).getItem(i)).getPartnerId());
        }
        rows(list).getView(0, null, list).findViewById(R.id.addcart_imageview_1).performClick();
        serve(() -> !store().where("carts", "userId", "u3").isEmpty());
        serve(() -> "1".equals(text(activity, R.id.float_cart_num)));
    }

    /** Opens the area level's pick dialog and picks the named area. */
    private static void pick(NewOrderAddressActivity activity, int row, String area) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(row).performClick();
        serve(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (area.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + area);
    }

    @Test
    public void newAddressIsCheckedThenStored() throws Exception {
        login("u4");
        NewOrderAddressActivity activity = Robolectric.buildActivity(NewOrderAddressActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入收货人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("赵六");
        activity.findViewById(R.id.rl_city).performClick();
        assertEquals("请先选择省份", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.rl_province, "北京市");
        pick(activity, R.id.rl_city, "北京市");
        pick(activity, R.id.rl_region, "朝阳区");
        ((EditText) activity.findViewById(R.id.et_street)).setText("阳光路2号");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("1380000");
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("联系电话格式不正确!", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000004");
        activity.findViewById(R.id.switch1).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        serve(toast("新增地址成功"));
        assertTrue(activity.isFinishing());
        JsonObject saved = store().find("otoAddresses", "userId", "u4");
        assertEquals("110105", Json.str(saved, "regionCode"));
        assertEquals("阳光路2号", Json.str(saved, "receiverStreet"));

        // Edited from the address list: one tap turns the default off; a delete says so.
        OrderAddressSelectActivity addresses = Robolectric.buildActivity(OrderAddressSelectActivity.class).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.list_view);
        serve(() -> rows(list).getCount() == 1);
        rows(list).getView(0, null, list).findViewById(R.id.img_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewOrderAddressActivity edit = Robolectric.buildActivity(NewOrderAddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.switch1).performClick();
        assertFalse(edit.findViewById(R.id.switch1).isSelected());
        edit.findViewById(R.id.btn_title_right).performClick();
        serve(toast("删除地址成功"));
    }

    @Test
    public void checkoutOfSoldOutGoodsShowsTheRefusal() throws Exception {
        login("u6");
        store().table("otoAddresses").add(Json.obj("id", "a6", "userId", "u6", "isUsed", "1", "receiverName", "钱住户",
                "provinceName", "北京市", "cityName", "北京市", "regionName", "朝阳区", "receiverStreet", "阳光路6号",
                "receiverPhone", "13800000006"));
        AddressData office = new AddressData();
        office.id = "a6b";
        office.receiverName = "钱住户";
        office.receiverStreet = "阳光路8号";
        store().table("otoAddresses").add(Json.obj("id", office.id, "userId", "u6", "isUsed", "0", "receiverName", "钱住户",
                "provinceName", "北京市", "cityName", "北京市", "regionName", "朝阳区", "receiverStreet", office.receiverStreet,
                "receiverPhone", "13800000006"));
        store().table("carts").add(Json.obj("userId", "u6", "partnerId", "p3", "publishId", "pub5", "count", "2", "selectStatus", "1"));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        serve(() -> !ShoppingCartActivity.retList.isEmpty());
        cart.findViewById(R.id.gosettlement).performClick();
        ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        ConfirmOrderActivity activity = controller.get();
        serve(() -> "阳光路6号".equals(text(activity, R.id.textView_street)));

        // The other address is picked; the screen then goes to the background and back, and keeps it.
        activity.findViewById(R.id.rl_paizhao).performClick();
        Bundle picked = new Bundle();
        picked.putParcelable("AddressData", office);
        controller.pause();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("Data", picked));
        controller.resume().pause().stop().restart().start().resume();
        settle();
        assertEquals("阳光路8号", text(activity, R.id.textView_street));

        // The goods sell out after they went into the cart: the goods check refuses them.
        store().find("goods", "publishId", "pub5").addProperty("stock", "0");
        activity.findViewById(R.id.btn_confirm).performClick();
        serve(toast("鲁花花生油 5L库存不足，仅剩0件"));
    }

    @Test
    public void quickPlusOnTwoGoodsOfOneShopSendsBothCounts() throws Exception {
        login("u7");
        JsonObject apples = Json.obj("userId", "u7", "partnerId", "p1", "publishId", "pub1", "count", "2", "selectStatus", "1");
        JsonObject cherries = Json.obj("userId", "u7", "partnerId", "p1", "publishId", "pub2", "count", "1", "selectStatus", "1");
        store().table("carts").add(apples);
        store().table("carts").add(cherries);
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        serve(() -> !ShoppingCartActivity.retList.isEmpty());
        ListView list = (ListView) cart.findViewById(R.id.pinnedListView);
        SectionedBaseAdapter goods = (SectionedBaseAdapter) rows(list);

        // + on one goods, then at once + on the other: each keeps its own new count.
        goods.getItemView(0, 0, null, list).findViewById(R.id.bt02).performClick();
        goods.getItemView(0, 1, null, list).findViewById(R.id.bt02).performClick();
        serve(() -> "3".equals(Json.str(apples, "count")) && "2".equals(Json.str(cherries, "count")));
        settle();
    }

    @Test
    public void collectedDealsListedUnderGroupBuyingTab() throws Exception {
        login("u5");
        store().table("shopCollects").add(Json.obj("userId", "u5", "table", "deals", "id", "d1", "indbTime", store().now()));
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        activity.findViewById(R.id.frame_btn_collection_tg).performClick();
        ListView list = (ListView) activity.findViewById(R.id.TGListView);
        serve(() -> rows(list) != null && rows(list).getCount() > 0);
        assertEquals(1, rows(list).getCount());
        assertEquals("小肥羊火锅双人套餐", ((CollectionForGroupData) rows(list).getItem(0)).getTitle());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void communityDiscountGoodsNarrowGoToCartAndOpenThenDealsReturn() throws Exception {
        login("u6");
        GroupBuyingActivity activity = Robolectric.buildActivity(GroupBuyingActivity.class,
                new Intent().putExtra("secondLevel", "301").putExtra("titleName", "美食")).setup().get();
        ListView deals = (ListView) activity.findViewById(R.id.pinnedListView);
        serve(() -> rows(deals).getCount() > 0);
        assertTrue(colouredToTheEnd(deals));

        activity.findViewById(R.id.xiaoquzhekou).performClick();
        ListView goods = (ListView) activity.findViewById(R.id.listview_common);
        serve(() -> rows(goods).getCount() == 4 && ((ListView) activity.findViewById(R.id.ls_01)).getCount() == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shengqian_discount_layout).getVisibility());
        assertEquals(View.GONE, deals.getVisibility());

        activity.findViewById(R.id.type_product_sort_type).performClick();
        ((ListView) activity.findViewById(R.id.ls_03)).performItemClick(null, 2, 2);
        serve(() -> rows(goods).getCount() == 4 && "g2".equals(((GoodsSubData) rows(goods).getItem(0)).getGoodsId()));
        activity.findViewById(R.id.type_product_all_classify).performClick();
        ((ListView) activity.findViewById(R.id.ls_01)).performItemClick(null, 2, 2);
        ((ListView) activity.findViewById(R.id.ls_02)).performItemClick(null, 0, 0);
        serve(() -> rows(goods).getCount() == 1 && "g3".equals(((GoodsSubData) rows(goods).getItem(0)).getGoodsId()));
        ((ListView) activity.findViewById(R.id.ls_01)).performItemClick(null, 0, 0);
        serve(() -> rows(goods).getCount() == 4);
        ((EditText) activity.findViewById(R.id.common_title_search_tv)).setText("车厘子");
        activity.findViewById(R.id.iv_search).performClick();
        serve(() -> rows(goods).getCount() == 1 && "g2".equals(((GoodsSubData) rows(goods).getItem(0)).getGoodsId()));

        rows(goods).getView(0, null, goods).findViewById(R.id.addcart_imageview_1).performClick();
        serve(() -> "1".equals(text(activity, R.id.float_cart_num)));
        assertEquals("pub2", Json.str(store().find("carts", "userId", "u6"), "publishId"));

        goods.performItemClick(null, goods.getHeaderViewsCount(), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g2", next.getStringExtra("goodsId"));

        activity.findViewById(R.id.groud).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.shengqian_discount_layout).getVisibility());
        serve(() -> rows(deals).getCount() > 0 && deals.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.preferential).performClick();
        serve(() -> rows(deals) instanceof TestPreferentialAdapter && rows(deals).getCount() > 0);
        assertTrue(colouredToTheEnd(deals));
    }
}
