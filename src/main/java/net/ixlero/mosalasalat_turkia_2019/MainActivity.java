/*
 * The app's main screen: a toolbar acts as the action bar and the window is laid out right to
 * left. The menu items swap a home, category or favourite fragment into the single R.id.container,
 * or open the profile screen. A search box in the same menu hands the submitted query to
 * SearchListActivity under the "search" extra.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import net.pelveno.util.AdUtils;

/**
 * The main screen: home, categories and favourites in one container, the profile, and a search
 * box.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        new AdUtils(this).setRtlLayoutDirection(getWindow());

        // On a recreation, such as a rotation, the fragment manager restores the fragment already
        // in the container, so adding a HomeFragment again here would stack a second one.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, search first, so its items come
        // before those of main. The search item must exist for the lookup below.
        getMenuInflater().inflate(R.menu.search, menu);
        getMenuInflater().inflate(R.menu.main, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Intent intent = new Intent(MainActivity.this, SearchListActivity.class);
                intent.putExtra("search", s);
                startActivity(intent);
                // Clearing the focus leaves the search box idle when the user comes back from the
                // results.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false lets the SearchView do its default handling of typing, so only a
                // submitted query starts a search.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each tap makes a new fragment and replaces the one in the container, even when the
            // same kind is already shown.
            case R.id.menu_home:
                showFragment(new HomeFragment());
                return true;
            case R.id.menu_category:
                showFragment(new CategoryFragment());
                return true;
            case R.id.menu_favorite:
                showFragment(new FavoriteFragment());
                return true;
            case R.id.menu_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
