package com.jalnovia.business.activity;

import static com.jalnovia.business.AppLauncher.next;
import static com.jalnovia.business.AppLauncher.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.fragment.ShouyeFragment;
import com.jalnovia.business.utils.Utils;
import com.jalnovia.stubserver.StubServer;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1001", Utils.getCurrentCommunityID(app));
        assertEquals("110100", Utils.getCityID(app));
        assertEquals("阳光花园", text(main.getFragment(0).getView(), R.id.title_text));
    }
}
