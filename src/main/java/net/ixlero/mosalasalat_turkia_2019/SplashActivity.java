/*
 * Shows a splash layout for about two seconds on a background thread. It then opens MainActivity
 * if MyApplication reports a logged-in user, or SignInActivity otherwise, and finishes itself
 * either way. onDestroy interrupts that thread.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {

    MyApplication application;
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        application = MyApplication.getInstance();
        thread = new Thread() {

            public void run() {
                try {
                    int waited = 0;
                    // 20 sleeps of 100 ms give the 2000 ms wait.
                    while (waited < 2000) {
                        sleep(100);
                        waited += 100;
                    }

                } catch (InterruptedException e) {
                    // the splash was closed during the wait: no next screen
                    return;
                }
                if (application.isLoggedIn()) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                    // Tells the sign-in screen it was not opened from a detail screen.
                    i.putExtra("isfromdetail", false);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                    finish();
                }

            }
        };
        thread.start();

    }

    @Override
    protected void onDestroy() {
        thread.interrupt();
        super.onDestroy();
    }
}
