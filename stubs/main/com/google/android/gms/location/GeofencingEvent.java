// Stand-in for Play services' GeofencingEvent: reads back the fences that LocationClient.reportPosition put in the intent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {

	private final Intent intent;

	private GeofencingEvent(Intent intent) {
		this.intent = intent;
	}

	public static GeofencingEvent fromIntent(Intent intent) {
		return new GeofencingEvent(intent);
	}

	public List<Geofence> getTriggeringGeofences() {
		List<Geofence> fences = new ArrayList<Geofence>();
		String[] ids = intent.getStringArrayExtra(LocationClient.EXTRA_FENCE_IDS);
		synchronized (LocationClient.FENCES) {
			for (String id : ids) {
				// Fences are looked up in LocationClient's live map, so fences removed since
				// sending are dropped.
				Geofence fence = LocationClient.FENCES.get(id);
				if (fence != null) {
					fences.add(fence);
				}
			}
		}
		return fences;
	}
}
