/*
 * Application subclass that, at process start, replaces the four default typefaces with one
 * bundled font and keeps a static application context. It then reuses a push registration id
 * cached in private preferences when that id matches the current version code and has not passed
 * its stored expiry. Otherwise it registers with Google Cloud Messaging on a background task and
 * caches the new id, version code and expiry. Any exception during startup is logged and swallowed
 * before super.onCreate runs.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.FontOverride;
import com.zallador.theplayerslounge.utilities.Logger;

import java.io.IOException;

public class DroidApplication extends Application {

    /**
     * Set in onCreate, so getAppContext returns null until the application has been created.
     */
    private static Context context;
    GoogleCloudMessaging gcm;
    String regid;
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
    SharedPreferences sharedPrefs;
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public static Context getAppContext() {
        return context;
    }

    GlobalConfigManager config;

    @Override
    public void onCreate() {
        try {

            FontOverride.setDefaultFont(this, "DEFAULT", "helveticaneue.ttf");
            FontOverride.setDefaultFont(this, "MONOSPACE", "helveticaneue.ttf");
            FontOverride.setDefaultFont(this, "SERIF", "helveticaneue.ttf");
            FontOverride.setDefaultFont(this, "SANS_SERIF", "helveticaneue.ttf");

            Logger.error("Suma oncreate");

            // The preferences must be opened before getRegistrationId and isRegistrationExpired
            // run, because both read them through this field.
            sharedPrefs = getSharedPreferences("DOXIMITY_DOXIMITY_CONFIG", Context.MODE_PRIVATE);
            DroidApplication.context = getApplicationContext();
            regid = getRegistrationId(context);
            // An empty id means there is no usable cache: it is missing, stale after a version
            // change, or expired. That case starts a new registration.
            if (regid.length() == 0) {
                getRegId();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        super.onCreate();
    }

    public void getRegId() {

        // gcm.register is a blocking network call, so it runs on an AsyncTask worker thread rather
        // than the main thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(PROJECT_NUMBER);
                    msg = "Device registered, registration ID=" + regid;
                    Log.i("GCM", "Device registered");

                    int appVersion = 0;
                    try {
                        appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the version code cannot be read, nothing is saved, so the next start
                        // registers again even though regid already holds the new id.
                        return "";
                    }

                    // These three entries are exactly what getRegistrationId checks later. The
                    // expiry is now plus 7*24*60*60*1000 = 604,800,000 ms, which is seven days.
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt("appversion", appVersion);
                    editor.putString("gcmregid", regid);
                    // registration is considered valid for one week
                    editor.putLong("GcmExpiry", System.currentTimeMillis() + (long) 7 * 24 * 60 * 60 * 1000);
                    editor.commit();
                } catch (IOException ex) {
                    // On a network failure nothing is stored, so the cached values stay as they
                    // were and the next start tries again.
                    msg = "Error :" + ex.getMessage();
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);

    }

    /**
     * Returns the cached id only when it is non-empty, its stored version equals the installed
     * versionCode, and it has not expired. Every other case returns an empty string.
     */
    private String getRegistrationId(Context context) {

        SharedPreferences prefs = sharedPrefs;
        String registeredRegId = prefs.getString("gcmregid", "");
        if (registeredRegId.length() == 0) {
            return "";
        }
        int registeredVersion = prefs.getInt("appversion", Integer.MIN_VALUE);
        int currentVersion = 0;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            Log.v("inf", "App version changed or registration expired.");
            return "";
        }

        return registeredRegId;
    }

    private boolean isRegistrationExpired() {
        SharedPreferences prefs = sharedPrefs;
        // A missing expiry defaults to -1, so any current time counts as expired. For example,
        // with 5,000 stored and a current time of 5,001, this returns true.
        long expirationTime = prefs.getLong("GcmExpiry", -1);

        return System.currentTimeMillis() > expirationTime;

    }

    public static String getFrameWorkVersion() {
        return "5.0.0.0a";
    }

}
