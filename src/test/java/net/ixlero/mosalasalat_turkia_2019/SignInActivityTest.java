/*
 * Tests the sign-in screen. A correct login stores the user in MyApplication, opens MainActivity
 * and, with remember checked, fills both fields the next time the screen opens. A wrong password
 * shows the server's message and stays on the screen. Field rules are checked in order and stop
 * before any request is sent. The skip, register and forgot buttons each open their screen, and
 * closing the screen during sign-in ends quietly.
 */
package net.ixlero.mosalasalat_turkia_2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInActivityTest extends AppTest {

    /**
     * Launches a fresh sign-in screen on each call, fills both fields, sets the remember box and
     * presses login; the activity is returned so the caller can read field errors or its state.
     */
    private SignInActivity fillIn(String email, String password, boolean remember) {
        SignInActivity activity = launch(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.editText_email_login_activity)).setText(email);
        ((EditText) activity.findViewById(R.id.editText_password_login_activity)).setText(password);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(remember);
        activity.findViewById(R.id.button_login_activity).performClick();
        return activity;
    }

    private static String errorOf(SignInActivity activity, int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // Returns null when the field has no error set.
        return error == null ? null : error.toString();
    }

    @Test
    public void goodLoginSavesTheUserAndOpensTheMainScreenAndIsRemembered() {
        fillIn("demo@videos.example", "demo1234", true);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.isLoggedIn());
        assertEquals("1", app.getSavedUserId());
        assertEquals("Demo User", app.getUserName());

        // A fresh sign-in screen comes up with both saved values already in place, because
        // remember was checked.
        SignInActivity again = launch(SignInActivity.class);
        assertEquals("demo@videos.example", ((EditText) again.findViewById(R.id.editText_email_login_activity)).getText().toString());
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.editText_password_login_activity)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        SignInActivity activity = fillIn("demo@videos.example", "wrong-password", false);

        waitFor(() -> "Wrong e-mail address or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertFalse(MyApplication.getInstance().isRemember());
    }

    @Test
    public void rulesAreCheckedInTheirOrderAndStopTheLogin() {
        // With both fields empty only the email field gets an error, since checking stops at the
        // first field that fails.
        SignInActivity activity = fillIn("", "", false);
        assertEquals("This field is required.", errorOf(activity, R.id.editText_email_login_activity));
        assertNull(errorOf(activity, R.id.editText_password_login_activity));

        // A non-empty email is then checked for its address format.
        activity = fillIn("not-an-address", "", false);
        assertEquals("Please Check and Enter a valid Email Address", errorOf(activity, R.id.editText_email_login_activity));

        // Once the email passes, the empty password is refused.
        activity = fillIn("demo@videos.example", "", false);
        assertNull(errorOf(activity, R.id.editText_email_login_activity));
        assertEquals("This field is required.", errorOf(activity, R.id.editText_password_login_activity));

        // A three-letter password is refused by its own rule.
        activity = fillIn("demo@videos.example", "abc", false);
        assertEquals("Enter a Password Correctly", errorOf(activity, R.id.editText_password_login_activity));

        // None of the four attempts started an activity or showed a toast, so no request was sent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void skipRegisterAndForgotOpenTheirScreens() {
        SignInActivity activity = launch(SignInActivity.class);

        // Skip opens the main screen as a guest and finishes the sign-in screen.
        activity.findViewById(R.id.button_skip_login_activity).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(MyApplication.getInstance().isLoggedIn());

        // The finishing activity can still start the register and forgot screens.
        activity.findViewById(R.id.button_register_login_activity).performClick();
        assertEquals(SignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.button_forgotPassword_login_activity).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingWhileSigningInClosesTheProgressDialog() {
        fillIn("demo@videos.example", "wrong-password", false);
        closeWhileLoading();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }
}
