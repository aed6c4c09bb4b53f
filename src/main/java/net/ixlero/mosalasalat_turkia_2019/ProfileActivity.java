/*
 * Shows the name, email and phone of the user whose id the application has saved, fetched once
 * each time the screen is created. onCreate sets up the toolbar and views, then starts
 * ProfileLoadTask only when the network is available. The task shows a non-cancelable
 * ProgressDialog, downloads the profile text on a background thread and fills the three text views
 * from the JSON. The edit button hands whatever the views hold at click time to
 * ProfileEditActivity as extras.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.pelveno.util.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity  {

    Toolbar toolbar;
    MyApplication app;
    TextView nameView;
    TextView emailView;
    TextView phoneView;
    Button editButton;
    /**
     * Created only in ProfileLoadTask.onPreExecute, so it stays null when no load was started;
     * both places that dismiss it check for that.
     */
    ProgressDialog dialog;

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar_profile);
        toolbar.setTitle(getString(R.string.profile_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor exists from Lollipop (API 21) on, so older devices skip the tinting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        app = MyApplication.getInstance();

        nameView = (TextView) findViewById(R.id.textView_name_profile);
        emailView = (TextView) findViewById(R.id.textView_email_profile);
        phoneView = (TextView) findViewById(R.id.textView_phone_profile);

        editButton = (Button) findViewById(R.id.button_edit);

        // Without a network no task runs, the dialog is never created, and the views keep their
        // layout text.
        if (AdUtils.isNetworkAvailable(this)) {
            new ProfileLoadTask().execute("http://www.videos.example/videohd/api/get_user_profile?id=" + app.getSavedUserId());
        } else {
            showToast(getString(R.string.network_msg));
        }

        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(ProfileActivity.this, ProfileEditActivity.class);
                // These extra keys must match the ones ProfileEditActivity reads in its onCreate;
                // if the load failed or never ran, the layout's own text is sent.
                intent.putExtra("u_name", nameView.getText().toString());
                intent.putExtra("u_email", emailView.getText().toString());
                intent.putExtra("u_phone", phoneView.getText().toString());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // dialog is null if no load was started; dismissing it here keeps its window from
        // outliving the activity when it is destroyed mid-load.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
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

    private class ProfileLoadTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs off the UI thread. address[0] is the full URL built in onCreate, and whatever
         * AdUtils.fetchText returns goes to onPostExecute.
         */
        protected String doInBackground(String... address) {

            String profileString = AdUtils.fetchText(address[0]);

            return profileString;
        }

        protected void onPostExecute(String profileString) {

            super.onPostExecute(profileString);

            // isShowing avoids a second dismiss when onDestroy has already closed the dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A null or empty body counts as no data and shows a toast instead of being parsed.
            if (profileString != null && profileString.length() != 0) {

                JSONObject jsonObject;
                JSONArray jsonArray;

                try {
                    jsonObject = new JSONObject(profileString);
                    jsonArray = jsonObject.getJSONArray("ALL_IN_ONE_VIDEO");


                    // Each entry overwrites the same three views, so with several entries the last
                    // one is shown; an empty array leaves them untouched.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        nameView.setText(childObject.getString("name"));
                        emailView.setText(childObject.getString("email"));
                        phoneView.setText(childObject.getString("phone"));

                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key stops at the failing entry and keeps
                    // whatever was set before it; the error is only logged.
                    e.printStackTrace();
                }

            } else {
                showToast(getString(R.string.no_data_found));
            }
        }

        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new ProgressDialog(ProfileActivity.this);
            dialog.setMessage(getResources().getString(R.string.loading));
            // Not cancelable, so the user cannot dismiss it before the data arrives; onPostExecute
            // closes it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
