package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import net.pelveno.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import videoapi.ApiServer;

/** Starts the API stand-in for each test and helps to wait for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer api;

    /** The screen that launch started last. */
    protected static ActivityController<? extends Activity> launched;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
        AppConfig.interstitialAds = "true";
        AppConfig.clickCount = 0;
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main thread's tasks until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected static Intent nextStarted() {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(null, activity);
    }

    protected static <T extends Activity> T launch(Intent intent, Class<T> activity) {
        ActivityController<T> screen = Robolectric.buildActivity(activity, intent).setup();
        launched = screen;
        return screen.get();
    }

    /** Closes the screen started last while its request runs: its progress dialog closes with it. */
    protected static void closeWhileLoading() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        launched.pause().stop().destroy();
        assertFalse("the progress dialog outlives its screen", progress.isShowing());
    }

    protected static void signIn() {
        MyApplication.getInstance().setIsLogin(true);
        MyApplication.getInstance().saveLogin("1", "Demo User", "demo@videos.example");
    }
}
