/*
 * Shows a home screen with a self-scrolling banner carousel above two video grids, all filled from
 * JSON feeds. onCreateView binds the views and starts BannerLoader on AppConfig.homeBannerUrl.
 * When a non-empty reply comes back, setupHomeContent attaches the pager, starts the auto-scroll
 * and starts VideoLoader on AppConfig.homeUrl, so the video request only follows a banner reply.
 * VideoLoader fills latestVideos and allVideos, then setupVideoGrids binds them to the grids.
 * Tapping a video stores its id in the static AppConfig.videoId and opens VideoPlay, sometimes
 * after an interstitial ad decided by the shared static AppConfig.clickCount.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import net.pelveno.adapter.CategoryVideoAdapter;
import net.pelveno.adapter.RecentVideoAdapter;
import net.pelveno.model.Banner;
import net.pelveno.model.CategoryVideoItem;
import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {


    /**
     * Banners parsed from the banner feed; BannerPagerAdapter reads its size as the page count and
     * reads one item per page. The code here only appends to it, and onCreateView replaces it with
     * an empty list each time the view is built.
     */
    List<Banner> banners;
    /**
     * Set by instantiateItem and by page taps, so it holds the banner last bound or tapped, which
     * need not be the page on screen because the pager also builds neighboring pages.
     */
    Banner currentBanner;
    /**
     * Number of auto-scroll ticks so far; it only grows, and each use takes it modulo the banner
     * count.
     */
    int bannerPosition = 0;
    /**
     * Filled from the home feed's latest_video array; positions in latestGrid index into this
     * list.
     */
    List<CategoryVideoItem> latestVideos;
    /**
     * Filled from the all_video array of the same reply; positions in allVideoGrid index into it.
     */
    List<CategoryVideoItem> allVideos;
    GridView latestGrid, allVideoGrid;
    Button moreButton, moreAllButton;
    TextView latestTitle, latestAllTitle;
    RelativeLayout mainLayout;
    ProgressBar progressBar;
    RecentVideoAdapter latestAdapter;
    CategoryVideoAdapter allVideoAdapter;
    private FragmentManager fragmentManager;
    ViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    CircleIndicator indicator;
    private int columnCount;
    /**
     * Set to the tapped item just before its id is copied to AppConfig.videoId.
     */
    private CategoryVideoItem selectedVideo;
    /**
     * Replaced by every tap that triggers an ad; the onAdLoaded callbacks read it through this
     * field rather than through a local.
     */
    InterstitialAd interstitialAd;
    TextView latestCountText, allCountText;


    // Advances the banner pager every 2.5 seconds and reschedules itself
    private void startAutoScroll(final ViewPager pager) {
        // Each tick shows item bannerPosition % count and posts the next tick 2.5 s later on the
        // same pager, so with 3 banners the ticks show 0, 1, 2, 0, 1 and so on. The chain stops
        // once the adapter reports 0 items, a tick throws or the pager leaves the window (what is
        // posted to a detached view waits for it to be attached again), and only another
        // startAutoScroll call starts it again.
        final Runnable update = new Runnable() {
            public void run() {
                try {

                    // Once setupHomeContent has run, the pager's adapter is bannerAdapter, so this
                    // count check keeps the modulo below from dividing by zero while the banner
                    // list is empty.
                    if (bannerAdapter != null && pager.getAdapter().getCount() > 0) {
                        int position = bannerPosition % bannerAdapter.getCount();
                        bannerPosition++;
                        pager.setCurrentItem(position);
                        startAutoScroll(pager);
                    }
                } catch (Exception e) {
                    Log.e("TAG", "auto scroll pager error.", e);
                }
            }
        };
        // The first tick comes 2.5 s after the call and selects item 0, which the pager already
        // shows, so the first banner stays up for about 5 s before item 1 appears.
        pager.postDelayed(update, 2500);
    }

    /**
     * Runs once the banner reply has been parsed, so banners is already filled when the adapter
     * and indicator are attached. The video feed is requested only from here, which chains the two
     * network calls: banners first, then videos.
     */
    public void setupHomeContent() {

        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        indicator.setViewPager(bannerPager);
        startAutoScroll(bannerPager);

        // Connectivity is checked again before the second request; when offline, the banners stay
        // but the grids are never bound.
        if (AdUtils.isNetworkAvailable(getActivity())) {
            VideoLoader latestVl = new VideoLoader();
            latestVl.execute(AppConfig.homeUrl);
        } else {
            showToast(getString(R.string.network_msg));
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Called after the video reply has been parsed, possibly only in part. It binds both lists to
     * their grids, sets their counters and attaches the tap rules. Each adapter wraps the same
     * list that the tap handlers index, so grid position n maps to list item n.
     */
    public void setupVideoGrids() {

        latestAdapter = new RecentVideoAdapter(getActivity(), R.layout.home_latest_row_item, latestVideos, columnCount);
        latestGrid.setAdapter(latestAdapter);
        // With 8 latest videos the label reads "8 " followed by the home_videos string.
        latestCountText.setText(String.valueOf(latestVideos.size()) + " " + getResources().getString(R.string.home_videos));

        allCountText.setText(String.valueOf(allVideos.size()) + " " + getResources().getString(R.string.home_videos));

        allVideoAdapter = new CategoryVideoAdapter(getActivity(), R.layout.home_latest_row_item, allVideos, columnCount);
        allVideoGrid.setAdapter(allVideoAdapter);

        // Handles taps on the latest grid; position is final so the ad callbacks, which run later,
        // still pick the tapped item.
        latestGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // When enabled, every AppConfig.interstitialInterval-th click shows an interstitial before playing
                if (AppConfig.interstitialAds.equals("true")) {
                    // AppConfig.clickCount is also advanced by the other grid here and by
                    // LatestListActivity, so the count runs across screens. With interstitialInterval 3,
                    // clicks 1 and 2 play directly, and click 3 resets the counter and loads an
                    // interstitial.
                    AppConfig.clickCount++;

                    // The test is for equality, so the count must land exactly on the interval,
                    // and the reset to 0 below starts the next round.
                    if (AppConfig.clickCount == AppConfig.interstitialInterval) {
                        AppConfig.clickCount = 0;

                        // A fresh ad object for each triggering tap; no video opens until one of
                        // the listener callbacks below fires.
                        interstitialAd = new InterstitialAd(getActivity());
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
                                // Closing the ad and failing to load it both end in playback, so
                                // the tapped video opens in either case.
                                selectedVideo = latestVideos.get(position);
                                // The chosen id reaches VideoPlay through AppConfig.videoId; the
                                // Intent carries no extras.
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getActivity(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                selectedVideo = latestVideos.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getActivity(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // show is called only when the ad reports itself loaded; closing
                                // it then runs onAdClosed, which opens the video.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                    } else {
                        // The counter is still below the interval, so the video plays at once
                        // without an ad.
                        selectedVideo = latestVideos.get(position);
                        AppConfig.videoId = selectedVideo.getId();
                        Intent intent = new Intent(getActivity(), VideoPlay.class);
                        startActivity(intent);
                    }

                } else {
                    // Ads are off. The flag is a string compared to "true" exactly, so a value
                    // such as "TRUE" or "yes" also skips ads.
                    selectedVideo = latestVideos.get(position);
                    AppConfig.videoId = selectedVideo.getId();
                    Intent intent = new Intent(getActivity(), VideoPlay.class);
                    startActivity(intent);
                }
            }
        });

        // Same ad and playback rules as the latest grid, but positions index allVideos.
        allVideoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (AppConfig.interstitialAds.equals("true")) {
                    AppConfig.clickCount++;

                    // A tap on either grid can be the one that reaches the interval: with interval
                    // 3, two taps on the latest grid and then one here show the ad.
                    if (AppConfig.clickCount == AppConfig.interstitialInterval) {
                        AppConfig.clickCount = 0;

                        interstitialAd = new InterstitialAd(getActivity());
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
                        AdRequest adRequest;
                        if (AdUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }
                        interstitialAd.loadAd(adRequest);

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // As with the latest grid, the video opens whether the ad is
                                // closed or fails to load.
                                selectedVideo = allVideos.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getActivity(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                selectedVideo = allVideos.get(position);
                                AppConfig.videoId = selectedVideo.getId();
                                Intent intent = new Intent(getActivity(), VideoPlay.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                    } else {
                        selectedVideo = allVideos.get(position);
                        AppConfig.videoId = selectedVideo.getId();
                        Intent intent = new Intent(getActivity(), VideoPlay.class);
                        startActivity(intent);
                    }

                } else {
                    selectedVideo = allVideos.get(position);
                    AppConfig.videoId = selectedVideo.getId();
                    Intent intent = new Intent(getActivity(), VideoPlay.class);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Builds the view, creates empty data lists and starts the banner request; the rest of the
     * screen is filled later by the loaders' callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        // New empty lists on each view creation, so the loaders append into fresh lists rather
        // than onto an earlier view's data.
        banners = new ArrayList<>();
        latestVideos = new ArrayList<>();
        allVideos = new ArrayList<>();
        getActivity().setTitle(getString(R.string.app_name));

        bannerPager = (ViewPager) view.findViewById(R.id.viewPager);
        mainLayout = (RelativeLayout) view.findViewById(R.id.main);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        fragmentManager = getActivity().getSupportFragmentManager();
        indicator = (CircleIndicator) view.findViewById(R.id.indicator_unselected_background);

        latestGrid = (GridView) view.findViewById(R.id.gridcat);
        allVideoGrid = (GridView) view.findViewById(R.id.gridcat_allvideo);

        moreButton = (Button) view.findViewById(R.id.btn_more);
        moreAllButton = (Button) view.findViewById(R.id.btn_moreall);
        latestTitle = (TextView) view.findViewById(R.id.text_title_latest);
        latestAllTitle = (TextView) view.findViewById(R.id.text_title_latestall);
        latestCountText = (TextView) view.findViewById(R.id.text_title_latest2);
        allCountText = (TextView) view.findViewById(R.id.text_title_latestall2);

        // Both typefaces load the same asset file; the buttons get one and the section titles the
        // other.
        Typeface btnface = Typeface.createFromAsset(getActivity().getAssets(), "myfonts/custom.ttf");
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "myfonts/custom.ttf");

        moreButton.setTypeface(btnface);
        moreAllButton.setTypeface(btnface);
        latestTitle.setTypeface(face);
        latestAllTitle.setTypeface(face);

        // When offline, nothing is requested, and apart from the toast the screen keeps its
        // layout's initial state.
        if (AdUtils.isNetworkAvailable(getActivity())) {
            BannerLoader bannerLoader = new BannerLoader();
            bannerLoader.execute(AppConfig.homeBannerUrl);
        } else {
            showToast(getString(R.string.network_msg));
        }

        // The two buttons open the full lists, and no extras are passed to either screen.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LatestListActivity.class);
                startActivity(intent);
            }
        });

        moreAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AlltListActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Fetches the banner feed off the main thread with AdUtils.fetchText, then parses it and fills
     * the carousel on the main thread.
     */
    public class BannerLoader extends AsyncTask<String, Void, String> {

        protected String fetchJson(String... params) {
            // Only the first URL passed to execute is used.
            return AdUtils.fetchText(params[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchJson(params);
        }

        protected void parseBannerJson(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            // The spinner is hidden and the content shown before the reply is checked, so an empty
            // reply still reveals the layout.
            progressBar.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.VISIBLE);

            // A null or empty reply ends here with a toast. setupHomeContent is skipped, so the
            // video feed is never requested either.
            if (jsonResponse != null && jsonResponse.length() != 0) {
                try {
                    JSONObject jObject = new JSONObject(jsonResponse);
                    // The banner feed's ALL_IN_ONE_VIDEO is an array of objects with banner_name,
                    // banner_image and banner_url. A missing key throws and ends the loop but
                    // keeps the banners already added: if the third entry lacks banner_url, two
                    // banners show.
                    JSONArray jsonArray = jObject.getJSONArray("ALL_IN_ONE_VIDEO");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Banner banner = new Banner();
                        banner.setBannerName(jsonObject.getString("banner_name"));
                        banner.setBannerImage(jsonObject.getString("banner_image"));
                        banner.setBannerUrl(jsonObject.getString("banner_url"));
                        banners.add(banner);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after a JSONException too, so the carousel starts with whatever parsed,
                // possibly nothing.
                setupHomeContent();

            } else {
                showToast(getString(R.string.no_data_found));
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // a fragment that was left meanwhile has no screen to show the reply on
            if (isAdded()) {
                parseBannerJson(result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown and the content is GONE until parseBannerJson reverses both.
            progressBar.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the home video feed the same way BannerLoader loads banners, but leaves the spinner
     * and layout alone. While the fragment is attached, its reply fills both video lists and calls
     * setupVideoGrids.
     */
    private class VideoLoader extends AsyncTask<String, Void, String> {

        protected String fetchJson(String... params) {
            return AdUtils.fetchText(params[0]);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchJson(params);
        }

        protected void parseLatestJson(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            if (jsonResponse != null && jsonResponse.length() != 0) {
                try {

                    JSONObject jObject = new JSONObject(jsonResponse);

                    // Here ALL_IN_ONE_VIDEO is an object holding two arrays, latest_video and
                    // all_video, unlike the banner feed, where it is itself an array.
                    JSONArray jsonArray = jObject.getJSONObject("ALL_IN_ONE_VIDEO").getJSONArray("latest_video");

                    JSONObject jsonObject = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        CategoryVideoItem item = new CategoryVideoItem();
                        item.setId(jsonObject.getString("id"));
                        item.setCatId(jsonObject.getString("cat_id"));
                        item.setCategoryName(jsonObject.getString("category_name"));
                        item.setVideoUrl(jsonObject.getString("video_url"));
                        item.setVideoId(jsonObject.getString("video_id"));
                        item.setVideoTitle(jsonObject.getString("video_title"));
                        item.setVideoDuration(jsonObject.getString("video_duration"));
                        item.setVideoDescription(jsonObject.getString("video_description"));
                        // The thumbnail comes from the video_thumbnail_s key.
                        item.setVideoThumbnail(jsonObject.getString("video_thumbnail_s"));
                        item.setVideoType(jsonObject.getString("video_type"));
                        item.setRateAvg(jsonObject.getString("rate_avg"));
                        latestVideos.add(item);

                    }

                    // This array is read in the same try block, so a JSONException in the
                    // latest_video loop skips all_video entirely and leaves allVideos empty.
                    JSONArray jsonArray1 = jObject.getJSONObject("ALL_IN_ONE_VIDEO").getJSONArray("all_video");

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

                        CategoryVideoItem item1 = new CategoryVideoItem();
                        item1.setId(jsonObject1.getString("id"));
                        item1.setCatId(jsonObject1.getString("cat_id"));
                        item1.setCategoryName(jsonObject1.getString("category_name"));
                        item1.setVideoUrl(jsonObject1.getString("video_url"));
                        item1.setVideoId(jsonObject1.getString("video_id"));
                        item1.setVideoTitle(jsonObject1.getString("video_title"));
                        item1.setVideoDuration(jsonObject1.getString("video_duration"));
                        item1.setVideoDescription(jsonObject1.getString("video_description"));
                        item1.setVideoThumbnail(jsonObject1.getString("video_thumbnail_s"));
                        item1.setVideoType(jsonObject1.getString("video_type"));
                        item1.setRateAvg(jsonObject1.getString("rate_avg"));
                        allVideos.add(item1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after a JSONException as well and binds whatever was parsed, so the
                // counters then show the partial sizes.
                setupVideoGrids();

            } else

            {
                showToast(getString(R.string.no_data_found));
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if (isAdded()) {
                parseLatestJson(result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    /**
     * One page per banner, made of an image loaded by Picasso and the banner name; tapping the
     * image opens the banner URL.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * Taken when setupHomeContent creates the adapter, so the fragment must have an activity
         * at that moment.
         */
        private LayoutInflater inflater = getActivity().getLayoutInflater();

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches only its
            // own view.
            return view.equals(object);
        }

        /**
         * Removes the view that instantiateItem added for this page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {
            // Inflated without attaching so that layout params come from the container; addView
            // below adds it.
            View imageLayout = inflater.inflate(R.layout.viewpager_item, view, false);
            assert imageLayout != null;

            currentBanner = banners.get(position);

            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView_viewitem);
            TextView slider_name = (TextView) imageLayout.findViewById(R.id.text_slider_name);

            slider_name.setText(currentBanner.getBannerName());

            // The placeholder shows until the image at banner_image has loaded.
            Picasso.with(getActivity())
                    .load(currentBanner.getBannerImage())
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the banner up again by this page's position, because by the time of
                    // the tap currentBanner may point to another page.
                    currentBanner = banners.get(position);
                    String video_url = currentBanner.getBannerUrl();
                    // ACTION_VIEW lets any app that handles the URI open it, such as a browser for
                    // a web address.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video_url));
                    startActivity(intent);
                }
            });

            // Index 0 places the page first among the pager's children.
            view.addView(imageLayout, 0);
            return imageLayout;
        }
    }


}
