/*
 * Tab container that starts AcSpecialOffer as its first child under the fixed id
 * SPECIALTY_OFFER_TAB, through TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class SpecialOfferGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("SPECIALTY_OFFER_TAB",
                new Intent(this, AcSpecialOffer.class));
    }

}
