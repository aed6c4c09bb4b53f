/*
 * Shows one video, chosen by another screen through AppConfig.videoId. onCreate reads that id and
 * puts a CommentFragment for it into the comment container. If a network is available, it also
 * starts VideoLoader, which fetches get_video on a background thread and hands the first object of
 * the reply to showVideo on the main thread. showVideo fills video, the field that play and the
 * favourite switch both use. It then shows the details, sets the switch from the favourites
 * database and lists the related videos through readVideo.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;

import net.pelveno.adapter.RelatedVideosAdapter;
import net.pelveno.data.ItemDatabase;
import net.pelveno.model.CategoryVideoItem;
import net.pelveno.model.RelatedVideoItem;
import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video screen: the video chosen in AppConfig.videoId, its details, a play control, a
 * favourite switch, the related videos and the comments.
 */
public class VideoPlay extends AppCompatActivity {

    Toolbar toolbar;
    ProgressBar progressBar;
    TextView titleText, categoryText, durationText, descriptionText;
    Button playButton;
    VideoView videoView;
    Switch favouriteSwitch;
    RecyclerView relatedList;
    /**
     * One helper per screen; every favourite lookup and change made by this screen goes through
     * it.
     */
    ItemDatabase itemDatabase;
    /**
     * Null until showVideo runs; play and the switch listener read it.
     */
    CategoryVideoItem video;
    String videoId;

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new AdUtils(this).setRtlLayoutDirection(getWindow());

        progressBar = findViewById(R.id.progressBar);
        titleText = findViewById(R.id.text_video_title);
        categoryText = findViewById(R.id.text_video_category);
        durationText = findViewById(R.id.text_video_duration);
        descriptionText = findViewById(R.id.text_video_description);
        playButton = findViewById(R.id.button_play);
        videoView = findViewById(R.id.video_view);
        favouriteSwitch = findViewById(R.id.switch_favourite);
        relatedList = findViewById(R.id.related_list);
        relatedList.setLayoutManager(new LinearLayoutManager(this));
        relatedList.setNestedScrollingEnabled(false);
        itemDatabase = new ItemDatabase(this);

        // Read once here, so a later change of AppConfig.videoId does not affect this screen.
        videoId = AppConfig.videoId;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment_container, CommentFragment.newInstance(videoId)).commit();

        if (AdUtils.isNetworkAvailable(this)) {
            // For example, a videoId of 12 requests SERVER_URL +
            // "get_video?video_id=12&api_key=videohd". Without a network nothing is loaded, and
            // only the network toast appears.
            new VideoLoader().execute(AppConfig.SERVER_URL + "get_video?video_id=" + videoId + "&api_key=" + AppConfig.apiKey);
        } else {
            showToast(getString(R.string.network_msg));
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        favouriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Checking the switch stores the whole video row, replacing any row with the same
                // id; unchecking it deletes the row by id.
                if (checked) {
                    itemDatabase.addFavorite(video);
                } else {
                    itemDatabase.removeFavorite(video.getId());
                }
            }
        });
    }

    /** Plays the app's own videos on the screen; the others open in the app that handles them. */
    void play() {
        Uri uri = Uri.parse(video.getVideoUrl());
        // Only the types "local" and "server_url" play inside the VideoView; any other type opens
        // an ACTION_VIEW intent for the video URL.
        if (video.getVideoType().equals("local") || video.getVideoType().equals("server_url")) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(uri);
            videoView.start();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Fills any CategoryVideoItem subclass and returns the same object with its own type, so one
     * reader serves the main video and the RelatedVideoItem rows. Every listed key is required:
     * getString throws JSONException when one is missing.
     */
    static <T extends CategoryVideoItem> T readVideo(JSONObject json, T item) throws JSONException {
        item.setId(json.getString("id"));
        item.setCatId(json.getString("cat_id"));
        item.setCategoryName(json.getString("category_name"));
        item.setVideoUrl(json.getString("video_url"));
        item.setVideoId(json.getString("video_id"));
        item.setVideoTitle(json.getString("video_title"));
        item.setVideoDuration(json.getString("video_duration"));
        item.setVideoDescription(json.getString("video_description"));
        item.setVideoThumbnail(json.getString("video_thumbnail_s"));
        item.setVideoType(json.getString("video_type"));
        item.setRateAvg(json.getString("rate_avg"));
        return item;
    }

    /**
     * readVideo runs first, so a main object missing a key changes nothing on screen. If a related
     * entry is missing one, the details below are already shown but the related list is not set.
     * Either exception reaches onPostExecute, which prints it.
     */
    void showVideo(JSONObject json) throws JSONException {
        video = readVideo(json, new CategoryVideoItem());
        toolbar.setTitle(video.getTitle());
        titleText.setText(video.getTitle());
        categoryText.setText(video.getCategoryName());
        durationText.setText(video.getSubtitle());
        descriptionText.setText(video.getVideoDescription());
        // setChecked runs the switch listener when it changes the state, so a video already in the
        // favourites is written again with these fresh values.
        favouriteSwitch.setChecked(itemDatabase.isFavorite(video.getId()));
        favouriteSwitch.setEnabled(true);
        // The play button and the switch are enabled only here, after video has been set.
        playButton.setEnabled(true);

        ArrayList<RelatedVideoItem> related = new ArrayList<>();
        JSONArray relatedArray = json.getJSONArray("related");
        for (int i = 0; i < relatedArray.length(); i++) {
            related.add(readVideo(relatedArray.getJSONObject(i), new RelatedVideoItem()));
        }
        relatedList.setAdapter(new RelatedVideosAdapter(this, related));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the request off the main thread and touches the views only in onPreExecute and
     * onPostExecute, which run on the main thread.
     */
    private class VideoLoader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // fetchText gives null on an IO error or a status other than 200, which onPostExecute
            // treats like an empty reply.
            return AdUtils.fetchText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result == null || result.length() == 0) {
                showToast(getString(R.string.no_data_found));
                return;
            }
            try {
                // The reply is an object whose ALL_IN_ONE_VIDEO array holds the video as its first
                // element. An element with a msg key is a message from the server and is shown
                // instead of a video.
                JSONObject json = new JSONObject(result).getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);
                if (json.has("msg")) {
                    showToast(json.getString("msg"));
                } else {
                    showVideo(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
