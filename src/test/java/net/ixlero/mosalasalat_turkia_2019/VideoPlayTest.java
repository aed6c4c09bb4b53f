/*
 * Robolectric tests of the VideoPlay screen. Each test puts a video id in AppConfig.videoId,
 * launches the activity through open() and waits for the load to end. It then checks one of these:
 * the details shown, playback in the VideoView or in an outside app, a related video opening, the
 * error message for an unknown id, or the favourite switch and the ItemDatabase it writes to.
 * launch, waitFor and nextStarted are inherited from AppTest.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import net.pelveno.data.ItemDatabase;
import net.pelveno.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VideoPlayTest extends AppTest {

    /**
     * The id is set before launch because AppConfig.videoId is where VideoPlay gets its id; the
     * related-video test checks that the same field is set for the next screen.
     */
    private static VideoPlay open(String id) {
        AppConfig.videoId = id;
        final VideoPlay activity = launch(VideoPlay.class);
        // Either a loaded video or any toast ends the wait, so the error test (id "999") returns
        // as the success tests do.
        waitFor(() -> activity.video != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static String text(VideoPlay activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVideoPlaysItOnTheScreenAndOpensARelatedOne() {
        VideoPlay activity = open("1");
        assertEquals("Golden Valley - الحلقة 1", text(activity, R.id.text_video_title));
        assertEquals("دراما", text(activity, R.id.text_video_category));
        assertEquals("45:10", text(activity, R.id.text_video_duration));
        assertEquals("عائلة تعود إلى قريتها", text(activity, R.id.text_video_description));

        // Video "1" has a file address, so playing it stays inside the app in the VideoView.
        activity.findViewById(R.id.button_play).performClick();
        VideoView videoView = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals("http://www.videos.example/videohd/videos/golden-valley-1.mp4", shadowOf(videoView).getVideoURIString());

        RecyclerView related = activity.findViewById(R.id.related_list);
        assertEquals(2, related.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its item views; without them
        // getChildAt(1) would find no child to click.
        related.measure(0, 0);
        related.layout(0, 0, 1000, 1000);
        related.getChildAt(1).findViewById(R.id.rootLayout).performClick();
        assertEquals(VideoPlay.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("6", AppConfig.videoId);
    }

    @Test
    public void anOutsideVideoOpensInTheAppThatShowsIt() {
        VideoPlay activity = open("2");
        activity.findViewById(R.id.button_play).performClick();
        // Video "2" points to an outside page, so play starts an ACTION_VIEW intent instead of the
        // VideoView.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=sea-of-stars-1", view.getDataString());
    }

    @Test
    public void anUnknownVideoShowsTheServersMessage() {
        VideoPlay activity = open("999");
        assertEquals("No video has this id", ShadowToast.getTextOfLatestToast());
        // When the load fails, the play button stays disabled, so there is nothing to play.
        assertFalse(activity.findViewById(R.id.button_play).isEnabled());
    }

    @Test
    public void theSwitchAddsAndRemovesTheFavourite() {
        VideoPlay activity = open("3");
        Switch favourite = activity.findViewById(R.id.switch_favourite);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        ItemDatabase database = new ItemDatabase(activity);
        assertTrue(database.isFavorite("3"));
        assertEquals("Golden Valley - الحلقة 2", database.getFavorites().get(0).getTitle());

        // A freshly opened screen for the same id shows the switch on, so the state is read back
        // from the database when the video loads.
        assertTrue(((Switch) open("3").findViewById(R.id.switch_favourite)).isChecked());

        // This clicks the first screen's switch again; it is now on, so the click removes the
        // favourite.
        favourite.performClick();
        assertFalse(database.isFavorite("3"));
        assertTrue(database.getFavorites().isEmpty());
    }
}
