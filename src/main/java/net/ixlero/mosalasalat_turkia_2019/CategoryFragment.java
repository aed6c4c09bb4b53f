/*
 * Shows a grid of categories read from the JSON at AppConfig.categoriesUrl and opens
 * CategoryListActivity for the one tapped. onCreateView builds the view and empty lists, wires the
 * tap handler and, when the network is up, starts LoadCategoriesTask. That task hides the grid
 * while it fetches, parses the "ALL_IN_ONE_VIDEO" array into ThumbnailItem objects in categories,
 * and binds them through populateGrid. A tap hands the chosen category on only through the static
 * AppConfig.categoryId and AppConfig.categoryName. When interstitials are on, a tap that brings
 * the shared AppConfig.clickCount to AppConfig.interstitialInterval first loads an ad, and
 * navigation waits for it.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import net.pelveno.adapter.ThumbnailListAdapter;
import net.pelveno.model.ThumbnailItem;
import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    /**
     * Items parsed from the reply, in server order; grid positions index straight into this list,
     * so it must stay in step with the adapter.
     */
    List<ThumbnailItem> categories;
    GridView gridView;
    ThumbnailListAdapter adapter;
    /**
     * Parallel lists holding each category's id as text, its name and its image, filled in the
     * same order as categories after parsing.
     */
    ArrayList<String> ids;
    ArrayList<String> names;
    ArrayList<String> images;
    /**
     * Arrays mirroring the three lists; they start at length zero and are replaced on each pass of
     * the copy loop in parseResult.
     */
    String idArray[];
    String nameArray[];
    String imageArray[];
    ProgressBar progressBar;
    InterstitialAd interstitialAd;
    private ThumbnailItem selectedCategory;


    /**
     * Builds a new adapter over the whole categories list each time, so it has to run on the main
     * thread after parsing is done.
     */
    public void populateGrid() {
        adapter = new ThumbnailListAdapter(getActivity(), R.layout.category_raw_item, categories);
        gridView.setAdapter(adapter);

    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        gridView = view.findViewById(R.id.gridcat);
        // Fresh lists on each view creation, so coming back to this fragment fetches again instead
        // of appending to earlier results.
        categories = new ArrayList<ThumbnailItem>();
        progressBar = view.findViewById(R.id.progressBar);
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.menu_category));

        ids = new ArrayList<>();
        images = new ArrayList<>();
        names = new ArrayList<>();
        // Zero-length arrays, since the lists are still empty here; toArray replaces them with
        // larger ones later.
        idArray = new String[ids.size()];
        nameArray = new String[names.size()];
        imageArray = new String[images.size()];

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position,
                                    long id) {
                // interstitialAds is compared as text, so only the exact string "true" turns the
                // ad gate on; any other value opens the category at once.
                if (AppConfig.interstitialAds.equals("true")){
                    // show an interstitial every interstitialInterval clicks
                    AppConfig.clickCount=AppConfig.clickCount+1;
                    // The counter is a static in AppConfig that the video grid also advances, so
                    // taps on either screen count toward one interval; with an interval of 3, the
                    // third counted tap loads an ad and sets the count back to 0.
                    if (AppConfig.clickCount ==AppConfig.interstitialInterval){
                        AppConfig.clickCount=0;
                        // A new ad object for each tap that reaches the interval; this tap's
                        // navigation waits for the listener below instead of happening here.
                        interstitialAd = new InterstitialAd(getActivity());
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
                        // On this branch the listener is the only way onward: the category opens
                        // when the ad is closed or fails to load, while a successful load just
                        // shows the ad.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // position is the tapped index captured from onItemClick and is
                                // read only once the ad has been dismissed.
                                selectedCategory = categories.get(position);
                                AppConfig.categoryId=selectedCategory.getCategoryId();
                                AppConfig.categoryName=selectedCategory.getCategoryName();
                                Intent intent= new Intent(getActivity(), CategoryListActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                selectedCategory = categories.get(position);
                                AppConfig.categoryId=selectedCategory.getCategoryId();
                                AppConfig.categoryName=selectedCategory.getCategoryName();
                                Intent intent= new Intent(getActivity(), CategoryListActivity.class);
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
                        selectedCategory = categories.get(position);
                        AppConfig.categoryId=selectedCategory.getCategoryId();
                        AppConfig.categoryName=selectedCategory.getCategoryName();
                        Intent intent= new Intent(getActivity(), CategoryListActivity.class);
                        startActivity(intent);

                    }
                }else {
                    selectedCategory = categories.get(position);
                    AppConfig.categoryId=selectedCategory.getCategoryId();
                    AppConfig.categoryName=selectedCategory.getCategoryName();
                    Intent intent= new Intent(getActivity(), CategoryListActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Without a network the task is never started, so the grid stays empty and only a toast
        // appears.
        if (AdUtils.isNetworkAvailable(getActivity())) {
            new LoadCategoriesTask().execute(AppConfig.categoriesUrl);
        } else {
            showToast(getString(R.string.network_msg));
        }

        return view;
    }

    /**
     * Untyped AsyncTask: the URL goes in as params[0], and the page text comes back as an Object
     * that onPostExecute casts to String.
     */
    private class LoadCategoriesTask extends AsyncTask {

        protected String fetchData(String... arg0) {
            return (AdUtils.fetchText(arg0[0]));
        }

        /**
         * Runs on the main thread from onPostExecute; a null or empty reply gives only the no-data
         * toast, while a malformed reply stops at the bad entry and still binds the items read
         * before it.
         */
        protected void parseResult(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            if (result != null && result.length() != 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("ALL_IN_ONE_VIDEO");
                    // Each entry needs category_name, cid and category_image_thumb; getString or
                    // getInt throws on a missing key and ends the loop.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ThumbnailItem objItem = new ThumbnailItem();
                        objItem.setCategoryName(jsonObject.getString("category_name"));
                        objItem.setCategoryId(jsonObject.getInt("cid"));
                        objItem.setCategoryImage(jsonObject.getString("category_image_thumb"));
                        categories.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // toArray returns a new array whenever the one passed in is too small, so with
                // three categories idArray has length 1 after the first pass and length 3 after
                // the third.
                for (int i = 0; i < categories.size(); i++) {
                    selectedCategory = categories.get(i);
                    ids.add(String.valueOf(selectedCategory.getCategoryId()));
                    idArray = ids.toArray(idArray);
                    names.add(selectedCategory.getCategoryName());
                    nameArray = names.toArray(nameArray);
                    images.add(selectedCategory.getCategoryImage());
                    imageArray = images.toArray(imageArray);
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
            // a fragment that was left meanwhile has no screen to show the reply on
            if (isAdded()) {
                parseResult((String) result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grid is hidden while loading and shown again by parseResult.
            progressBar.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

}
