/*
 * Tab container that starts AcWebTab as its first child, under WEB_TAB plus a timestamp, through
 * TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class WebTabGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("WEB_TAB",
                new Intent(this, AcWebTab.class));

    }

}
