/*
 * Tab container that starts AcAppointmentHistoy as its first child, under HISTORY_TAB plus a
 * timestamp, through TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class HistoryTabGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("HISTORY_TAB",
                new Intent(this, AcAppointmentHistoy.class));

    }

}
