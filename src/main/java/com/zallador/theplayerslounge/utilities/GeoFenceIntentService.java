/*
 * Background handler for geofence events. On an error-free enter transition with a network
 * available, it reports each triggering fence id to the register endpoint along with the app and
 * instance ids carried as extras. Exit transitions and error intents send nothing. Any exception
 * is reported through AcHome.RegisterInfo with code 2.
 */
package com.zallador.theplayerslounge.utilities;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationClient;
import com.zallador.theplayerslounge.network.HttpNetServices;
import com.zallador.theplayerslounge.screens.AcHome;

public class GeoFenceIntentService extends IntentService {

	public GeoFenceIntentService() {
		super("GeoFenceIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if (!LocationClient.hasError(intent)) {

				int transition = LocationClient.getGeofenceTransition(intent);
				if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
					getTransitionString(transition);

					if (UtilitySystem.isConnectedNetwork(this)) {
						GeofencingEvent fences = GeofencingEvent
								.fromIntent(intent);

						// These extras come from the PendingIntent that GeofenceRequestor builds.
						// A missing extra is appended to the URL as the text null.
						String appId = intent.getStringExtra("appid");
						String instanceid = intent.getStringExtra("instanceid");

						// One GET is sent per fence. Entering two fences at once sends two
						// requests, each with its own fenceid.
						for (Geofence currentFence : fences
								.getTriggeringGeofences()) {

							HttpNetServices
									.executeHttpGet("http://api.platform.example/register.aspx?action=geofence&appid="
											+ appId
											+ "&instanceid="
											+ instanceid
											+ "&device=android&fenceid="
											+ currentFence.getRequestId());

						}

					}
				}
			}
		} catch (Exception ex) {
			String appId = intent.getStringExtra("appid");
			String instanceid = intent.getStringExtra("instanceid");

			AcHome.GetInstance().RegisterInfo(appId, instanceid, 2,
					"ERR_GEOFENCE_INTENT_RECEIVE");
			ex.printStackTrace();
		}
	}

	/**
	 * Maps a transition constant to ENTER or EXIT; any other value falls to the default label.
	 */
	private String getTransitionString(int transitionType) {
		switch (transitionType) {
		case Geofence.GEOFENCE_TRANSITION_ENTER:
			return "ENTER";
		case Geofence.GEOFENCE_TRANSITION_EXIT:
			return "EXIT";
		default:
			return "UNKOWNN TRANSITION";
		}
	}
}
