/*
 * Tab container that starts AcGallery as its first child, under GALLERY_TAB plus a timestamp,
 * through TabGroupActivity.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class GalleryGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("GALLERY_TAB", new Intent(this, AcGallery.class));

    }

}
