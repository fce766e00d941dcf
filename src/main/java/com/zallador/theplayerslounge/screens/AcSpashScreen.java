package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.zallador.theplayerslounge.R;

/**
 * Shows the splash layout for SLEEP_TIME seconds, then opens AcTabMenu and finishes.
 */
public class AcSpashScreen extends BaseActivity{
	private static long SLEEP_TIME = 3;
	private IntentLauncher launcher;

    protected void onCreate(Bundle b) {

        super.onCreate(b);
        setContentView(R.layout.ac_splash_screen);
        final ImageView view = findViewById(R.id.imagev);
        // Runs before every draw and stores the image's measured size in AcTabMenu. Returning true
        // lets the draw go ahead.
        view.getViewTreeObserver().addOnPreDrawListener(() -> {
            AcTabMenu.imageHeight = view.getMeasuredHeight();
            AcTabMenu.imageWidth = view.getMeasuredWidth();
            return true;
        });

        Bundle extras = getIntent().getExtras();
        if( extras != null)
            {
            // A "payload" extra from the launch intent is handed to AcTabMenu before the tab menu
            // starts.
            String payload = extras.getString("payload");
            if(payload != null)
                {
                AcTabMenu.pushPayload = payload;
                }
            }

        launcher = new IntentLauncher();
        launcher.start();
    }

    @Override
    protected void onDestroy() {
        // A splash closed or recreated during the wait launches nothing; a new one starts its own wait.
        launcher.interrupt();
        super.onDestroy();
    }

    private class IntentLauncher extends Thread {
        /**
         * Sleep for some time and than start new activity.
         */
        @Override
        public void run() {
            // 3 × 1000 = 3000 ms. An interrupted sleep (the splash was destroyed) launches nothing.
            try {
                // Sleeping
                Thread.sleep(SLEEP_TIME*1000);
            } catch (Exception e) {
                return;
            }

            // Start main activity

             Intent intent = new Intent(AcSpashScreen.this, AcTabMenu.class);
            AcSpashScreen.this.startActivity(intent);
            AcSpashScreen.this.finish();

        }
    }

}
