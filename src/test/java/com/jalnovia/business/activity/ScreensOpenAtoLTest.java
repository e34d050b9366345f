package com.jalnovia.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.jalnovia.business.R;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.fragment.ConvenienceFragment;
import com.jalnovia.business.fragment.LinliquanFragment;
import com.jalnovia.business.request.factory.MyRequestFactory;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.business.response.BusinessDetailInfoResp;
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
 * The screens A-L no other test opens: each is built with the extras its caller passes (taken
 * from the caller's own answer where it passes one), for a user with the role it needs, and its
 * first requests run against the server stand-in, so its layout must hold the views the code
 * looks up, with the types it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensOpenAtoLTest {

    private final List<String> failed = new ArrayList<String>();
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    /** Runs the started request services until none has been started for a while. */
    static void serve() throws Exception {
        for (int quiet = 0; quiet < 10; quiet++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(MyRequestService.class, started).create().startCommand(0, 1);
                quiet = 0;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void login(String userid, String roles) {
        LoginResultData user = new LoginResultData();
        user.userid = userid;
        user.teleno = "1380000000" + userid.substring(1);
        user.username = "张业主";
        Utils.SetLoginData(user, app);
        Utils.SetUserRole(roles, app);
    }

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            serve();
            return activity;
        } catch (Throwable e) {
            failed.add(screen.getSimpleName() + ": " + e);
            return null;
        }
    }

    /** Opens the screen from started as its caller started it. */
    private Activity next(Activity from) throws Exception {
        serve();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private void host(Fragment fragment) {
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            serve();
        } catch (Throwable e) {
            failed.add(fragment.getClass().getSimpleName() + ": " + e);
        }
    }

    private Bundle answer(Request request) throws Exception {
        return new MyRequestService().getOperationForType(request.getRequestType()).execute(app, request);
    }

    @Test
    public void screensOpenAndTakeTheirFirstAnswers() throws Exception {
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        login("u1", "5");
        StubServer.shared().store.table("approvals").add(Json.obj("id", "a1", "userId", "u1", "cellId", "1001",
                "userName", "张业主", "addr", "1号楼3单元302", "indbTime", "2014-08-01 10:00:00", "checkState", "0",
                "checkName", "待认证", "reason", "", "url1", "seed/banner1.png"));
        answer(MyRequestFactory.getShoppingAddCart("u1", "3", "p1", "pub1", "1"));

        Bundle boutique = new Bundle();
        boutique.putParcelable("info", answer(MyRequestFactory.getBoutiqueList("game"))
                .getParcelableArrayList("boutiqueinfo").get(0));
        open(BoutiqueDetailActivity.class, new Intent().putExtras(boutique).putExtra("gametype", "game"));
        open(ChatListActivity.class, new Intent().putExtra("secondLevel", "1109").putExtra("titleName", "闲聊"));
        open(CommercialTenantActivity.class, new Intent());
        open(CommonProblemsActivity.class, new Intent());
        open(CommunityServiceActivity.class, new Intent());
        open(ComplaintsActivity.class, new Intent());
        Activity history = open(HistoryComplaintActivity.class, new Intent());
        ((ListView) history.findViewById(R.id.list_view)).performItemClick(null, 1, 0);
        next(history);
        Activity cart = open(ShoppingCartActivity.class, new Intent());
        cart.findViewById(R.id.gosettlement).performClick();
        next(cart);
        open(ConsultingActivity.class, new Intent());
        open(ConvenienceAddBusinessActivity.class, new Intent());
        open(ConvenienceMyBusinessActivity.class, new Intent());
        open(ConvenienceSelectClassActivity.class, new Intent());
        BusinessDetailInfoResp merchant = (BusinessDetailInfoResp) answer(MyRequestFactory.getBusinessDetailInfoRequest(
                "u1", Utils.getIMEI(app), "b1", "1001", "110100")).getSerializable("data");
        Activity detail = open(ConvenientDetailInfoActivity.class, new Intent().putExtra("detailinfo", merchant));
        for (int button : new int[] {R.id.ll_comments_btn, R.id.ll_upload_btn}) {
            detail.findViewById(button).performClick();
            next(detail);
        }
        open(ConvenienceShowPicListActivity.class, new Intent().putExtra("bid", "b1"));
        open(ConvenienceAddBusinessActivity.class, new Intent().putExtra("editmode", true)
                .putExtra("companyinfo", merchant.getCommpany()));
        open(CouponsActivity.class, new Intent());
        open(FeedBackActivity.class, new Intent());
        open(GoodDetailActivity.class, new Intent().putExtra("goodsId", "g1"));
        open(GroudDetailActivity.class, new Intent().putExtra("businessId", "b1").putExtra("dealId", "d1"));
        open(GroupBuyingActivity.class, new Intent().putExtra("secondLevel", "301").putExtra("titleName", "美食"));
        Activity identity = open(IdentityActivity.class, new Intent());
        ((ListView) identity.findViewById(R.id.lv_IdentityRecord)).performItemClick(null, 0, 0);
        next(identity);
        identity.findViewById(R.id.btn_title_right).performClick();
        next(identity);
        open(InitiateRepairActivity.class, new Intent().putExtra("repairCode", "1").putExtra("repairName", "水管"));
        open(JMessageActivity.class, new Intent());
        open(LaunchRepairActivity.class, new Intent());
        open(LifeServiceActivity.class, new Intent());
        open(LifeServiceHTMLActivity.class, new Intent().putExtra("serviceName", "水费").putExtra("lifeurl",
                StubServer.shared().address() + "/pmcs/htmController/ctrl.htm?action=lifeServiceHTML&name=water"));
        open(LinLiChooseSortActivity.class, new Intent().putExtra("name", "家具").putExtra("secondLevel", "1101"));
        open(LinliquanDetailActivity.class, new Intent().putExtra("typeId", "1").putExtra("backgroundColor", "255,138,0")
                .putExtra("detailinfo", answer(MyRequestFactory.getLinLiDetailInfo("u1", Utils.getIMEI(app), "c1"))
                        .getSerializable("data")));
        open(LinliquanListActivity.class, new Intent().putExtra("secondLevel", "1101").putExtra("titleName", "二手闲置"));
        open(LoadingWebViewURLActivity.class, new Intent().putExtra("url", StubServer.shared().address() + "/deal/d1"));
        open(LoginActivity.class, new Intent().putExtra("Source", "communityServ"));
        host(new ConvenienceFragment());
        host(new LinliquanFragment());
        login("u4", "2");
        open(EmployeeAccpetOrderActivity.class, new Intent());
        open(EmployeeListActivity.class, new Intent().putExtra("date", "2014-08-20"));
        assertEquals(new ArrayList<String>(), failed);
    }
}
