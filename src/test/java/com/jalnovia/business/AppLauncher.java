package com.jalnovia.business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.business.activity.MainActivity;
import com.jalnovia.business.request.service.MyRequestService;
import com.jalnovia.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app for a person to watch (not a test): the server stand-in on 127.0.0.1, then
 * TCApplication and the launcher activity under Robolectric, following the app's own navigation
 * (a first start: city, community, then MainActivity's home tab filled from the stand-in), and
 * prints what each screen shows. Robolectric runs only inside a JUnit runner, so main() runs
 * the nested class through JUnitCore.
 */
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The home page's carousel thread never ends.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp")
    public static class Start {

        @BeforeClass
        public static void startServer() {
            System.out.println("server stand-in: " + StubServer.shared().address());
        }

        @Test
        public void start() throws Exception {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity activity = Robolectric.buildActivity(Class.forName(launcherActivity())
                    .asSubclass(Activity.class)).setup().get();
            show(activity);
            while (!((activity = next(activity)) instanceof MainActivity)) {
                act(activity);
            }
            final View home = ((MainActivity) activity).getFragment(0).getView();
            serve(() -> ((TextView) home.findViewById(R.id.tv_xqgg_title)).getText().length() > 0);
            show(activity);
        }
    }

    private static String launcherActivity() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
    }

    /** What a person does on the city and community screens: picks the first row of the list. */
    private static void act(Activity activity) throws Exception {
        EditText search = (EditText) activity.findViewById(R.id.search_edit);
        final ListView list = (ListView) activity.findViewById(search == null ? R.id.lv_cities : R.id.lvCommunities);
        if (search != null) {
            show(activity);
            System.out.println("   > 输入 花园, 搜索");
            search.setText("花园");
            activity.findViewById(R.id.search_img).performClick();
        }
        serve(() -> list.getAdapter() != null && list.getCount() > 0);
        show(activity);
        System.out.println("   > 选择第一行");
        list.performItemClick(null, 0, 0);
    }

    /** Runs the started request services and the main looper until done. */
    public static void serve(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(MyRequestService.class, started).create().startCommand(0, 1);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!done.call()) {
            throw new IllegalStateException("no answer");
        }
    }

    /** Waits until from starts another activity, and builds it as Android would. */
    public static Activity next(final Activity from) throws Exception {
        serve(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            texts.add(view.getId() == R.id.title_text ? "[" + text + "]" : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
