/*
 * Gathers static helpers used by the screens: a connectivity check, a blocking HTTP GET that
 * returns the body as text or null, and two banner builders. The banner builders differ only in
 * the ad request they send. setRtlLayoutDirection is the one instance method, and the constructor
 * keeps nothing from its context.
 */
package net.pelveno.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network and ad helpers shared by the screens.
 */
public class AdUtils {

    // whether the user allowed personalised ads
    public static boolean personalizedAds = false;

    public AdUtils(Context context) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check below
        // treats as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The body of an HTTP GET of url, or null when it fails. */
    public static String fetchText(String url) {
        // Blocks the calling thread, so callers such as VideoPlay's VideoLoader run it on a
        // background thread.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Each timeout is 30 seconds; running out throws an IOException, which becomes
                // null below.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // Any status other than 200, for example 404 or 500, gives null, the same as a
                // failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8192-byte chunks until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                // Decodes the whole body as UTF-8 only after all of it has been read, so a
                // multi-byte character split across two chunks stays intact.
                return body.toString("UTF-8");
            } finally {
                // The finally block also runs on the early null return and on exceptions, so the
                // connection is released on every path.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void showPersonalizedBanner(LinearLayout container, Activity activity) {
        showBanner(container, activity, new AdRequest.Builder().build());
    }

    public static void showNonPersonalizedBanner(LinearLayout container, Activity activity) {
        Bundle extras = new Bundle();
        // "npa" set to "1" is the AdMob extra that asks for non-personalised ads.
        extras.putString("npa", "1");
        showBanner(container, activity, new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    private static void showBanner(LinearLayout container, Activity activity, AdRequest request) {
        AdView adView = new AdView(activity);
        // The view is added to the container before the request loads, so it takes its place in
        // the layout at once.
        container.addView(adView);
        adView.loadAd(request);
    }

    /** Lays the window out right to left, for the Arabic text. */
    public void setRtlLayoutDirection(Window window) {
        window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
}
