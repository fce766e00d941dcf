/*
 * Tab container that starts AcServices as its first child under the fixed id SERVICE_TAB, through
 * TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class ServiceGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("SERVICE_TAB",
                new Intent(this, AcServices.class));

    }

}
