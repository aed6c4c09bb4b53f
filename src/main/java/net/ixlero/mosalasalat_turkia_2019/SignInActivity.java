/*
 * Signs a user in by email and password, with buttons for registration, password recovery and
 * skipping to the main screen. The login button runs Saripaar validation on the annotated fields.
 * onValidationSucceeded saves or clears the remember-me choice and, when online, calls
 * submitLogin, which posts the credentials and hands the JSON reply to onLoginSuccess. A success
 * code of 0 shows the server message. Any other value marks the user as logged in within
 * MyApplication and goes either back to VideoPlay, when the isfromdetail extra was set, or to
 * MainActivity after closing the earlier screens.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.c.a.b.a_2;
import com.c.a.c.e;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.io.File;

import net.pelveno.util.AdUtils;
import net.pelveno.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * The order values make Saripaar check the email rules (1, 2) before the password rules (3 to
     * 5); TextRule requires at least 4 characters.
     */
    @Password(order = 4, message = "Enter a Valid Password")
    @Required(order = 3)
    @TextRule(order = 5, minLength = 4, message = "Enter a Password Correctly")
    EditText passwordField;

    @Email(order = 2, message = "Please Check and Enter a valid Email Address")
    @Required(order = 1)
    EditText emailField;

    Button loginButton;
    Button registerButton;
    Button forgotButton;
    Button skipButton;

    MyApplication app;

    String email;
    String password;
    /**
     * The server's msg text. It is set only when the reply has msg, and onLoginSuccess shows it
     * when success is 0.
     */
    String message;
    String userName;
    String userId;
    CheckBox rememberCheck;
    ProgressDialog progressDialog;

    /**
     * Read from the isfromdetail and isvideoid extras; together they decide where a successful
     * login leads.
     */
    boolean fromDetail;
    String videoId;

    private Validator validator;


    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // A failing EditText gets focus and an inline error; any other view falls back to a short
        // toast.
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void submitLogin() {

        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        com.c.a.c.d request = com.c.a.c.d.b("http://www.videos.example/videohd/api/post_user_login");
        request.a("POST").a(120).a(new a_2(2))
                .a("email", email)
                .a("password", password);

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
                // Exceptions are only logged here, with no toast to the user.
                e.printStackTrace();
            }

            @Override
            public void b() {
                hideProgress();
            }

        }).a(new com.c.a.d.d() {

            @Override
            public void a(JSONObject jsonObject) throws JSONException {

                // Only the first array element is read. A reply with msg stores only the message
                // and success code, while name, user_id and email are read only from a reply
                // without msg.
                JSONObject childObject = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO").getJSONObject(0);

                if (childObject.has("msg")) {
                    message = childObject.getString("msg");
                    AppConfig.replySuccess = childObject.getInt("success");
                } else {
                    AppConfig.replySuccess = childObject.getInt("success");
                    userName = childObject.getString("name");
                    userId = childObject.getString("user_id");
                    email = childObject.getString("email");
                }

                // Called for both outcomes; onLoginSuccess branches on the success code stored
                // just above.
                onLoginSuccess();

            }

            @Override
            public void b(JSONObject jsonObject) {
                Toast.makeText(SignInActivity.this, "Login failed", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void a(JSONException e) {

            }
        }).c();

    }

    public void onLoginSuccess() {

        // replySuccess is a static field that ProfileEditActivity also writes; the reply handler
        // sets it just before this call. A value of 0 keeps the user on this screen.
        if (AppConfig.replySuccess == 0) {
            showToast(message);
        } else {
            app.setIsLogin(true);
            // Relies on userId, userName and email, which are set only in the no-msg branch of the
            // reply handler.
            app.saveLogin(userId, userName, email);

            if (fromDetail) {

                Intent intent = new Intent(SignInActivity.this, VideoPlay.class);
                intent.putExtra("isvideoid", videoId);
                // With CLEAR_TOP, an existing VideoPlay in the task is reused and the activities
                // above it are closed; the video id goes back as isvideoid.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            } else {
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from MainActivity does not return to the earlier screens.
                ActivityCompat.finishAffinity(SignInActivity.this);
                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    public void showProgress() {
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Always non-null, because onCreate creates it before any request can start.
        progressDialog.dismiss();
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        app = MyApplication.getInstance();

        registerButton = (Button) findViewById(R.id.button_register_login_activity);
        loginButton = (Button) findViewById(R.id.button_login_activity);
        forgotButton = (Button) findViewById(R.id.button_forgotPassword_login_activity);
        skipButton = (Button) findViewById(R.id.button_skip_login_activity);

        progressDialog = new ProgressDialog(SignInActivity.this);

        emailField = (EditText) findViewById(R.id.editText_email_login_activity);
        passwordField = (EditText) findViewById(R.id.editText_password_login_activity);
        rememberCheck = (CheckBox) findViewById(R.id.checkBox);

        Intent intent = getIntent();
        fromDetail = intent.getBooleanExtra("isfromdetail", false);
        videoId = intent.getStringExtra("isvideoid");

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        forgotButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                SignInActivity.this.finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validator.validate();
            }
        });

        // Remembered credentials fill the fields, and the checkbox starts checked to match.
        if (app.isRemember()) {
            rememberCheck.setChecked(true);
            emailField.setText(app.getRememberEmail());
            passwordField.setText(app.getRememberPassword());
        }

        // Created after the login listener is set; the listener only runs on a click, which comes
        // after onCreate returns.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        // The remember choice is saved on every successful validation, even when no request is
        // sent because the network is down.
        if (rememberCheck.isChecked()) {
            app.setIsRemember(true);
            app.saveRemember(email, password);
        } else {
            app.setIsRemember(false);
        }

        if (AdUtils.isNetworkAvailable(SignInActivity.this)) {
            submitLogin();
        } else {
            showToast(getString(R.string.network_msg));
        }

    }
}
