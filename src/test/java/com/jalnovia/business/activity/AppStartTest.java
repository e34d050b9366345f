package com.jalnovia.business.activity;

import static com.jalnovia.business.AppLauncher.next;
import static com.jalnovia.business.AppLauncher.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.base.RequestFragment;
import com.jalnovia.business.data.model.CommunitiesData;
import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.business.fragment.ShouyeFragment;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app's start from its launcher activity against the server stand-in; AppLauncher's serve
 * and next run the started request services and build the started activities as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        StubServer.shared();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startGoesFromSplashToHomeFilledFromServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(new File(SplashActivity.TEST_IMAGE).exists());

        final MainActivity main = (MainActivity) next(splash);
        assertTrue(main.getFragment(0) instanceof ShouyeFragment);
        final View home = main.getFragment(0).getView();
        serve(() -> text(home, R.id.tv_xqgg_title).length() > 0);
        assertEquals("电梯维护通知", text(home, R.id.tv_xqgg_title));
        assertEquals("阳光花园", text(home, R.id.title_text));
    }

    @Test
    public void firstStartChoosesCityAndCommunity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        QueryCitiesActivity cities = (QueryCitiesActivity) next(splash);
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_cities);
        serve(() -> cityList.getAdapter() != null);
        assertEquals("北京市", ((Map<?, ?>) cityList.getItemAtPosition(0)).get("cityName"));
        cityList.performItemClick(null, 0, 0);

        QueryCommunitiesByNameOrByCoordinateActivity communities =
                (QueryCommunitiesByNameOrByCoordinateActivity) next(cities);
        assertEquals("北京市", text(communities, R.id.title_text));
        ((EditText) communities.findViewById(R.id.search_edit)).setText("阳光");
        communities.findViewById(R.id.search_img).performClick();
        final ListView communityList = (ListView) communities.findViewById(R.id.lvCommunities);
        serve(() -> communityList.getAdapter() != null);
        communityList.performItemClick(null, 0, 0);

        MainActivity main = (MainActivity) next(communities);
        int newHome = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newHome, main.getIntent().getFlags() & newHome);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1001", Utils.getCurrentCommunityID(app));
        assertEquals("110100", Utils.getCityID(app));
        assertEquals("阳光花园", text(main.getFragment(0).getView(), R.id.title_text));
    }

    @Test
    public void recreatedHomeShowsOnlyTheOpenTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        controller.get().findViewById(R.id.rb_main_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A rotation recreates the screen: the tabs the fragment manager brings back are the only ones.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
        List<View> visible = new ArrayList<View>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.add(content.getChildAt(i));
            }
        }
        assertEquals(1, visible.size());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_wode)).isChecked());
        assertEquals(main.getFragment(4).getView(), visible.get(0));
    }

    /** Whether the fragment has had the answers to all the requests it sent. */
    private static boolean answered(RequestFragment fragment) throws Exception {
        Field pending = RequestFragment.class.getDeclaredField("mRequestList");
        pending.setAccessible(true);
        return ((List<?>) pending.get(fragment)).isEmpty();
    }

    /** The views under root that are shown, in layout order. */
    private static List<View> shown(View root, List<View> views) {
        if (root.isShown()) {
            views.add(root);
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    shown(((ViewGroup) root).getChildAt(i), views);
                }
            }
        }
        return views;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View v : shown(root, new ArrayList<View>())) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void firstStartInCommunityWithoutNewsShowsItsHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        QueryCitiesActivity cities = (QueryCitiesActivity) next(splash);
        final ListView cityList = (ListView) cities.findViewById(R.id.lv_cities);
        serve(() -> cityList.getAdapter() != null);
        cityList.performItemClick(null, 0, 0);

        QueryCommunitiesByNameOrByCoordinateActivity communities =
                (QueryCommunitiesByNameOrByCoordinateActivity) next(cities);
        ((EditText) communities.findViewById(R.id.search_edit)).setText("湖");
        communities.findViewById(R.id.search_img).performClick();
        final ListView communityList = (ListView) communities.findViewById(R.id.lvCommunities);
        serve(() -> communityList.getAdapter() != null);
        assertEquals("翠湖苑", ((CommunitiesData) communityList.getItemAtPosition(0)).cellname);
        LoginResultData user = new LoginResultData();
        user.userid = "u1";
        Utils.SetLoginData(user, RuntimeEnvironment.getApplication());
        communityList.performItemClick(null, 0, 0);

        // Logged in, the round list is asked for once the roles answer is in, and its answer starts
        // the one home, which replaces the task.
        MainActivity main = (MainActivity) next(communities);
        int newHome = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newHome, main.getIntent().getFlags() & newHome);
        final ShouyeFragment home = (ShouyeFragment) main.getFragment(0);
        serve(() -> answered(home));
        assertNull(shadowOf(communities).peekNextStartedActivity());
        assertEquals("翠湖苑", text(home.getView(), R.id.title_text));
        assertEquals("", text(home.getView(), R.id.tv_xqgg_title));
    }

    /** On a phone's screen: the default one leaves the column list no height below the home blocks. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeColumnsFromServerOpenGroupBuyingWithDeals() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Utils.saveCityID(app, "110100");
        Utils.saveCurrentCommunity(app, "阳光花园", "1001");
        MainActivity main = (MainActivity) next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        final View home = main.getFragment(0).getView();
        final ListView columns = (ListView) home.findViewById(R.id.lv_Column);
        serve(() -> columns.getCount() > 0);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < columns.getCount(); i++) {
            final int row = i;
            columns.setSelection(row);
            serve(() -> columns.getFirstVisiblePosition() == row);
            View v = columns.getChildAt(0);
            rows.add(v.getTag() instanceof String ? (String) v.getTag() : text(v, R.id.textItem));
        }
        assertEquals(Arrays.asList("团购优惠", "1", "1-1-1", "社区商家", "1-2", "2-1"), rows);

        // The style "1" column's block goes to group buying.
        columns.setSelection(1);
        serve(() -> columns.getFirstVisiblePosition() == 1);
        for (View v : shown(columns.getChildAt(0), new ArrayList<View>())) {
            if (v instanceof ImageView) {
                v.performClick();
                break;
            }
        }
        final GroupBuyingActivity buying = (GroupBuyingActivity) next(main);
        assertEquals("团购", buying.titleName);
        serve(() -> String.join("|", texts(buying.getWindow().getDecorView())).contains("[星光影城2D电影票]"));
        assertTrue(String.join("|", texts(buying.getWindow().getDecorView())).contains("[小肥羊火锅双人套餐] 仅售128元"));
    }
}
