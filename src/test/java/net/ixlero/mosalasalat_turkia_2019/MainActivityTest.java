/*
 * Tests MainActivity's navigation. The category, favourite and home menu items each swap the
 * fragment in the container and set the activity title, the profile item starts ProfileActivity,
 * and submitting a search starts SearchListActivity with the query in the "search" extra. The
 * second test holds back the tabs' background loads and lets them finish only after the tabs have
 * been replaced and the server has been stopped.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void menuSwitchesTheScreensAndSearchOpensTheResults() {
        MainActivity activity = launch(MainActivity.class);
        final GridView home = activity.findViewById(R.id.gridcat_allvideo);
        waitFor(() -> home.getAdapter() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // The home screen carries the app name as its title; each other tab sets its own menu
        // string.
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_category);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragment);
        assertEquals(activity.getString(R.string.menu_category), activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
        assertEquals(activity.getString(R.string.menu_favorite), activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_home);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        shadowOf(activity).clickMenuItem(R.id.menu_profile);
        // Profile opens a separate activity instead of switching the fragment.
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("valley", true);
        Intent search = nextStarted();
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("valley", search.getStringExtra("search"));
    }

    @Test
    public void tabsLeftBeforeTheirRepliesArriveLetThemGo() {
        // The AsyncTask executor collects each task body instead of running it, so the test
        // decides when the loads run.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MainActivity activity = launch(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_category);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        shadowOf(Looper.getMainLooper()).idle();
        // One load is held for the category tab and one for the favourite tab.
        assertEquals(2, loads.size());

        // The held loads now run against a stopped server, after their tabs have already been
        // replaced.
        api.stop();
        for (Runnable load : loads) {
            load.run();
        }
        // Idling delivers the results to the main thread; the activity must survive this and still
        // show FavoriteFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FavoriteFragment);
    }
}
