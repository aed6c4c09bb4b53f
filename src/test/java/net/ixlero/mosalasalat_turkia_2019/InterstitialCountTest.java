/*
 * Checks that AppConfig.clickCount counts video taps across screens. Two taps on the home grid
 * each open VideoPlay and leave the count at 2. The third tap, made from the latest list, resets
 * the count to 0 and asks for an interstitial first; the video opens only after that.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import net.pelveno.util.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class InterstitialCountTest extends AppTest {

    @Test
    public void everyThirdVideoTapAcrossScreensAsksForAnAdFirstAndThenStillOpens() {
        // Intents are read straight from the shadow application here so the test can also assert
        // that nothing starts right after the third tap.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        MainActivity main = launch(MainActivity.class);
        final GridView home = main.findViewById(R.id.gridcat_allvideo);
        waitFor(() -> home.getAdapter() != null);

        home.performItemClick(null, 0, 0);
        assertEquals(VideoPlay.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        home.performItemClick(null, 1, 1);
        assertEquals(VideoPlay.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, AppConfig.clickCount);

        LatestListActivity latest = launch(LatestListActivity.class);
        final GridView list = latest.findViewById(R.id.gridcat);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        // The third tap in total resets the counter to 0, even though it comes from a different
        // screen.
        assertEquals(0, AppConfig.clickCount);
        // the interstitial is asked for first; the stand-in has none, so the video opens after
        assertNull(app.getNextStartedActivity());
        // The VideoPlay start comes later; the first item of the latest list is video 6.
        assertEquals(VideoPlay.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("6", AppConfig.videoId);
    }
}
