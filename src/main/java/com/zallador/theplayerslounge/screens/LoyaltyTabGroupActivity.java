/*
 * Tab container that starts AcCheckIn as its first child, under LOYALTY_TAB plus a timestamp,
 * through TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class LoyaltyTabGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("LOYALTY_TAB",
                new Intent(this, AcCheckIn.class));

    }

}
