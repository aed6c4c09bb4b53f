/*
 * Robolectric tests of the comment list on the video screen. Each test puts a video id into
 * AppConfig, launches VideoPlay, waits for the list's adapter and lays the list out so its rows
 * exist as child views, then taps or reads those rows. A signed-in user gets a dialog for posting,
 * a guest gets a toast and no dialog, and an unknown id gives only the header row. The helpers
 * depend on order: comments must run before tap or commentAt, because both read children that
 * exist only after layOut.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentFragmentTest extends AppTest {

    /**
     * AppConfig.videoId is set before the launch because the activity reads it when it starts; the
     * list is returned only once its adapter is set and it has been laid out.
     */
    private static RecyclerView comments(String videoId) {
        AppConfig.videoId = videoId;
        VideoPlay activity = launch(VideoPlay.class);
        final RecyclerView list = activity.findViewById(R.id.vertical_courses_list);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        // Measures 1000 px wide exactly and at most 2000 px high, then lays out at the measured
        // height, so the RecyclerView creates child views for the rows that fit; without this
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
    }

    /**
     * Sends a down and an up event 10 ms apart, one pixel inside the row's top-left corner, which
     * the list handles as a tap; position is a child index, so it reaches only rows that have been
     * laid out.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 1, row.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, row.getLeft() + 1, row.getTop() + 1, 0));
    }

    /**
     * Reads the comment text of a laid-out row; row 0 is the header, so callers pass 1 or more.
     */
    private static String commentAt(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.comment)).getText().toString();
    }

    @Test
    public void aSignedInUserPostsACommentAndTheListReloadsWithIt() {
        signIn();
        final RecyclerView list = comments("1");
        // Video 1 starts with two items: the header, of view type 0, and one existing comment.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals("حلقة رائعة", commentAt(list, 1));

        tap(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.image_sent).performClick();
        // Sending with the text field empty leaves the dialog open.
        assertTrue("an empty comment is not sent", dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_comment)).setText("Beautiful scenery");
        dialog.findViewById(R.id.image_sent).performClick();
        // The list reloads from the server, so the test waits until the new comment shows up as
        // the third item.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(list.getContext().getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        // Lays the list out again so the new third row gets a child view.
        layOut(list);
        assertEquals("Beautiful scenery", commentAt(list, 2));
        assertEquals("Demo User", ((TextView) list.getChildAt(2).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void leavingTheVideoWhileACommentIsSentEndsQuietly() {
        signIn();
        RecyclerView list = comments("1");
        tap(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText("Beautiful scenery");
        dialog.findViewById(R.id.image_sent).performClick();
        closeWhileLoading();

        // The list can no longer be read at this point, so the test asks the server for video 1
        // directly to learn when the comment has been stored.
        String video = AppConfig.SERVER_URL + "get_video?video_id=1&api_key=" + AppConfig.apiKey;
        waitFor(() -> AdUtils.fetchText(video).contains("Beautiful scenery"));
        // Waits a further 500 ms after the comment appears so the reply has time to be handled; no
        // toast means the closed screen showed nothing.
        long replied = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > replied);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aGuestIsToldToSignIn() {
        RecyclerView list = comments("1");
        tap(list, 0);
        assertEquals(list.getContext().getString(R.string.login_msg), ShadowToast.getTextOfLatestToast());
        // A guest gets no dialog at all, only the sign-in toast.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anUnknownVideoHasTheHeaderRowOnly() {
        RecyclerView list = comments("999");
        // Video 999 has no comments, so the adapter holds only the header, of view type 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }
}
