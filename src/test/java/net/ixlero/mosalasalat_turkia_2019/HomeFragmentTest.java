/*
 * Tests the home screen of MainActivity. Once the all-videos grid has an adapter, the test checks
 * the banner pager and its dots, the latest grid of four, the all grid of six and their count
 * labels. It then advances the looper clock so the slider moves by itself. Taps on a banner, a
 * grid item and the two more buttons each start one intent, which is read back in order. The
 * second test detaches and reattaches the fragment to rebuild its views, then checks that
 * bannerPosition moves exactly one step per 2500 ms.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import net.pelveno.model.CategoryVideoItem;
import net.pelveno.util.AppConfig;

import org.junit.Test;

import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragmentTest extends AppTest {

    /**
     * Finds a page by the text of its label rather than by child index, and throws AssertionError
     * when no child has that text, so a missing banner fails the test.
     */
    private static View pageNamed(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.text_slider_name);
            if (text.getText().toString().equals(name)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + name);
    }

    @Test
    public void homeShowsTheBannersAndBothGridsAndOpensWhatIsTapped() {
        AppConfig.interstitialAds = "false";
        MainActivity activity = launch(MainActivity.class);
        final GridView latest = activity.findViewById(R.id.gridcat);
        final GridView all = activity.findViewById(R.id.gridcat_allvideo);
        waitFor(() -> all.getAdapter() != null);

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        CircleIndicator dots = activity.findViewById(R.id.indicator_unselected_background);
        assertEquals(3, dots.getChildCount());

        // The latest grid holds four items, and video 6, the newest, comes first.
        assertEquals(4, latest.getAdapter().getCount());
        assertEquals("6", ((CategoryVideoItem) latest.getAdapter().getItem(0)).getId());
        assertEquals(6, all.getAdapter().getCount());
        // Each count label is the number, a space, then the home_videos string; the latest grid
        // gives "4" and the all grid gives "6".
        String videos = " " + activity.getString(R.string.home_videos);
        assertEquals("4" + videos, ((TextView) activity.findViewById(R.id.text_title_latest2)).getText().toString());
        assertEquals("6" + videos, ((TextView) activity.findViewById(R.id.text_title_latestall2)).getText().toString());

        // the slider moves on by itself, and a banner opens its link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(1, pager.getCurrentItem());
        // the dot of the page on screen is the one marked
        assertEquals(1f, dots.getChildAt(1).getAlpha(), 0f);
        assertEquals(0.5f, dots.getChildAt(0).getAlpha(), 0f);
        ImageView image = pageNamed(pager, "Sea Of Stars").findViewById(R.id.imageView_viewitem);
        // The banner image still holds the placeholder drawable resource.
        assertEquals(R.drawable.placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        Intent banner = nextStarted();
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        assertEquals("http://www.videos.example/videohd/watch/sea-of-stars", banner.getDataString());

        // Position 2 is the third item of the all grid, which is video "3".
        all.performItemClick(null, 2, 2);
        assertEquals(VideoPlay.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("3", AppConfig.videoId);

        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(LatestListActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.btn_moreall).performClick();
        assertEquals(AlltListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRebuiltHomeSlidesOnePagePerTick() {
        MainActivity activity = launch(MainActivity.class);
        // The fragment is taken from the container so the test can read its allVideoGrid and
        // bannerPosition fields.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> home.allVideoGrid.getAdapter() != null);
        // commitNow runs the detach and then the attach immediately, so the fragment's view is
        // destroyed and created again before the next wait.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor(() -> home.allVideoGrid.getAdapter() != null);

        // The first 2500 ms lets the rebuilt slider start; the position is then sampled, and one
        // more 2500 ms must move it by exactly one, so a second ticker still running would show up
        // as a step of two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        int position = home.bannerPosition;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(position + 1, home.bannerPosition);
    }
}
