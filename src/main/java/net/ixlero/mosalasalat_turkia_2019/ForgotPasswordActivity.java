/*
 * Lets a user ask the server for the password of an e-mail address. Tapping the send button checks
 * for a network first and only then calls submitEmail. submitEmail posts the typed address to the
 * post_forgot_password endpoint and registers two callback objects on the request. The shared
 * progressDialog is shown by one callback, dismissed by another and dismissed again in onDestroy,
 * and the server's reply is shown as a long toast.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.c.a.b.a_2;
import com.c.a.c.d;
import com.c.a.c.e;

import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send the password of an e-mail address, and shows its answer.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    EditText emailField;
    Button sendButton;
    /**
     * Created once in onCreate and reused for every request, so repeated taps show and dismiss the
     * same dialog.
     */
    ProgressDialog progressDialog;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        progressDialog = new ProgressDialog(this);
        emailField = findViewById(R.id.editText_email_forgot);
        sendButton = findViewById(R.id.button_send_forgot);

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a connection no request is built, and the user only sees the network_msg
                // toast.
                if (AdUtils.isNetworkAvailable(ForgotPasswordActivity.this)) {
                    submitEmail();
                } else {
                    showToast(getString(R.string.network_msg));
                }
            }
        });
    }

    public void submitEmail() {

        // The URL is SERVER_URL followed by post_forgot_password. The only form field is "email",
        // holding the field's text as typed, an empty field included.
        d request = d.b(AppConfig.SERVER_URL + "post_forgot_password");
        request.a("POST").a(120).a(new a_2(2))
                .a("email", emailField.getText().toString());

        request.a(new e() {

            @Override
            public void a() {
                // Shows the loading dialog; the b() callback below dismisses it.
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
            }

            @Override
            public void a(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void b() {
                progressDialog.dismiss();
            }

        }).a(new com.c.a.d.d() {

            @Override
            public void a(JSONObject jsonObject) throws JSONException {
                // Expects a reply shaped like {"ALL_IN_ONE_VIDEO":[{"msg":"..."}]} and shows the
                // msg of the first element, whatever it says. A missing array, element or msg key
                // throws JSONException out of this callback.
                showToast(jsonObject.getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0).getString("msg"));
            }

            @Override
            public void b(JSONObject jsonObject) {
            }

            @Override
            public void a(JSONException e) {
            }
        }).c();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying up when the screen is closed while a
        // request is still running.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
