/*
 * Shows the favorite items stored in ItemDatabase as a grid, with a text view that is visible only
 * when the list is empty. onCreateView sets up the views, the database and the shared ad manager.
 * onResume re-queries and rebinds the grid each time the fragment returns. A tap stores the item's
 * id in AppConfig.videoId and starts VideoPlay. It may first load an interstitial, and the video
 * opens once that ad closes or fails to load.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import net.pelveno.adapter.VideoListAdapter;
import net.pelveno.data.Item;
import net.pelveno.data.ItemDatabase;
import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

public class FavoriteFragment extends Fragment {

    /**
     * Shared singleton taken from ItemDatabase.AdManager.INSTANCE in onCreateView. onPause and
     * onDestroyView use it, so it must be set there first.
     */
    private ItemDatabase.AdManager adManager;
    /**
     * This private field is never assigned in this class, so every adapter built here receives the
     * int default 0.
     */
    private int viewType;
    GridView gridView;
    VideoListAdapter adapter;
    TextView emptyView;
    /**
     * Backs the current adapter. Click callbacks index into it by grid position, so it must be the
     * same list the adapter was built from.
     */
    List<Item> items;
    ItemDatabase itemDatabase;
    Item selectedItem;
    InterstitialAd interstitialAd;

    public FavoriteFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        setHasOptionsMenu(true);
        getActivity().setTitle(getString(R.string.menu_favorite));

        gridView = view.findViewById(R.id.gridcat);
        emptyView = view.findViewById(R.id.textView1);
        itemDatabase = new ItemDatabase(getActivity());
        adManager = ItemDatabase.AdManager.INSTANCE;
        adManager.init(getActivity());

        emptyView = view.findViewById(R.id.textView1);
        itemDatabase = new ItemDatabase(getActivity());
        adManager = ItemDatabase.AdManager.INSTANCE;
        adManager.init(getActivity());

        // onResume runs after onCreateView on the first show, so favorites are queried here and
        // again there before the user sees the grid.
        items = itemDatabase.getFavorites();

        adapter = new VideoListAdapter(getActivity(), R.layout.latest_row_item, items, viewType);
        gridView.setAdapter(adapter);

        // INVISIBLE hides the message but keeps its layout space, unlike GONE.
        if (items.size() == 0)
            emptyView.setVisibility(View.VISIBLE);

        else
            emptyView.setVisibility(View.INVISIBLE);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is final so the ad listener callbacks can still read it after this method
            // has returned.
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // When interstitialAds is "true", each tap bumps the shared counter and only the tap
                // that reaches interstitialInterval loads an interstitial, then resets it to 0. With
                // interstitialInterval 3, taps one and two open the video directly and tap three loads an ad
                // first.
                if (AppConfig.interstitialAds.equals("true")) {
                    AppConfig.clickCount++;
                    if (AppConfig.clickCount == AppConfig.interstitialInterval) {
                        AppConfig.clickCount = 0;
                        interstitialAd = new InterstitialAd(getActivity());
                        interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);

                        AdRequest adRequest = null;
                        // Without AdUtils.personalizedAds, the request carries the npa extra instead of
                        // being a plain request.
                        if (AdUtils.personalizedAds) {
                            adRequest = new AdRequest.Builder().build();
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1"); // npa = non personalized ad
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        }

                        interstitialAd.loadAd(adRequest);
                        // The listener is attached after loadAd is called. onAdLoaded shows the
                        // ad, and both onAdClosed and onAdFailedToLoad open the video, so the
                        // tapped item still opens whether or not the ad appears.
                        interstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                // items is read when the ad closes, not at tap time, so position
                                // indexes whatever list the field holds at that moment.
                                selectedItem = items.get(position);
                                // The intent has no extras. The chosen item's id is left in
                                // AppConfig.videoId before VideoPlay starts.
                                AppConfig.videoId = selectedItem.getId();
                                Intent intent1 = new Intent(getActivity(), VideoPlay.class);
                                startActivity(intent1);
                            }

                            public void onAdFailedToLoad(int errorCode) {
                                selectedItem = items.get(position);
                                AppConfig.videoId = selectedItem.getId();
                                Intent intent1 = new Intent(getActivity(), VideoPlay.class);
                                startActivity(intent1);
                            }

                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Guards show() so it is called only when the ad reports itself
                                // ready.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                    } else {
                        // The counter has not yet reached the interval, so the video opens with no
                        // ad.
                        selectedItem = items.get(position);
                        AppConfig.videoId = selectedItem.getId();
                        Intent intent1 = new Intent(getActivity(), VideoPlay.class);
                        startActivity(intent1);
                    }
                } else {
                    // With interstitialAds anything other than "true", the counter is left
                    // untouched and every tap opens the video directly.
                    selectedItem = items.get(position);
                    AppConfig.videoId = selectedItem.getId();
                    Intent intent1 = new Intent(getActivity(), VideoPlay.class);
                    startActivity(intent1);
                }
            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        if (!adManager.isLoaded()) {
            adManager.show();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!adManager.isLoaded()) {
            adManager.show();
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh query and a new adapter on each resume let favorites that changed while the
        // fragment was paused show up, and the empty message is re-evaluated against the new list.
        items = itemDatabase.getFavorites();
        adapter = new VideoListAdapter(getActivity(), R.layout.latest_row_item, items, viewType);
        gridView.setAdapter(adapter);
        if (items.size() == 0)
            emptyView.setVisibility(View.VISIBLE);

        else
            emptyView.setVisibility(View.INVISIBLE);
    }
}
