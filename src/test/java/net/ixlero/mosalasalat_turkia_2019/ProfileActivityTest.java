/*
 * Tests the profile screens for a signed-in user. The profile shows the server's name, email and
 * phone. The edit button builds an intent that opens ProfileEditActivity with those values filled
 * in, and saving a new phone closes the editor, shows a toast and changes the stored profile. The
 * second test closes each screen while its request runs and checks that this ends quietly.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivityTest extends AppTest {

    @Test
    public void theProfileIsShownEditedAndSaved() throws Exception {
        signIn();
        final ProfileActivity profile = launch(ProfileActivity.class);
        final TextView name = profile.findViewById(R.id.textView_name_profile);
        // The name field fills in once the profile reply arrives.
        waitFor(() -> name.length() > 0);
        assertEquals("Demo User", name.getText().toString());
        assertEquals("demo@videos.example", ((TextView) profile.findViewById(R.id.textView_email_profile)).getText().toString());
        assertEquals("0500000000", ((TextView) profile.findViewById(R.id.textView_phone_profile)).getText().toString());

        profile.findViewById(R.id.button_edit).performClick();
        Intent edit = nextStarted();
        // The editor is launched with the intent built by the edit button, so its phone field is
        // filled from whatever that intent carries.
        ProfileEditActivity editor = launch(edit, ProfileEditActivity.class);
        EditText phone = editor.findViewById(R.id.textView_phone_profile);
        assertEquals("0500000000", phone.getText().toString());
        phone.setText("0599999999");
        editor.findViewById(R.id.button_edit).performClick();

        // Saving finishes the editor once the server has replied.
        waitFor(editor::isFinishing);
        assertEquals("Your profile has been updated", ShadowToast.getTextOfLatestToast());
        // Reads user 1 back from the server to show the new phone was stored and the name was
        // kept.
        JSONObject saved = new JSONObject(AdUtils.fetchText(AppConfig.SERVER_URL + "get_user_profile?id=1"))
                .getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);
        assertEquals("0599999999", saved.getString("phone"));
        assertEquals("Demo User", saved.getString("name"));
    }

    @Test
    public void leavingWhileLoadingOrSavingClosesTheProgressDialog() {
        signIn();
        List<Runnable> loads = new ArrayList<>();
        // The profile load is held back so it can run after the screen has already closed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        launch(ProfileActivity.class);
        closeWhileLoading();
        // The held load runs only now, and idling delivers its result to the closed screen.
        loads.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        // Saving from a fresh editor and closing it at once must still end with a toast.
        launch(ProfileEditActivity.class).findViewById(R.id.button_edit).performClick();
        closeWhileLoading();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }
}
