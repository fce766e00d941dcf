/*
 * Tab container that starts AcInfo as its first child, under INFO_TAB plus a timestamp, through
 * TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class InfoTabGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("INFO_TAB",
                new Intent(this, AcInfo.class));

    }

}
