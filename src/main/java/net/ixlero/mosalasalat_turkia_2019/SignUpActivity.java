/*
 * Runs the registration screen. A tap on the submit button asks the Saripaar validator to check
 * the annotated fields, and it answers through onValidationFailed or onValidationSucceeded. On
 * success, and only with a network present, the field values go to a request builder for the
 * register URL. Its JSON reply is parsed into serverMessage and the shared AppConfig.replySuccess
 * flag, which handleRegisterResult reads to either keep the form or move to sign-in. The progress
 * dialog is built in onCreate, then shown and dismissed from the request's callback object.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements Validator.ValidationListener {

    String userName, userEmail, userPassword, userPhone, serverMessage;
    ProgressDialog progressDialog;
    private Validator validator;
    /**
     * The order values set the sequence in which rules run. The listener takes one view and one
     * rule, so each failed validate call reports a single failure.
     */
    @Required(order = 1)
    EditText nameField;
    @Required(order = 2)
    @Email(order = 3, message = "Please Check and Enter a valid Email Address")
    EditText emailField;
    @Required(order = 4)
    @TextRule(order = 6, minLength = 4, message = "Enter a Password Correctly")
    @Password(order = 5, message = "Enter a Valid Password")
    EditText passwordField;
    @Required(order = 7)
    @TextRule(order = 8, minLength = 0, maxLength = 14, message = "Enter valid Phone Number")
    EditText phoneField;
    Button submitButton;
    TextView loginLink;

    @Override
    public void onValidationFailed(View view, Rule<?> failedRule) {

        // The text comes from the failing annotation, e.g. a 15-character phone number yields
        // "Enter valid Phone Number".
        String err_Message = failedRule.getFailureMessage();
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(err_Message);
        } else {
            Toast.makeText(this, "Record Not Saved", Toast.LENGTH_SHORT).show();

        }

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void submitRegistration() {

        // Spaces in the name become %20, e.g. "Ali Can" becomes "Ali%20Can"; the other fields are
        // sent as typed.
        userName = nameField.getText().toString().replace(" ", "%20");
        userEmail = emailField.getText().toString();
        userPassword = passwordField.getText().toString();
        userPhone = phoneField.getText().toString();
        com.c.a.c.d uploadRequest = com.c.a.c.d.b("http://www.videos.example/videohd/api/post_user_register");
        uploadRequest.a("POST")
                .a(120)
                .a(new a_2(2))
                .a("name", userName)
                .a("email", userEmail)
                .a("password", userPassword)
                .a("phone", userPhone);

        uploadRequest.a(new com.c.a.c.a_2() {
            @Override
            public void a(File uploadedFile, long uploadedBytes, long totalBytes) {

            }
        }).a(new e() {
            @Override
            public void a(Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void a() {

                // Shows the progress dialog from the callback object.
                showProgress();

            }

            @Override
            public void b() {
                hideProgress();

            }
        }).a(new com.c.a.d.d() {
            @Override
            public void a(JSONObject jsonObject) throws JSONException {

                // Only the first element of the "ALL_IN_ONE_VIDEO" array is used; getJSONArray
                // throws JSONException if that key is missing.
                JSONArray jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");
                JSONObject objJson = jsonArray.getJSONObject(0);
                // Without "msg", serverMessage keeps whatever an earlier reply set, or null if
                // none did.
                if (objJson.has("msg")) {
                    serverMessage = objJson.getString("msg");
                    // replySuccess is a static field of AppConfig, so it is shared beyond this
                    // screen; handleRegisterResult reads it right after this.
                    AppConfig.replySuccess = objJson.getInt("success");
                } else {
                    AppConfig.replySuccess = objJson.getInt("success");


                }

                handleRegisterResult();
            }

            @Override
            public void b(JSONObject jsonObject) {

            }

            @Override
            public void a(JSONException e) {

            }
        }).c();


    }

    public void handleRegisterResult() {
        // 0 keeps the user on the form to correct the input; any other value, e.g. 1, leads to the
        // sign-in screen.
        if (AppConfig.replySuccess == 0) {
            showToast(serverMessage);
        } else {
            showToast(serverMessage);
            Intent i = new Intent(getApplicationContext(), SignInActivity.class);
            // finish() below removes this screen, so Back from sign-in does not return to the
            // form.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        }
    }

    public void showProgress() {
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        progressDialog = new ProgressDialog(this);
        nameField = (EditText) findViewById(R.id.editText_name_register);
        emailField = (EditText) findViewById(R.id.editText_email_register);
        passwordField = (EditText) findViewById(R.id.editText_password_register);
        phoneField = (EditText) findViewById(R.id.editText_phoneNo_register);
        submitButton = (Button) findViewById(R.id.button_submit);
        loginLink = (TextView) findViewById(R.id.textView_login_register);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        });
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created at the end of onCreate; clicks cannot arrive before onCreate returns, so
        // validator is set by the first tap.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        userName = nameField.getText().toString().replace(" ", "%20");
        userEmail = emailField.getText().toString();
        userPassword = passwordField.getText().toString();
        userPhone = phoneField.getText().toString();
        // With no network, only a toast is shown and no request is built.
        if (AdUtils.isNetworkAvailable(SignUpActivity.this)) {
            // the screen is closed in handleRegisterResult once the server accepts the registration
            submitRegistration();
        } else {
            showToast(getString(R.string.network_msg));
        }

    }


}
