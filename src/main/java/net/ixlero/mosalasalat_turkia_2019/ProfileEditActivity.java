/*
 * Lets the user change name, email, phone and password and posts them with the saved user id to a
 * profile-update endpoint. onCreate pre-fills name, email and phone from the u_name, u_email and
 * u_phone extras that ProfileActivity sends. The edit button calls submitUpdate only when the
 * network is available. submitUpdate attaches callbacks that call showProgress and hideProgress,
 * plus a JSON handler that stores the status in the static AppConfig.replySuccess, keeps any
 * server message and calls finishWithMessage, which toasts and closes the screen.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.c.a.b.a_2;
import com.c.a.c.d;
import com.c.a.c.e;

import java.io.File;

import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Holds the server's msg text. It is set only when the reply contains msg, and
     * finishWithMessage shows it.
     */
    String message;
    MyApplication app;
    ProgressDialog progressDialog;

    EditText nameField;
    EditText emailField;
    EditText phoneField;
    EditText passwordField;
    Button editButton;

    /**
     * Values passed in by ProfileActivity; a missing extra gives null, which setText shows as
     * empty text.
     */
    String oldName;
    String oldEmail;
    String oldPhone;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar_profile);
        toolbar.setTitle(getString(R.string.profile_edit_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        app = MyApplication.getInstance();
        // Created once here and reused for every submit, so showProgress, hideProgress and
        // onDestroy can use it without a null check.
        progressDialog = new ProgressDialog(ProfileEditActivity.this);

        Intent intent = getIntent();
        oldName = intent.getStringExtra("u_name");
        oldEmail = intent.getStringExtra("u_email");
        oldPhone = intent.getStringExtra("u_phone");

        nameField = (EditText) findViewById(R.id.textView_name_profile);
        emailField = (EditText) findViewById(R.id.textView_email_profile);
        phoneField = (EditText) findViewById(R.id.textView_phone_profile);
        passwordField = (EditText) findViewById(R.id.textView_pass);
        editButton = (Button) findViewById(R.id.button_edit);

        nameField.setText(oldName);
        emailField.setText(oldEmail);
        phoneField.setText(oldPhone);

        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Offline taps only show a toast; no request is built.
                if (AdUtils.isNetworkAvailable(ProfileEditActivity.this)) {
                    submitUpdate();
                } else {
                    showToast(getString(R.string.network_msg));
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void submitUpdate() {

        d request = d.b("http://www.videos.example/videohd/api/post_user_profile_update");
        // Field text is read when submitUpdate runs, so the request carries what the fields hold
        // at tap time; the password goes exactly as typed, even when empty.
        request.a("POST").a(120).a(new a_2(2))
                .a("user_id", app.getSavedUserId())
                .a("name", nameField.getText().toString())
                .a("email", emailField.getText().toString())
                .a("password", passwordField.getText().toString())
                .a("phone", phoneField.getText().toString());

        request.a(new com.c.a.c.a_2() {

            @Override
            public void a(File file, long sentSize, long totalSize) {

            }
        }).a(new e() {

            @Override
            public void a() {
                showProgress();
            }

            @Override
            public void a(Exception e) {
                // This handler logs the error and shows the network message but does not finish
                // the activity.
                e.printStackTrace();
                showToast(getString(R.string.network_msg));
            }

            @Override
            public void b() {
                hideProgress();
            }

        }).a(new com.c.a.d.d() {

            @Override
            public void a(JSONObject jsonObject) throws JSONException {

                // Only the first element of ALL_IN_ONE_VIDEO is read. An empty array or a missing
                // success value throws JSONException out of this method.
                JSONObject childObject = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);

                // Both branches store success in the static AppConfig.replySuccess, which
                // SignInActivity also writes; only the msg branch updates message.
                if (childObject.has("msg")) {
                    message = childObject.getString("msg");
                    AppConfig.replySuccess = childObject.getInt("success");
                } else {
                    AppConfig.replySuccess = childObject.getInt("success");
                }

                // Called whatever the success value is, so the screen closes on either outcome
                // after toasting message.
                finishWithMessage();
            }

            @Override
            public void b(JSONObject jsonObject) {

            }

            @Override
            public void a(JSONException e) {

            }
        }).c();

    }

    public void finishWithMessage() {
        showToast(message);
        finish();
    }

    public void showProgress() {
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        // Cancelable, unlike ProfileActivity's dialog, so the user can hide it while the request
        // is still running.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // progressDialog is always non-null here because onCreate creates it.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
