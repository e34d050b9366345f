package com.jalnovia.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.jalnovia.business.activity.ShoppingCartActivity;
import com.jalnovia.business.data.model.AddressData;
import com.jalnovia.business.data.model.AddressListResult;
import com.jalnovia.business.data.model.MyCouponsListViewItemData;
import com.jalnovia.business.data.model.MyGoodsOrdersListData;
import com.jalnovia.business.data.model.ShoppingInfo;
import com.jalnovia.business.data.model.UpdateResultforCart;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.stubserver.StubServer;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shopping jobs through the app's own operations, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopOperationsTest {

    @BeforeClass

    public static void startServer() {

        StubServer.shared();

    }

    private final Context context = RuntimeEnvironment.getApplication();

    private Bundle updateCart(Request request) throws Exception {
        return new ShoppingUpdateDetailOperation().execute(context, request);
    }

    private String cartCount(String user) throws Exception {
        return new ShoppingListCountOperation().execute(context, MyRequestFactory.getShoppingListCount(user, context))
                .getString("shoppingListcount");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsAddedToCartChangeCountAndLines() throws Exception {
        assertEquals("2", updateCart(MyRequestFactory.getShoppingAddCart("u2", "3", "p1", "pub1", "2")).getString("goodsCount"));
        updateCart(MyRequestFactory.getShoppingAddCart("u2", "3", "p2", "pub3", "1"));
        assertEquals("3", cartCount("u2"));
        // Beyond the buy limit the line is refused with its reason.
        List<UpdateResultforCart> refused = (List<UpdateResultforCart>) updateCart(
                MyRequestFactory.getShoppingAddCart("u2", "3", "p1", "pub2", "3")).getSerializable("shoppingListcount");
        assertTrue(refused.get(0).getSubData().getUpdateResult().contains("限购2件"));

        // Unselected goods stay in the cart but count neither in the amount nor in the carriage.
        updateCart(MyRequestFactory.getShoppingUpdateSelect("u2", "4", "1", "pub3", "p2", "0"));
        Bundle cart = new ShoppingDetailOperation().execute(context, MyRequestFactory.getShoppingList("u2"));
        ArrayList<ShoppingInfo> shops = cart.getParcelableArrayList("response_shopping_info");
        assertEquals(2, shops.size());
        assertEquals("pub1", shops.get(0).subList.get(0).publishId);
        assertEquals("2", shops.get(0).subList.get(0).count);
        assertEquals("0", shops.get(1).subData.partnerSelect);
        assertEquals("5980", cart.getString("goodsAmount"));
        assertEquals("500", cart.getString("freightAmount"));

        updateCart(MyRequestFactory.getShoppingUpdateDel("u2", "2", "p1", "pub1"));
        assertEquals("1", cartCount("u2"));
        updateCart(MyRequestFactory.getShoppingUpdateDel("u2", "0", "", ""));
        assertEquals("0", cartCount("u2"));
    }

    @Test
    public void checkoutCreatesOrderThatCanBeCancelled() throws Exception {
        updateCart(MyRequestFactory.getShoppingAddCart("u3", "3", "p2", "pub4", "2"));
        Bundle saved = new NewOrderAddrOperation().execute(context, MyRequestFactory.NewOrderAddrRequest("1", "", "u3",
                "李师傅", "110000", "110100", "110105", "阳光路1号", "13800000003", "1"));
        assertEquals(0, saved.getInt("bundle_extra_updateotoaddress"));
        ArrayList<AddressListResult> addresses = new AddressListOperation().execute(context,
                MyRequestFactory.getAddressListRequest("u3")).getParcelableArrayList("response_address_list");
        AddressData address = addresses.get(0).subData;
        assertEquals("朝阳区", address.regionName);

        // Checkout orders the selected lines of the list the cart screen holds.
        ShoppingCartActivity.retList = new ShoppingDetailOperation().execute(context,
                MyRequestFactory.getShoppingList("u3")).getParcelableArrayList("response_shopping_info");
        assertEquals("1", new ShoppingCheckOperation().execute(context, MyRequestFactory.getShoppingCheck("u3"))
                .getString("success_result"));
        String orderId = new ShoppingOrderOperation().execute(context, MyRequestFactory.getSubmitOrder("u3",
                "北京市  北京市  朝阳区", address.receiverStreet, address.id, "", "1", "0", "1", "", "-1")).getString("orderid");
        assertEquals("0", cartCount("u3"));
        ArrayList<MyGoodsOrdersListData> processing = new MyGoodsOrderListOperation().execute(context,
                MyRequestFactory.getMyGoodsOrdersListRequest("u3", "1", "1")).getParcelableArrayList("response_my_goods_orders_list");
        assertEquals(orderId, processing.get(0).subData.orderId);
        assertEquals("3980", processing.get(0).subData.goodsAmount);
        // Billing: no payment channel confirmed it, so the order stays unpaid and the app's report is refused.
        assertEquals("1", processing.get(0).subData.payState);
        // Passed on in a Parcel, the order keeps its way of payment.
        Parcel parcel = Parcel.obtain();
        processing.get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("-1", MyGoodsOrdersListData.CREATOR.createFromParcel(parcel).subData.payType);
        assertEquals(1, new ShoppingOtoPayOrdersOperation().execute(context, MyRequestFactory.getOtopayorders(orderId,
                "3980", "", "", "", "", "", "1", "", context)).getInt("bundle_extra_login"));

        Bundle cancelled = new MyGoodsOrderDelOperation().execute(context, MyRequestFactory.getDelOrderRequest("u3", orderId));
        assertEquals("1", cancelled.getString("response_my_goods_orders_del"));
        assertEquals(0, new MyGoodsOrderListOperation().execute(context, MyRequestFactory.getMyGoodsOrdersListRequest("u3",
                "1", "1")).getParcelableArrayList("response_my_goods_orders_list").size());
        ArrayList<MyGoodsOrdersListData> cancelledList = new MyGoodsOrderListOperation().execute(context,
                MyRequestFactory.getMyGoodsOrdersListRequest("u3", "2", "1")).getParcelableArrayList("response_my_goods_orders_list");
        assertEquals(orderId, cancelledList.get(0).subData.orderId);
        assertEquals("0", new MyGoodsOrderDelOperation().execute(context, MyRequestFactory.getDelOrderRequest("u3", orderId))
                .getString("response_my_goods_orders_del"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void activationCodeWorksOnce() throws Exception {
        Bundle first = new CouponActivecouponOperation().execute(context, MyRequestFactory.getActiveCoupon(context, "u4", "JLN2014A002"));
        assertEquals("0", first.getString("activecoupon_resultcode"));
        assertEquals("1", new CouponNumberOperation().execute(context, MyRequestFactory.getCouponNumber(context, "u4"))
                .getString("obtainCouponNumber"));
        List<MyCouponsListViewItemData> unused = (List<MyCouponsListViewItemData>) new CouponListOperation().execute(context,
                MyRequestFactory.getCouponList(context, "u4", "1", "1")).getSerializable("queryCouponList");
        assertEquals("新用户现金券", unused.get(0).getCouponName());

        // Used once, the code is refused to anyone else, as is a wrong one.
        assertEquals("1", new CouponActivecouponOperation().execute(context, MyRequestFactory.getActiveCoupon(context, "u5",
                "JLN2014A002")).getString("activecoupon_resultcode"));
        assertEquals("1", new CouponActivecouponOperation().execute(context, MyRequestFactory.getActiveCoupon(context, "u5",
                "JLN0000X000")).getString("activecoupon_resultcode"));
        assertEquals("0", new CouponNumberOperation().execute(context, MyRequestFactory.getCouponNumber(context, "u5"))
                .getString("obtainCouponNumber"));
    }
}
