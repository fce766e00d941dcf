/*
 * Tab container that starts AcRecommendFriend as its first child, under SHARE_TAB plus a
 * timestamp, through TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class ShareTabGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("SHARE_TAB",
                new Intent(this, AcRecommendFriend.class));

    }

}
