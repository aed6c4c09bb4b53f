/*
 * Shows a full-screen grid of videos from one JSON feed, with a banner ad, a search action and the
 * same click-count interstitial rule as the home grids. onCreate sets up the toolbar and views,
 * starts VideoListLoader on getFeedUrl() and requests the banner ad. The loader's reply fills
 * videos, and setupGrid then attaches the adapter. getListTitle and getFeedUrl are protected, so a
 * subclass can override the title and the feed. A tap stores the video's id in AppConfig.videoId
 * and opens VideoPlay; submitting a search opens SearchListActivity.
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
import android.view.Window;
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

public class LatestListActivity extends AppCompatActivity {

    private int columnCount;
    GridView videoGrid;
    FeaturedVideoAdapter adapter;
    List<CategoryVideoItem> videos;
    ProgressBar progressBar;
    private CategoryVideoItem selectedVideo;
    EmptyMarker emptyMarker = new EmptyMarker();
    AdUtils adHelper;
    int pendingCount = 0;
    InterstitialAd interstitialAd;
    LinearLayout adContainer;
    /**
     * An AdUtils built on this activity, used here only to set the window's layout direction.
     */
    AdUtils styleHelper;
    Toolbar toolbar;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Title for the toolbar; being protected, a subclass can supply its own.
     */
    protected String getListTitle() {
        return getString(R.string.latest_video);
    }

    /**
     * Feed URL that onCreate hands to VideoListLoader; overriding it changes which list this
     * screen loads.
     */
    protected String getFeedUrl() {
        return AppConfig.latestVideosUrl;
    }

    /**
     * Called after the reply is parsed. The adapter wraps the same videos list that the tap
     * handler indexes, so grid position n is list item n.
     */
    public void setupGrid() {

        adapter = new FeaturedVideoAdapter(LatestListActivity.this, R.layout.latest_row_item, videos, columnCount);
        videoGrid.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorylist);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar hands the toolbar over to the action bar.
        toolbar.setTitle(getListTitle());
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected turns its android.R.id.home click into a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor exists from API 21, and this flag lets the window draw the status bar
        // background so the color shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        styleHelper = new AdUtils(this);
        styleHelper.setRtlLayoutDirection(getWindow());

        videoGrid = (GridView) findViewById(R.id.gridcat);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        adContainer = (LinearLayout) findViewById(R.id.adview);
        videos = new ArrayList<>();
        adHelper = new AdUtils(getApplicationContext());

        // When offline, the grid stays empty after the toast, but the banner ad below is still
        // requested.
        if (AdUtils.isNetworkAvailable(this)) {
            VideoListLoader listLoader = new VideoListLoader();
            listLoader.execute(getFeedUrl());
        } else {
            showToast(getString(R.string.network_msg));
        }

        // The same AdUtils.personalizedAds switch as for interstitials picks a personalized or a
        // non-personalized banner.
        if (AdUtils.personalizedAds) {
            AdUtils.showPersonalizedBanner(adContainer, this);
        } else {
            AdUtils.showNonPersonalizedBanner(adContainer, this);
        }

        // position indexes videos; it is final so the ad callbacks, which run later, still open
        // the tapped item.
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

               // When enabled, every AppConfig.interstitialInterval-th click shows an interstitial before playing
               if (AppConfig.interstitialAds.equals("true")) {
                    // This is the same static counter the home grids advance, so clicks add up
                    // across screens. With interstitialInterval 3, two home clicks followed by one click here
                    // trigger the ad.
                    AppConfig.clickCount++;

                    // Only an exact hit on the interval shows an ad, and the counter then restarts
                    // from 0.
                    if (AppConfig.clickCount == AppConfig.interstitialInterval) {
                        AppConfig.clickCount = 0;

                        // A new ad for each triggering tap; no video opens until the ad is closed
                        // or fails to load.
                        interstitialAd = new InterstitialAd(LatestListActivity.this);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
                        AdRequest adRequest;
                        if (AdUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            // Request non-personalized ads
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }
                        interstitialAd.loadAd(adRequest);

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                selectedVideo = videos.get(position);
                                // The id reaches VideoPlay through AppConfig.videoId, not as an
                                // Intent extra.
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                // Failing to load still opens the video, so the tap always leads
                                // to playback.
                                selectedVideo = videos.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The ad is shown only once loaded; closing it then runs
                                // onAdClosed, which opens the video.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                    } else {
                        // It is not yet this tap's turn for an ad, so the video opens at once.
                        selectedVideo = videos.get(position);
                        AppConfig.videoId = selectedVideo.getId();
                        Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                        startActivity(intent);
                    }

                } else {
                    // Ads are off, which covers any interstitialAds value other than exactly
                    // "true".
                    selectedVideo = videos.get(position);
                    AppConfig.videoId = selectedVideo.getId();
                    Intent intent = new Intent(getApplicationContext(), VideoPlay.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Adds a search action whose submitted query opens SearchListActivity with the text as the
     * "search" extra; this screen's own grid is not filtered.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        final MenuItem searchItem = menu.findItem(R.id.search);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the box loses focus, it collapses and its text is cleared, so it reopens
                // empty.
                if (!hasFocus) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Intent intent = new Intent(LatestListActivity.this, SearchListActivity.class);
                intent.putExtra("search", s);
                startActivity(intent);
                // Clearing focus fires the focus listener above, which collapses the search action
                // after the new screen has been started.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to SearchView's default handling, so nothing is
                // searched until submit.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the feed on a background thread through AdUtils.fetchText and parses it on the main
     * thread in onPostExecute.
     */
    private class VideoListLoader extends AsyncTask<String, Void, String>{

        protected String fetchJson(String... params) {
            return AdUtils.fetchText(params[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchJson(params);
        }

        protected void parseVideoJson(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            // The spinner is hidden and the grid shown before the reply is checked, so an empty
            // reply leaves a visible empty grid next to the toast.
            progressBar.setVisibility(View.INVISIBLE);
            videoGrid.setVisibility(View.VISIBLE);

            if (jsonResponse != null && jsonResponse.length() != 0) {
                try {

                    JSONObject jObject = new JSONObject(jsonResponse);
                    // This feed's ALL_IN_ONE_VIDEO is a plain array of video objects with the same
                    // keys as the home feed's video arrays.
                    JSONArray jsonArray = jObject.getJSONArray("ALL_IN_ONE_VIDEO");

                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        CategoryVideoItem item = new CategoryVideoItem();
                        item.setId(jsonObject.getString("id"));
                        item.setCatId(jsonObject.getString("cat_id"));
                        item.setCategoryName(jsonObject.getString("category_name"));
                        item.setVideoUrl(jsonObject.getString("video_url"));
                        item.setVideoId(jsonObject.getString("video_id"));
                        item.setVideoTitle(jsonObject.getString("video_title"));
                        item.setVideoDuration(jsonObject.getString("video_duration"));
                        item.setVideoDescription(jsonObject.getString("video_description"));
                        item.setVideoThumbnail(jsonObject.getString("video_thumbnail_s"));
                        item.setVideoType(jsonObject.getString("video_type"));
                        item.setRateAvg(jsonObject.getString("rate_avg"));
                        videos.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after a JSONException too: a missing key in the fifth entry leaves four
                // videos in the grid.
                setupGrid();

            } else

            {
                showToast(getString(R.string.no_data_found));
            }

        }

        @Override
        protected void onPostExecute(String result) {
            parseVideoJson(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grid is GONE and the spinner visible until parseVideoJson swaps them back.
            progressBar.setVisibility(View.VISIBLE);
            videoGrid.setVisibility(View.GONE);
        }

    }

}
