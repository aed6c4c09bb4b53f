/*
 * Tests the grid screens that show video lists. Each test launches a screen, waits with loadedGrid
 * until the gridcat grid has an adapter, then checks its items, its toolbar title and, where there
 * is one, the AdView banner. The category test goes from the category tab in MainActivity to
 * CategoryListActivity through AppConfig.categoryId. The last test serves its own feed from a
 * local HttpServer to show that items read before a bad one are kept.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import net.pelveno.model.CategoryVideoItem;
import net.pelveno.model.ThumbnailItem;
import net.pelveno.util.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The latest, all, category and search lists. */
public class VideoListsTest extends AppTest {

    /**
     * Several screens use the id gridcat for their grid, so this single helper waits for the grid
     * to get its adapter and returns it.
     */
    private static GridView loadedGrid(Activity activity) {
        final GridView grid = activity.findViewById(R.id.gridcat);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static String idAt(GridView grid, int position) {
        return ((CategoryVideoItem) grid.getAdapter().getItem(position)).getId();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void latestListShowsTheNewestFirstWithABannerAndASearchBox() {
        LatestListActivity activity = launch(LatestListActivity.class);
        GridView grid = loadedGrid(activity);

        assertEquals(activity.getString(R.string.latest_video), title(activity));
        // All six videos are listed, newest first, so id 6 comes first.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("6", idAt(grid, 0));
        LinearLayout adContainer = activity.findViewById(R.id.adview);
        // The first child of the ad container must be an AdView.
        assertTrue(adContainer.getChildAt(0) instanceof AdView);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("stars", true);
        Intent search = nextStarted();
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("stars", search.getStringExtra("search"));
    }

    @Test
    public void allListShowsEveryVideoUnderItsOwnTitle() {
        AlltListActivity activity = launch(AlltListActivity.class);
        GridView grid = loadedGrid(activity);

        assertEquals(activity.getString(R.string.all_video), title(activity));
        assertEquals(6, grid.getAdapter().getCount());
        // The all list runs from id 1 upwards.
        assertEquals("1", idAt(grid, 0));
    }

    @Test
    public void aCategoryTapOpensThatCategorysVideos() {
        AppConfig.interstitialAds = "false";
        final MainActivity main = launch(MainActivity.class);
        waitFor(() -> ((GridView) main.findViewById(R.id.gridcat_allvideo)).getAdapter() != null);
        shadowOf(main).clickMenuItem(R.id.menu_category);
        // The home screen also has a gridcat grid, so the test waits until the home's all grid has
        // gone before looking up the category grid.
        waitFor(() -> main.findViewById(R.id.gridcat_allvideo) == null);
        GridView categories = loadedGrid(main);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("دراما", ((ThumbnailItem) categories.getAdapter().getItem(0)).getTitle());

        categories.performItemClick(null, 0, 0);
        assertEquals(CategoryListActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The tap stores the category as the int 1 for the next screen to read.
        assertEquals(1, AppConfig.categoryId);

        CategoryListActivity list = launch(CategoryListActivity.class);
        GridView videos = loadedGrid(list);
        assertEquals("دراما", title(list));
        assertEquals(3, videos.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Every listed video belongs to category 1.
            assertEquals("1", ((CategoryVideoItem) videos.getAdapter().getItem(i)).getCatId());
        }
        assertTrue(((LinearLayout) list.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void searchShowsTheMatchingTitlesInAnyCase() {
        // The mixed-case query "golden VALLEY" still matches three titles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity.class).putExtra("search", "golden VALLEY");
        GridView grid = loadedGrid(launch(intent, SearchListActivity.class));
        assertEquals(3, grid.getAdapter().getCount());

        // putExtra replaces the earlier query on the same intent, so the second launch searches
        // for the new text.
        intent.putExtra("search", "nothing like this");
        assertEquals(0, loadedGrid(launch(intent, SearchListActivity.class)).getAdapter().getCount());
    }

    @Test
    public void aFeedWithABadItemKeepsTheItemsReadBeforeIt() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address, and backlog 0 uses
        // the default.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/", exchange -> {
            // The feed sends items 11 and 12, then an item with only an id, then item 14; only 11
            // and 12 should be listed.
            byte[] body = ("{\"ALL_IN_ONE_VIDEO\":[" + video("11") + "," + video("12") + ",{\"id\":\"13\"}," + video("14") + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        // Sets the JVM's http.proxyPort property to this server's port, so that plain HTTP
        // requests sent through the configured proxy host reach this feed.
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        try {
            GridView grid = loadedGrid(launch(LatestListActivity.class));
            assertEquals(2, grid.getAdapter().getCount());
            assertEquals("12", idAt(grid, 1));
        } finally {
            // Stops the server with no delay, even when an assertion has failed.
            feed.stop(0);
        }
    }

    /**
     * Builds one complete video object in which every field is a JSON string, and uses the given
     * id.
     */
    private static String video(String id) {
        return "{\"id\":\"" + id + "\",\"cat_id\":\"1\",\"category_name\":\"c\",\"video_url\":\"u\",\"video_id\":\"v\","
                + "\"video_title\":\"t\",\"video_duration\":\"1:00\",\"video_description\":\"d\","
                + "\"video_thumbnail_s\":\"http://www.videos.example/i.jpg\",\"video_type\":\"local\",\"rate_avg\":\"1\"}";
    }
}
