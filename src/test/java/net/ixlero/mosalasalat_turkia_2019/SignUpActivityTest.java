/*
 * Tests registration. A new user is stored on the server, the screen returns to sign-in with a
 * toast, and the new profile can be read back by id. An email that is already taken shows the
 * server's message and stays on the screen, a phone number that is too long is refused on the
 * field, and closing the screen during a request ends quietly.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends AppTest {

    /**
     * Launches a fresh sign-up screen on each call, fills all four fields and presses submit.
     */
    private SignUpActivity register(String name, String email, String password, String phone) {
        SignUpActivity activity = launch(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.editText_name_register)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_email_register)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_password_register)).setText(password);
        ((EditText) activity.findViewById(R.id.editText_phoneNo_register)).setText(phone);
        activity.findViewById(R.id.button_submit).performClick();
        return activity;
    }

    @Test
    public void newUserIsRegisteredAndSentBackToSignIn() throws Exception {
        SignUpActivity activity = register("Layla Demir", "layla@videos.example", "secret1", "0555123456");

        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The new account is read back as id 2, the next after the demo user's id 1.
        JSONObject user = new JSONObject(AdUtils.fetchText(AppConfig.SERVER_URL + "get_user_profile?id=2"))
                .getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);
        assertEquals("Layla Demir", user.getString("name"));
        assertEquals("0555123456", user.getString("phone"));
    }

    @Test
    public void takenEmailShowsTheServersMessageAndStays() {
        SignUpActivity activity = register("Someone", "demo@videos.example", "secret1", "0555");

        waitFor(() -> "This e-mail address is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingWhileRegisteringClosesTheProgressDialog() {
        register("Someone", "demo@videos.example", "secret1", "0555");
        closeWhileLoading();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void phoneOfMoreThanFourteenCharactersIsRefused() {
        // The phone number has 15 characters, one more than the 14 allowed.
        SignUpActivity activity = register("Someone", "someone@videos.example", "secret1", "012345678901234");

        assertEquals("Enter valid Phone Number",
                ((EditText) activity.findViewById(R.id.editText_phoneNo_register)).getError().toString());
        // No toast appears, so the refused form was never sent.
        assertEquals(null, ShadowToast.getLatestToast());
    }
}
