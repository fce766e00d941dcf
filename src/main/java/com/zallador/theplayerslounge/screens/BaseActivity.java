/*
 * Base for the tab screens: back returns to AcTabMenu's first tab instead of closing, while
 * ExitApp keeps the plain Activity back behaviour. It also captures the root view as a bitmap,
 * saves it as a PNG in the app's private Images folder and uploads it. A QR scan result returned
 * through onActivityResult is passed on to AcCheckIn.
 */
package com.zallador.theplayerslounge.screens;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zallador.theplayerslounge.network.HttpNetServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends Activity  {



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void onBackPressed() {
		// Subclasses that call super.onBackPressed end up here too.
		AcTabMenu.tabHost.setCurrentTab(0);
		AcTabMenu.activeButton(0);
	}
//////////////////////////////////////// ScreenShot

	//take screenshot
	protected static void ScreenShot(View view ,String descrip, Context ctx) {
		// Any exception thrown by the upload is logged under ImageSnap and not rethrown.
		Uri imageUrl = saveImageToInternalStorage(ctx, getScreenShot(view));
		try {
			HttpNetServices.UploadSS(imageUrl,descrip);
		} catch (Exception e) {
			Log.e("ImageSnap", e.getMessage());
		}
	}
	public static Bitmap getScreenShot(View view) {
		View screenView = view.getRootView();
		// The drawing cache is enabled only around the capture and disabled again afterwards.
		screenView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
		screenView.setDrawingCacheEnabled(false);
		return bitmap;
	}

	public static Uri saveImageToInternalStorage(Context ctx,Bitmap image) {

		// The final file name has the form snap_snap_ddMMyyyy_HHmm.jpg.png, so its time part
		// changes only once a minute.
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String imageFileName = "snap_" + timeStamp + ".jpg";

		// Initialize ContextWrapper
		ContextWrapper wrapper = new ContextWrapper(ctx);

		// Get the Images folder
		File file = wrapper.getDir("Images", MODE_PRIVATE);

		// Target file inside that folder
		file = new File(file, "snap_" + imageFileName + ".png");

		try {
			// Compress and save image
			OutputStream stream = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure, the stack trace is printed and null is returned instead of a
			// Uri.
			return null;
		}
		// Return the saved image url
		return Uri.parse(file.getAbsolutePath());
	}
	//////////////////////////////////////////// ScanQR
	public void ExitApp() {
		// Calls Activity's own back handling and skips the tab-switching override above.
		super.onBackPressed();
	}

	// Scan QR code
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (result != null) {
			// Only a successful scan is used: the SCAN_RESULT text is shown as a toast and passed
			// to AcCheckIn.Instance, which must already exist; results the scanner library does
			// not recognize go to the default handler.
			if(resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				Toast.makeText(this, contents, Toast.LENGTH_SHORT).show();
				AcCheckIn.Instance.checkInWithQRCodeScan(contents);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
