package com.jalnovia.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.data.model.ComplaintListResultData;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.data.model.QueryFeeResultData;
import com.jalnovia.business.operation.PropertyFeeOperation;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.business.response.BusinessDetailInfoResp;
import com.jalnovia.business.response.LinlqDetailResp;
import com.jalnovia.business.response.PhoneNumberResp;
import com.jalnovia.business.response.TypesetResp;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.Json;
import com.jalnovia.stubserver.PropertyActions;
import com.jalnovia.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens first-commit code starts, built with the extras their callers pass, against the
 * server stand-in; the test runs the request service as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartedScreensTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    /** Runs each started request service until the screen shows what done waits for. */
    static void serve(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(MyRequestService.class, started).create().startCommand(0, 1);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", done.call());
    }

    private static void login(String userid) {
        LoginResultData user = new LoginResultData();
        user.userid = userid;
        Utils.SetLoginData(user, RuntimeEnvironment.getApplication());
    }

    private static ListAdapter rows(Activity activity) {
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.list)).getAdapter()).getWrappedAdapter();
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void categoryListReturnsMerchantsChangedInDetail() throws Exception {
        TypesetResp.FirstTypeInfo.SecondTypeInfo food = new TypesetResp.FirstTypeInfo.SecondTypeInfo();
        food.setFirstLevel("3");
        food.setSecondLevel("301");
        food.setSecondLevelName("美食");
        Intent intent = new Intent().putExtra("secondinfo", food).putExtra("firstLevel", "3").putExtra("isShowMenu", false);
        final ConvenienceListActivity activity = Robolectric.buildActivity(ConvenienceListActivity.class, intent).setup().get();
        serve(() -> rows(activity).getCount() > 0);
        assertEquals("301", ConvenienceListActivity.secondLevel);
        PhoneNumberResp.CompanyInfo first = (PhoneNumberResp.CompanyInfo) rows(activity).getItem(0);
        assertEquals("小肥羊", first.getbName());

        // A row opens the merchant's detail; its changed call count comes back to the caller.
        ((ListView) activity.findViewById(R.id.list)).performItemClick(null, 1, 0);
        ShadowActivity shadow = shadowOf(activity);
        serve(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent detail = shadow.getNextStartedActivityForResult().intent;
        PhoneNumberResp.CompanyInfo company = ((BusinessDetailInfoResp) detail.getSerializableExtra("detailinfo")).getCommpany();
        company.setCallSum(company.getCallSum() + 1);
        shadow.receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("data", company));
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        HashSet<?> changed = (HashSet<?>) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals(1, changed.size());
        assertEquals(company.getCallSum(), ((PhoneNumberResp.CompanyInfo) changed.iterator().next()).getCallSum());
    }

    @Test
    public void newMerchantTakesTheLocationFix() throws Exception {
        login("u1");
        Context app = RuntimeEnvironment.getApplication();
        Utils.saveCityID(app, "110100");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.52);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        TypesetResp.FirstTypeInfo.SecondTypeInfo food = new TypesetResp.FirstTypeInfo.SecondTypeInfo();
        food.setFirstLevel("3");
        food.setSecondLevel("301");
        food.setSecondLevelName("美食");
        ConvenienceListActivity list = Robolectric.buildActivity(ConvenienceListActivity.class, new Intent()
                .putExtra("secondinfo", food).putExtra("firstLevel", "3").putExtra("isShowMenu", false)).setup().get();
        list.findViewById(R.id.btn_title_right).performClick();
        // The fix comes after the form has built its views; the map picker opens at it.
        ConvenienceAddBusinessActivity activity = Robolectric.buildActivity(ConvenienceAddBusinessActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.img_address).performClick();
        Intent map = shadow.getNextStartedActivityForResult().intent;
        assertEquals(39.95, map.getDoubleExtra("latitude", 0), 0);
        assertEquals(116.52, map.getDoubleExtra("longitude", 0), 0);

        // A class picked on an earlier visit (送水) is not left ticked beside the one a new form passes (美食).
        activity.findViewById(R.id.et_classify).performClick();
        Intent classes = shadow.getNextStartedActivityForResult().intent;
        ((ExpandableListView) Robolectric.buildActivity(ConvenienceSelectClassActivity.class, classes).setup().get()
                .findViewById(R.id.expandlistview)).performItemClick(null, 2, 0);
        ExpandableListView again = (ExpandableListView) Robolectric.buildActivity(ConvenienceSelectClassActivity.class,
                classes).setup().get().findViewById(R.id.expandlistview);
        ExpandableListAdapter menu = again.getExpandableListAdapter();
        int ticks = 0;
        for (int group = 0; group < menu.getGroupCount(); group++) {
            for (int child = 0; child < menu.getChildrenCount(group); child++) {
                View row = menu.getChildView(group, child, false, null, again);
                ticks += row.findViewById(R.id.img_select).getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        assertEquals(1, ticks);

        ((EditText) activity.findViewById(R.id.et_name)).setText("阳光便利店");
        ((EditText) activity.findViewById(R.id.et_address)).setText("阳光路9号");
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("13911113333");
        ((EditText) activity.findViewById(R.id.et_opentime)).setText("8:00-22:00");
        ((EditText) activity.findViewById(R.id.et_openScope)).setText("日用百货");
        File picture = new File(app.getCacheDir(), "store.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        activity.findViewById(R.id.img_pic).performClick();
        // 从相册中选择
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu)).getChildAt(1).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        activity.findViewById(R.id.btn_title_right).performClick();
        serve(toast("添加商家成功"));
        JsonObject shop = StubServer.shared().store.find("merchants", "bName", "阳光便利店");
        assertEquals("301", Json.str(shop, "secondLevel"));
        assertEquals("39.95", Json.str(shop, "latitude"));
        assertEquals("116.52", Json.str(shop, "longitude"));
    }

    /** The post form that a circle's first post entry opens. */
    private static SecondMarketSaleActivity postForm(String secondLevel) throws Exception {
        LinliquanListActivity list = Robolectric.buildActivity(LinliquanListActivity.class,
                new Intent().putExtra("secondLevel", secondLevel)).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        View first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_linli_popmenu_first);
        serve(() -> first.getVisibility() == View.VISIBLE);
        first.performClick();
        return Robolectric.buildActivity(SecondMarketSaleActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void circleListShowsTheRepliesMadeOnAPost() throws Exception {
        login("u2");
        Utils.saveCurrentCommunity(RuntimeEnvironment.getApplication(), "阳光花园", "1001");
        LinliquanListActivity activity = Robolectric.buildActivity(LinliquanListActivity.class,
                new Intent().putExtra("secondLevel", "1101").putExtra("titleName", "二手闲置")).setup().get();
        final ListView posts = (ListView) activity.findViewById(R.id.secondaryListView);
        serve(() -> posts.getAdapter() != null);
        ListAdapter rows = ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
        int row = 0;
        while (!"c1".equals(((LinlqDetailResp.DetailListInfo) rows.getItem(row)).getCircleId())) {
            row++;
        }
        LinlqDetailResp.DetailListInfo post = (LinlqDetailResp.DetailListInfo) rows.getItem(row);
        int replies = Integer.parseInt(post.getReviewCount());

        posts.performItemClick(null, row + 1, row);
        ShadowActivity shadow = shadowOf(activity);
        serve(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent opened = shadow.getNextStartedActivityForResult().intent;
        LinliquanDetailActivity detail = Robolectric.buildActivity(LinliquanDetailActivity.class, opened).setup().get();
        for (String words : new String[] {"还在卖吗", "想要"}) {
            detail.findViewById(R.id.ll_reply_btn).performClick();
            Intent replying = shadowOf(detail).getNextStartedActivityForResult().intent;
            final ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, replying).setup().get();
            ((EditText) reply.findViewById(R.id.et_reply_content)).setText(words);
            reply.findViewById(R.id.btn_title_right).performClick();
            serve(reply::isFinishing);
            shadowOf(detail).receiveResult(replying, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        }
        detail.findViewById(R.id.btn_title_left).performClick();
        shadow.receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(String.valueOf(replies + 2), post.getReviewCount());
        // Leaving the list hands the changed post back to the circle home.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, ((HashSet<?>) shadow.getResultIntent().getSerializableExtra("data")).size());

        // The pet, ride and second-hand entries open their own forms; ride and second-hand posts get their checks.
        assertEquals("品种(选填)", ((TextView) postForm("1102").findViewById(R.id.tv_topic_param_one)).getText().toString());
        SecondMarketSaleActivity ride = postForm("1105");
        assertEquals("起点", ((TextView) ride.findViewById(R.id.tv_topic_param_one)).getText().toString());
        SecondMarketSaleActivity sale = postForm("1101");
        sale.findViewById(R.id.et_classify).performClick();
        shadowOf(sale).receiveResult(shadowOf(sale).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("classify", "12"));
        for (SecondMarketSaleActivity form : Arrays.asList(ride, sale)) {
            ShadowToast.reset();
            ((EditText) form.findViewById(R.id.et_title)).setText("周末进城");
            ((EditText) form.findViewById(R.id.et_content)).setText("周六上午");
            form.findViewById(R.id.btn_title_right).performClick();
            assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void circleFilterOnTwoClassesListsPostsOfBoth() throws Exception {
        login("u2");
        Utils.saveCurrentCommunity(RuntimeEnvironment.getApplication(), "阳光花园", "1001");
        StubServer.shared().store.find("users", "userid", "u3").addProperty("headimg", "seed/circle_c1.png");
        JsonArray circles = StubServer.shared().store.table("circles");
        for (int i = 0; i < 20; i++) {
            circles.add(Json.obj("circleId", "more-" + i, "userId", "u1", "nickName", "张业主", "secondLevel", "1101",
                    "type", "1", "classify", "12", "title", "出售旧书" + i, "communityCode", "1001",
                    "createTime", "2014-08-15 10:00:00"));
        }
        circles.add(Json.obj("circleId", "screen-c1", "userId", "u3", "nickName", "李经理", "secondLevel", "1101",
                "type", "1", "classify", "13", "title", "出售婴儿推车", "communityCode", "1001",
                "createTime", "2014-08-16 09:00:00"));
        circles.add(Json.obj("circleId", "screen-c2", "userId", "u3", "nickName", "李经理", "secondLevel", "1101",
                "type", "1", "classify", "12", "title", "出售旧手机", "communityCode", "1001",
                "createTime", "2014-08-16 10:00:00"));
        LinliquanListActivity activity = Robolectric.buildActivity(LinliquanListActivity.class,
                new Intent().putExtra("secondLevel", "1101").putExtra("titleName", "二手闲置")).setup().get();
        final ListView posts = (ListView) activity.findViewById(R.id.secondaryListView);
        final GridView classes = (GridView) activity.findViewById(R.id.gv_second_type);
        serve(() -> posts.getAdapter() != null && classes.getAdapter() != null);
        final ListAdapter rows = ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
        assertEquals(20, rows.getCount());
        loadMore(posts);
        serve(() -> rows.getCount() == 23);

        // 张业主 has no head image: his post's row shows the default portrait, not u3's from the row it recycles.
        View row = rows.getView(0, null, posts);
        ImageView head = (ImageView) row.findViewById(R.id.iv_head);
        serve(() -> head.getDrawable() instanceof BitmapDrawable);
        rows.getView(2, row, posts);
        assertFalse(head.getDrawable() instanceof BitmapDrawable);

        // 家具 and 母婴
        for (int position : new int[] {0, 2}) {
            classes.performItemClick(classes.getAdapter().getView(position, null, classes), position, position);
        }
        activity.findViewById(R.id.btn_secondary_filter_ok).performClick();
        serve(() -> rows.getCount() == 2);
        HashSet<String> titles = new HashSet<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((LinlqDetailResp.DetailListInfo) rows.getItem(i)).getTitle());
        }
        assertEquals(new HashSet<String>(Arrays.asList("出售九成新书桌", "出售婴儿推车")), titles);

        // After a new post the list is unfiltered again, and so are its later pages.
        activity.findViewById(R.id.iv_add).performClick();
        View first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_linli_popmenu_first);
        first.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        serve(() -> rows.getCount() == 20);
        loadMore(posts);
        serve(() -> rows.getCount() == 23);
        for (int i = circles.size() - 1; i >= 0; i--) {
            if (Json.str(circles.get(i).getAsJsonObject(), "circleId").startsWith("more-")) {
                circles.remove(i);
            }
        }
    }

    /** Taps the list's load-more footer. */
    private static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.xlistview_footer_content).performClick();
    }

    @Test
    public void loginKeepsTheNumberButNotThePassword() throws Exception {
        Utils.saveCurrentCommunity(RuntimeEnvironment.getApplication(), "阳光花园", "1001");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SharedPreferences saved = activity.getSharedPreferences("shared_prefs_usernamepw", 0);
        // One an earlier version kept goes too.
        saved.edit().putString("passwd", "654321").commit();
        ((EditText) activity.findViewById(R.id.edittelno)).setText("13800000003");
        ((EditText) activity.findViewById(R.id.editpw)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        serve(activity::isFinishing);
        assertEquals("u3", Utils.getUserId(activity));
        assertEquals("13800000003", saved.getString("username", ""));
        assertFalse(saved.contains("passwd"));
    }

    @Test
    public void merchantFormsKeepWhatTheyCannotResolve() throws Exception {
        login("u1");
        Utils.saveCityID(RuntimeEnvironment.getApplication(), "110100");
        // A merchant whose class is not in the local menu is renamed: its class stays as it was.
        StubServer.shared().store.table("merchants").add(Json.obj("bId", "b-odd", "createUserId", "u1",
                "bName", "旧名", "secondLevel", "999", "cityId", "110100"));
        PhoneNumberResp.CompanyInfo company = new Gson().fromJson(
                "{\"bId\":\"b-odd\",\"bName\":\"旧名\",\"secondLevel\":\"999\",\"address\":\"\",\"phone\":\"\","
                        + "\"businessHours\":\"\",\"businessScope\":\"\"}", PhoneNumberResp.CompanyInfo.class);
        ConvenienceAddBusinessActivity edit = Robolectric.buildActivity(ConvenienceAddBusinessActivity.class,
                new Intent().putExtra("editmode", true).putExtra("companyinfo", company)).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("新名");
        edit.findViewById(R.id.btn_title_right).performClick();
        serve(toast("添加商家成功"));
        JsonObject saved = StubServer.shared().store.find("merchants", "bId", "b-odd");
        assertEquals("新名", Json.str(saved, "bName"));
        assertEquals("999", Json.str(saved, "secondLevel"));

        // A comment screen opened without a merchant still checks its text.
        ConvenienceCommentActivity comment = Robolectric.buildActivity(ConvenienceCommentActivity.class).setup().get();
        comment.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handledComplaintShowsItsOwnRating() {
        ComplaintListResultData complaint = new ComplaintListResultData();
        complaint.state = "3";
        complaint.visitScore = "5";
        complaint.visitContent = "修得又快又好";
        ComplaintDetailsActivity activity = Robolectric.buildActivity(ComplaintDetailsActivity.class,
                new Intent().putExtra("Complaint", complaint)).setup().get();
        assertEquals("修得又快又好", ((EditText) activity.findViewById(R.id.edit_complaint_pj)).getText().toString());
    }

    @Test
    public void errorReportNeedsTextAndReachesServer() throws Exception {
        ConvenienceCommitError activity = Robolectric.buildActivity(ConvenienceCommitError.class,
                new Intent().putExtra("bid", "b2")).setup().get();
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((EditText) activity.findViewById(R.id.et_error_content)).setText("电话已停用");
        activity.findViewById(R.id.btn_title_right).performClick();
        serve(toast("提交成功"));
        assertTrue(activity.isFinishing());
        JsonObject report = StubServer.shared().store.find("merchantCorrections", "bId", "b2");
        assertEquals("电话已停用", Json.str(report, "content"));
    }

    @Test
    public void goodsBasicInfoShowsGoodsAndCollectsIt() throws Exception {
        login("u4");
        final GoodBasicInfoActivity activity = Robolectric.buildActivity(GoodBasicInfoActivity.class,
                new Intent().putExtra("goodsId", "g1").putExtra("publishId", "pub1")).setup().get();
        final Boolean[] collected = new Boolean[1];
        activity.setMainTabListener(flag -> collected[0] = flag);
        serve(() -> collected[0] != null);
        assertEquals("g1", GoodBasicInfoActivity.Content);
        assertEquals("烟台红富士苹果 5斤装", ((TextView) activity.findViewById(R.id.tv_goods_title)).getText().toString());
        assertFalse(collected[0]);

        activity.requestCollect(false);
        serve(() -> collected[0]);
        assertEquals(1, StubServer.shared().store.where("shopCollects", "userId", "u4").size());
    }

    @Test
    public void goodsOrderDetailShowsOrderAndCancelsIt() throws Exception {
        login("u5");
        JsonArray lines = new JsonArray();
        lines.add(Json.obj("publishId", "pub1", "goodsId", "g1", "partnerId", "p1", "price", "2990", "count", "2",
                "title", "烟台红富士苹果 5斤装"));
        StubServer.shared().store.table("otoOrders").add(Json.obj("orderId", "screen-o1", "userId", "u5",
                "payState", "1", "sendState", "1", "dealState", "1", "receiverName", "王五", "receoverPhone",
                "13800000005", "orderArea", "北京市朝阳区", "orderStreet", "阳光路1号", "orderTime", "2014-08-01 10:00:00",
                "orderTotal", "5980", "lines", lines));
        Intent intent = new Intent().putExtra("numberinfo", "screen-o1").putExtra("type", 1).putExtra("payType", "-1");
        final MyGoodsOrderDetailActivity activity = Robolectric.buildActivity(MyGoodsOrderDetailActivity.class, intent)
                .setup().get();
        final View cancel = activity.findViewById(R.id.btn_cancel_order);
        serve(() -> cancel.getVisibility() == View.VISIBLE);
        String state = ((TextView) activity.findViewById(R.id.tv_order_state)).getText().toString();
        assertTrue(state, state.contains("进行中") && state.contains("待支付"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_order_total)).getText().toString().contains("59.80"));

        cancel.performClick();
        serve(() -> cancel.getVisibility() == View.GONE);
        assertTrue(((TextView) activity.findViewById(R.id.tv_order_state)).getText().toString().contains("已取消"));
    }

    @Test
    public void historyBillsListPaidAndUnpaid() throws Exception {
        final Activity activity = Robolectric.buildActivity(PropertyFeeHistoryBillingListActivity.class,
                new Intent().putExtra("houseid", "h1")).setup().get();
        serve(() -> rows(activity).getCount() > 0);
        assertEquals(3, rows(activity).getCount());
    }

    @Test
    public void feeIsPaidOnlyOnceThePaymentChannelConfirms() throws Exception {
        // The fee order PropertyFeeActivity submits for the ticked bill.
        Bundle order = new PropertyFeeOperation().execute(RuntimeEnvironment.getApplication(),
                MyRequestFactory.getFeeOrderId(RuntimeEnvironment.getApplication(), "[{\"id\":\"103\"}]", "3000", "u1",
                        "1001", "h2"));
        String orderId = order.getString("response_orderid_message");
        QueryFeeResultData bill = new QueryFeeResultData();
        bill.itemname = "物业费";
        bill.fee = "420.00";
        SparseArray<QueryFeeResultData> ticked = new SparseArray<QueryFeeResultData>();
        ticked.put(0, bill);
        Bundle detail = new Bundle();
        detail.putSparseParcelableArray("listDataId", ticked);
        detail.putString("orderId", orderId);
        detail.putString("totalFee", order.getString("response_totalFee_message"));
        detail.putString("houseid", "h2");
        detail.putString("housename", "阳光花园1号楼3单元302");
        PropertyFeeDetailActivity activity = Robolectric.buildActivity(PropertyFeeDetailActivity.class,
                new Intent().putExtra("PropertyFeeDetail", detail)).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // Back from the payment page unpaid: the server refuses the payment report.
        activity.findViewById(R.id.btn_fee_pay).performClick();
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertTrue(pay.intent.getStringExtra("url").contains("orderId=" + orderId));
        // The pay page loads the stand-in's Alipay page, which says payment is not available here.
        String url = shadowOf((WebView) Robolectric.buildActivity(LoadingWebViewURLActivity.class, pay.intent).setup().get()
                .findViewById(R.id.wv_url_loading)).getLastLoadedUrl();
        assertEquals(pay.intent.getStringExtra("url"), url);
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("支付服务在此不可用"));
        shadow.receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        serve(toast("订单尚未支付成功"));
        assertFalse(activity.isFinishing());

        StubServer.shared().part(PropertyActions.class).setPaid(orderId);
        activity.findViewById(R.id.btn_fee_pay).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        serve(toast("缴费成功"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mapPickReturnsTappedPointAndAddress() {
        ChooseAddressFromMapActivity activity = Robolectric.buildActivity(ChooseAddressFromMapActivity.class,
                new Intent().putExtra("latitude", 39.92).putExtra("longitude", 116.48)).setup().get();
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // A tap right of the map's centre picks a point east of the one passed in.
        View map = activity.findViewById(R.id.bmapView);
        long now = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f + 100, 0, 0));
        ((EditText) activity.findViewById(R.id.et_map_address)).setText("阳光路8号");
        activity.findViewById(R.id.btn_title_right).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("阳光路8号", result.getStringExtra("address"));
        assertTrue(result.getDoubleExtra("longitude", 0) > 116.48);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void merchantMapNavigatesWithTheInstalledGaodeApp() {
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        ShowAddressMapActivity activity = Robolectric.buildActivity(ShowAddressMapActivity.class, new Intent()
                .putExtra("longitude", 116.48).putExtra("latitude", 39.92).putExtra("bname", "小肥羊")
                .putExtra("address", "阳光路8号")).setup().get();
        activity.findViewById(R.id.btn_title_right).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertEquals("androidamap", navigation.getData().getScheme());
    }

    @Test
    public void settingsPagesOpenAndGuideEndsOnItsLastPage() {
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        Robolectric.buildActivity(ProtocolActivity.class).setup();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent().putExtra("Activity", "SettingActivity")).setup().get();
        View start = guide.findViewById(R.id.btn_guide_start);
        assertEquals(View.GONE, start.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(guide.isFinishing());
    }
}
