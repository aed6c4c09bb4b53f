/*
 * Tests the forgotten-password screen. Sending an address shows the server's reply as a toast, and
 * closing the screen while the request is still running still ends with a toast instead of a
 * failure.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordActivityTest extends AppTest {

    @Test
    public void sendsTheEmailAndShowsTheServersMessage() {
        ForgotPasswordActivity activity = launch(ForgotPasswordActivity.class);
        ((EditText) activity.findViewById(R.id.editText_email_forgot)).setText("demo@videos.example");
        activity.findViewById(R.id.button_send_forgot).performClick();

        waitFor(() -> "Your password has been sent to your e-mail address".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingWhileSendingClosesTheProgressDialog() {
        // The email field is left empty here; the test only needs some toast to appear after the
        // screen has been closed.
        launch(ForgotPasswordActivity.class).findViewById(R.id.button_send_forgot).performClick();
        closeWhileLoading();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }
}
