/*
 * Keeps the sign-in state and the remembered sign-in form in the private SharedPreferences file
 * "user", reached through the static instance. onCreate sets instance and preferences before any
 * screen runs, so activities can use getInstance and the accessors. Each setter writes with apply,
 * which updates the in-memory values at once and saves to disk in the background.
 */
package net.ixlero.mosalasalat_turkia_2019;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: it keeps the signed-in user and the remembered sign-in form.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private SharedPreferences preferences;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences("user", MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Defaults to false when nothing has been saved yet.
        return preferences.getBoolean("IsLoggedIn", false);
    }

    public void setIsLogin(boolean isLogin) {
        preferences.edit().putBoolean("IsLoggedIn", isLogin).apply();
    }

    public void saveLogin(String userId, String userName, String email) {
        preferences.edit().putString("user_id", userId).putString("user_name", userName)
                .putString("email", email).apply();
    }

    // not getUserId(): Context already has a (hidden) getUserId() that returns an int
    public String getSavedUserId() {
        // Like the other string getters, returns the empty string when the key was never saved.
        return preferences.getString("user_id", "");
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public boolean isRemember() {
        return preferences.getBoolean("IsRemember", false);
    }

    public void setIsRemember(boolean isRemember) {
        preferences.edit().putBoolean("IsRemember", isRemember).apply();
    }

    /**
     * Stored as given, in the same file as the sign-in state; setIsRemember keeps the flag
     * separately.
     */
    public void saveRemember(String email, String password) {
        preferences.edit().putString("remember_email", email).putString("remember_password", password).apply();
    }

    public String getRememberEmail() {
        return preferences.getString("remember_email", "");
    }

    public String getRememberPassword() {
        return preferences.getString("remember_password", "");
    }
}
