/*
 * Tests the favourites tab from end to end. The tab starts empty and shows textView1; a video is
 * then marked from its VideoPlay switch. When the same MainActivity is paused and resumed, the tab
 * reloads and lists that video, and tapping the entry writes its id to AppConfig.videoId and opens
 * VideoPlay. Interstitials are switched off first so the tap opens the video directly.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.Switch;

import net.pelveno.data.Item;
import net.pelveno.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavoriteFragmentTest extends AppTest {

    @Test
    public void theFavouritesTabListsTheChosenVideosAndOpensThem() {
        AppConfig.interstitialAds = "false";
        // Built with a controller instead of launch so the test can pause and resume this same
        // MainActivity later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        waitFor(() -> ((GridView) main.findViewById(R.id.gridcat_allvideo)).getAdapter() != null);
        shadowOf(main).clickMenuItem(R.id.menu_favorite);
        waitFor(() -> main.findViewById(R.id.textView1) != null);
        // textView1 is visible while there are no favourites and becomes invisible once one
        // exists.
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView1).getVisibility());

        AppConfig.videoId = "4";
        final VideoPlay video = launch(VideoPlay.class);
        // Waits for the video to load so the switch has a video to mark.
        waitFor(() -> video.video != null);
        ((Switch) video.findViewById(R.id.switch_favourite)).performClick();

        // back on the main screen, the tab reads the favourites again
        screen.pause().resume();
        GridView grid = main.findViewById(R.id.gridcat);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.textView1).getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Old Bridge - الحلقة 1", ((Item) grid.getAdapter().getItem(0)).getTitle());

        // Cleared so that the value checked after the click must have been written by that click.
        AppConfig.videoId = null;
        grid.performItemClick(null, 0, 0);
        assertEquals(VideoPlay.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("4", AppConfig.videoId);
    }
}
