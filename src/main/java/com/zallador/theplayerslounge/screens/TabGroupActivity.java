/*
 * ActivityGroup base for each tab that hosts a stack of child activities inside one window.
 * startChildActivity launches a child through the LocalActivityManager, records its id and shows
 * its decor view, while finishFromChild pops the top child and shows the one beneath it again. A
 * static foreground flag, shared by all tab groups, resets AcHome.hasRegistered when the app comes
 * back after being stopped. Back presses on any tab except the first return to tab 0, and QR scan
 * results are forwarded to AcCheckIn.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.zxing.integration.android.IntentIntegrator;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.utilities.Logger;

import java.util.ArrayList;

public class TabGroupActivity extends ActivityGroup {
    static GlobalConfigManager config;
    /**
     * Ids of the started children in launch order; the last entry is the child on screen.
     */
    private ArrayList<String> mIdList;
    /**
     * Static, so every tab group shares it. onStop clears it, and the next onResume in any group
     * sets it and resets AcHome.hasRegistered once.
     */
    private static Boolean isForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the list the first time.
        if (mIdList == null)
            mIdList = new ArrayList<String>();
        config = new GlobalConfigManager(this);

    }

    @Override
    public void onBackPressed() {

        // On the first tab the default back handling runs. On any other tab, back only switches to
        // tab 0 and calls activeButton(0).
        if (AcTabMenu.tabHost.getCurrentTab() == 0) {
            super.onBackPressed();
        } else {
            AcTabMenu.tabHost.setCurrentTab(0);
            AcTabMenu.activeButton(0);

        }
    }

    @Override
    public void onPause() {
        Logger.info("PAUSED");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.info("RESSSSUUUME: isForeground?" + isForeground);

        if (!isForeground) {
            isForeground = true;
            AcHome.hasRegistered = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        Logger.info("STOOP");
        isForeground = false;
        super.onStop();
    }

    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int length = mIdList.size();

        // With one child or none, finishing that child finishes the whole group.
        if (length < 2) {
            finish();
            return;
        }

        // With ids [A, B, C], C is destroyed and removed, then B is restarted with its own stored
        // intent and shown.
        manager.destroyActivity(mIdList.get(length - 1), true);
        mIdList.remove(length - 1);
        final String id = mIdList.get(length - 2);

        Window window = manager.startActivity(id, manager.getActivity(id)
                .getIntent());
        setContentView(window.getDecorView());
    }

    public void startChildActivity(String id, Intent intent) {
        Window window = null;
        // All other tabs get a unique id so every launch starts a new child
        if (!"HOME_TAB".equalsIgnoreCase(id)
                && !"SERVICE_TAB".equalsIgnoreCase(id)
                && !"SPECIALTY_OFFER_TAB".equalsIgnoreCase(id)
                && !"BOOKING_TAB".equalsIgnoreCase(id))
            id += System.currentTimeMillis();
        // Other ids carry the current millisecond count, so opening INFO_TAB twice gives two
        // separate children. The four fixed ids use the same id every time. A child is pushed onto
        // the stack only if a window comes back.
        window = getLocalActivityManager().startActivity(id, intent);
        if (window != null) {
            mIdList.add(id);
            setContentView(window.getDecorView());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only scanner results are handled. The SCAN_RESULT text goes to the static
        // AcCheckIn.Instance, which must already exist.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentIntegrator.parseActivityResult(resultCode, intent);
            if (resultCode == RESULT_OK) {
                final String contents = intent.getStringExtra("SCAN_RESULT");
                AcCheckIn.Instance.checkInWithQRCodeScan(contents);

            }


        }
    }
}
