/*
 * Runs a video search for the text in the search extra and shows the results in a grid, with a
 * banner ad and occasional interstitials. onCreate loads a personalized or non-personalized banner
 * according to AdUtils.personalizedAds and starts SearchTask when online. The task hides the grid
 * behind a progress bar, fetches JSON, turns each entry into a CategoryVideoItem in results and
 * rebinds the adapter. A tap stores the item's id in the static AppConfig.videoId and opens
 * VideoPlay without extras; when interstitials are on, a shared static click counter decides
 * whether an ad comes first.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class SearchListActivity extends AppCompatActivity {

    GridView gridView;
    /**
     * Filled only by SearchTask.onPostExecute and indexed by grid position in the click handler,
     * so its order must match the adapter's.
     */
    List<CategoryVideoItem> results;
    FeaturedVideoAdapter adapter;
    Toolbar toolbar;
    ProgressBar progressBar;
    String searchText;

    LinearLayout adContainer;

    InterstitialAd interstitialAd;
    AdUtils helper;
    AdUtils bannerHelper;
    EmptyMarker adHelper = new EmptyMarker();

    int clickCount = 0;
    private CategoryVideoItem selectedVideo;
    private int columns;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a new adapter over the same results list instead of updating the old one; it is
     * called once, after parsing.
     */
    public void refreshAdapter() {
        adapter = new FeaturedVideoAdapter(this, R.layout.latest_row_item, results, columns);
        gridView.setAdapter(adapter);
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_categorylist);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.search));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Intent intent = getIntent();
        searchText = intent.getStringExtra("search");

        bannerHelper = new AdUtils(this);
        bannerHelper.setRtlLayoutDirection(getWindow());

        gridView = (GridView) findViewById(R.id.gridcat);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        adContainer = (LinearLayout) findViewById(R.id.adview);

        results = new ArrayList<>();
        helper = new AdUtils(getApplicationContext());

        // The static AdUtils.personalizedAds flag picks the banner variant here and the
        // interstitial request variant below.
        if (AdUtils.personalizedAds) {
            AdUtils.showPersonalizedBanner(adContainer, SearchListActivity.this);
        } else {
            AdUtils.showNonPersonalizedBanner(adContainer, SearchListActivity.this);
        }

        if (AdUtils.isNetworkAvailable(this)) {
            // Uri.encode escapes spaces and reserved characters, so the whole search text stays in
            // the one search_text parameter.
            new SearchTask().execute("http://www.videos.example/videohd/api/get_search_videos?search_text=" + Uri.encode(searchText) + "&api_key=" + AppConfig.apiKey);
        } else {
            showToast(getString(R.string.network_msg));
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // interstitialAds is a string compared with "true" exactly, so any other value,
                // "True" included, skips the ad logic.
                if (AppConfig.interstitialAds.equals("true")) {

                    // AppConfig.clickCount is static, so the count survives leaving and reopening
                    // this activity while the process lives.
                    AppConfig.clickCount++;

                    // every interstitialInterval-th click shows an interstitial before opening the video
                    if (AppConfig.clickCount == AppConfig.interstitialInterval) {

                        // With interstitialInterval 3, taps one and two open the video at once;
                        // tap three resets the count to 0 and loads an ad, and the video then
                        // opens only from the listener below. An interval of 0 or less is never
                        // reached, because the count is at least 1 after the increment.
                        AppConfig.clickCount = 0;

                        interstitialAd = new InterstitialAd(SearchListActivity.this);
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);

                        AdRequest adRequest;
                        if (AdUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            // Setting npa to "1" in the AdMob network extras requests
                            // non-personalized ads.
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }

                        interstitialAd.loadAd(adRequest);
                        // The video opens from onAdClosed or from onAdFailedToLoad. The tap's
                        // position is final so these later callbacks can read it.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {

                                selectedVideo = results.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent i = new Intent(getApplicationContext(), VideoPlay.class);
                                startActivity(i);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                                selectedVideo = results.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent i = new Intent(getApplicationContext(), VideoPlay.class);
                                startActivity(i);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                // The ad is shown only once it has loaded; closing it leads to
                                // onAdClosed, which opens the video.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                    } else {
                        // Taps that do not hit the interval open the video directly, with the same
                        // steps as the ad callbacks.
                        selectedVideo = results.get(position);
                        AppConfig.videoId = selectedVideo.getId();
                        Intent i = new Intent(getApplicationContext(), VideoPlay.class);
                        startActivity(i);
                    }

                } else {
                    // With interstitials off, the counter is left unchanged.
                    selectedVideo = results.get(position);
                    AppConfig.videoId = selectedVideo.getId();
                    Intent i = new Intent(getApplicationContext(), VideoPlay.class);
                    startActivity(i);
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class SearchTask extends AsyncTask<String, Integer, String> {

        protected String doInBackground(String... address) {
            String jsonString = AdUtils.fetchText(address[0]);
            return jsonString;
        }

        protected void onPostExecute(String jsonString) {

            super.onPostExecute(jsonString);


            // The progress bar is hidden and the grid shown before the body is checked, so a
            // failed search leaves an empty grid visible behind the toast.
            progressBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);

            if (jsonString != null && jsonString.length() != 0) {

                JSONObject jsonObject;
                JSONArray jsonArray;

                try {
                    jsonObject = new JSONObject(jsonString);
                    jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);

                        CategoryVideoItem item = new CategoryVideoItem();
                        item.setId(childObject.getString("id"));
                        item.setCatId(childObject.getString("cat_id"));
                        item.setCategoryName(childObject.getString("category_name"));
                        item.setVideoUrl(childObject.getString("video_url"));
                        item.setVideoId(childObject.getString("video_id"));
                        item.setVideoTitle(childObject.getString("video_title"));
                        item.setVideoDuration(childObject.getString("video_duration"));
                        item.setVideoDescription(childObject.getString("video_description"));
                        // The thumbnail comes from video_thumbnail_s. Every key read here must
                        // exist, because getString throws on a missing key.
                        item.setVideoThumbnail(childObject.getString("video_thumbnail_s"));
                        item.setVideoType(childObject.getString("video_type"));
                        item.setRateAvg(childObject.getString("rate_avg"));

                        results.add(item);
                    }

                } catch (JSONException e) {
                    // A parse error keeps the items added before it and still reaches
                    // refreshAdapter, so a partial list can be shown.
                    e.printStackTrace();
                }

                refreshAdapter();

            } else {
                showToast(getString(R.string.no_data_found));
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
            // GONE takes the grid out of the layout while loading; onPostExecute makes it VISIBLE
            // again.
            gridView.setVisibility(View.GONE);
        }
    }
}
