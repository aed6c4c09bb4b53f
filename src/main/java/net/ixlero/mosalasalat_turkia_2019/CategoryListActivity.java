/*
 * Lists the videos of the category whose id and name the previous screen left in AppConfig, and
 * opens VideoPlay for a tapped video. onCreate sets up the toolbar titled with
 * AppConfig.categoryName and a banner picked by AdUtils.personalizedAds. It then wires the grid
 * tap handler and starts LoadVideosTask with a query built from AppConfig.categoryId and
 * AppConfig.apiKey. The task parses the "ALL_IN_ONE_VIDEO" array into CategoryVideoItem objects
 * and binds them through populateGrid. A tap hands the video on only through AppConfig.videoId,
 * behind the same shared click counter and interstitial gate as the category grid, and the toolbar
 * search opens SearchListActivity.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import net.pelveno.adapter.FeaturedVideoAdapter;
import net.pelveno.model.CategoryVideoItem;
import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;
import net.pelveno.util.EmptyMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListActivity extends AppCompatActivity {

    /**
     * Parsed videos in reply order; grid positions index straight into this list.
     */
    List<CategoryVideoItem> videos;
    GridView gridView;
    FeaturedVideoAdapter adapter;
    EmptyMarker session = new EmptyMarker();
    AdUtils appUtils;
    int position = 0;
    Toolbar toolbar;
    ProgressBar progressBar;
    InterstitialAd interstitialAd;
    AdUtils adHelper;
    LinearLayout adContainer;
    private int spanCount;
    private CategoryVideoItem selectedVideo;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Binds the whole videos list together with spanCount; it has to run on the main thread after
     * parsing is done.
     */
    public void populateGrid() {
        adapter = new FeaturedVideoAdapter(this, R.layout.latest_row_item, videos, spanCount);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorylist);

        toolbar = findViewById(R.id.toolbar);
        // The title is read from the static AppConfig.categoryName, so it shows whatever name the
        // previous screen stored last.
        toolbar.setTitle(AppConfig.categoryName);
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected routes its android.R.id.home press to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for that color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        adHelper = new AdUtils(this);
        adHelper.setRtlLayoutDirection(getWindow());
        gridView = findViewById(R.id.gridcat);
        progressBar = findViewById(R.id.progressBar);
        adContainer = findViewById(R.id.adview);

        videos = new ArrayList<>();
        appUtils = new AdUtils(getApplicationContext());
        // The banner type follows the static AdUtils.personalizedAds flag, the same flag that
        // picks the interstitial request below.
        if(AdUtils.personalizedAds) {
            AdUtils.showPersonalizedBanner(adContainer, this);
        } else {
            AdUtils.showNonPersonalizedBanner(adContainer, this);
        }
        // AppConfig.categoryId and AppConfig.apiKey must be set before this activity starts;
        // without a network only a toast appears and the grid stays empty.
        if (AdUtils.isNetworkAvailable(CategoryListActivity.this)) {
            new LoadVideosTask().execute("http://www.videos.example/videohd/api/get_cat_videos?cat_id="+AppConfig.categoryId+"&api_key="+AppConfig.apiKey);
        } else {
            showToast(getString(R.string.network_msg));
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position,
                                    long id) {
                // Same gate as the category grid: only the string "true" enables ads, and the
                // static clickCount shared with that grid decides which tap loads an interstitial.
                if (AppConfig.interstitialAds.equals("true")){
                    // show an interstitial every interstitialInterval clicks
                    AppConfig.clickCount=AppConfig.clickCount+1;
                    // With an interval of 2, every second tap counted across both grids resets the
                    // counter and waits on the ad, while the taps in between open the video at
                    // once.
                    if (AppConfig.clickCount ==AppConfig.interstitialInterval){
                        AppConfig.clickCount=0;
                        interstitialAd = new InterstitialAd(CategoryListActivity.this);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
                        AdRequest adRequest;
                        if(AdUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            // request non-personalized ads
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }
                        interstitialAd.loadAd(adRequest);
                        // Playback starts only from onAdClosed or onAdFailedToLoad; a loaded ad is
                        // shown if isLoaded still reports true.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                selectedVideo = videos.get(position);
                                // The video reaches VideoPlay only through the static
                                // AppConfig.videoId, because the intent carries no extras.
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                selectedVideo = videos.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                                startActivity(intent);
                            }
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if(interstitialAd.isLoaded()){
                                    interstitialAd.show();
                                }
                            }
                        });


                    }else {
                        selectedVideo = videos.get(position);
                        AppConfig.videoId = selectedVideo.getId();
                        Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                        startActivity(intent);
                    }
                }else {
                    selectedVideo = videos.get(position);
                    AppConfig.videoId = selectedVideo.getId();
                    Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                    startActivity(intent);
                }



            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // The search item's action view must be a support SearchView, as the cast requires.
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        final MenuItem searchItem = menu.findItem(R.id.search);
        // Losing focus collapses the search field and empties its text without submitting it.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isActive) {
                if (!isActive) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting opens SearchListActivity with the query under "search" and clears
                // focus, which also triggers the collapse above; returning true marks the submit
                // as handled.
                Intent intent = new Intent(CategoryListActivity.this, SearchListActivity.class);
                intent.putExtra("search", query);
                startActivity(intent);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button and is reported as handled; every
        // other item goes to the superclass.
        boolean back = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }
        return back;
    }

    /**
     * Same untyped AsyncTask shape as the category loader: the URL goes in as params[0], and the
     * page text comes out and is cast back to String in onPostExecute.
     */
    private class LoadVideosTask extends AsyncTask {

        protected String fetchData(String... arg0) {
            return (AdUtils.fetchText(arg0[0]));
        }

        /**
         * A null or empty reply only shows the no-data toast; a JSON error stops at the failing
         * entry, and the videos added before it are still bound.
         */
        protected void parseResult(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            if (result != null && result.length() != 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray =object.getJSONArray("ALL_IN_ONE_VIDEO");
                    // Every key read below must be present in each entry, or getString throws and
                    // ends the loop.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CategoryVideoItem objItem = new CategoryVideoItem();
                        objItem.setId(jsonObject.getString("id"));
                        objItem.setCatId(jsonObject.getString("cat_id"));
                        objItem.setCategoryName(jsonObject.getString("category_name"));
                        objItem.setVideoUrl(jsonObject.getString("video_url"));
                        objItem.setVideoId(jsonObject.getString("video_id"));
                        objItem.setVideoTitle(jsonObject.getString("video_title"));
                        objItem.setVideoDuration(jsonObject.getString("video_duration"));
                        objItem.setVideoDescription(jsonObject.getString("video_description"));
                        objItem.setVideoThumbnail(jsonObject.getString("video_thumbnail_s"));
                        objItem.setVideoType(jsonObject.getString("video_type"));
                        objItem.setRateAvg(jsonObject.getString("rate_avg"));
                        videos.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                populateGrid();
            } else {
                showToast(getString(R.string.no_data_found));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grid stays hidden during the fetch and is made visible again in parseResult.
            progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }
}
