// Stand-in for Play services' LocationClient (geofences only); the device's position comes from LocationClient.reportPosition(lat, lng).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * connect() and disconnect() answer the callbacks at once. Added fences are kept (by request id,
 * with their PendingIntent) until removed; reportPosition(lat, lng), called as the device would when
 * it is at that position, sends each fence's PendingIntent whose circle holds the position and that
 * reports entries, with the fence's id and GEOFENCE_TRANSITION_ENTER.
 */
public class LocationClient implements GooglePlayServicesClient {

	static final String EXTRA_TRANSITION = "gms.location.transition";
	static final String EXTRA_FENCE_IDS = "gms.location.fence_ids";
	static final String EXTRA_ERROR = "gms.location.error";

	static final Map<String, Geofence> FENCES = new LinkedHashMap<String, Geofence>();
	private static final Map<String, PendingIntent> INTENTS = new LinkedHashMap<String, PendingIntent>();
	private static Context appContext;

	private final Context context;
	private final ConnectionCallbacks callbacks;

	public interface OnAddGeofencesResultListener {
		void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
	}

	public interface OnRemoveGeofencesResultListener {
		void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);

		void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);
	}

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
	}

	@Override
	public void connect() {
		callbacks.onConnected((Bundle) null);
	}

	@Override
	public void disconnect() {
		callbacks.onDisconnected();
	}

	public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, OnAddGeofencesResultListener listener) {
		String[] ids = new String[geofences.size()];
		synchronized (FENCES) {
			appContext = context.getApplicationContext();
			for (int i = 0; i < ids.length; i++) {
				ids[i] = geofences.get(i).getRequestId();
				FENCES.put(ids[i], geofences.get(i));
				INTENTS.put(ids[i], pendingIntent);
			}
		}
		listener.onAddGeofencesResult(ConnectionResult.SUCCESS, ids);
	}

	public void removeGeofences(List<String> geofenceRequestIds, OnRemoveGeofencesResultListener listener) {
		synchronized (FENCES) {
			for (String id : geofenceRequestIds) {
				FENCES.remove(id);
				INTENTS.remove(id);
			}
		}
		listener.onRemoveGeofencesByRequestIdsResult(ConnectionResult.SUCCESS,
				geofenceRequestIds.toArray(new String[0]));
	}

	/** The device is at lat, lng: each fence entered there sends its PendingIntent. */
	public static void reportPosition(double lat, double lng) throws PendingIntent.CanceledException {
		List<Geofence> entered = new ArrayList<Geofence>();
		List<PendingIntent> intents = new ArrayList<PendingIntent>();
		synchronized (FENCES) {
			for (Geofence f : FENCES.values()) {
				if ((f.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0
						&& distance(lat, lng, f.latitude, f.longitude) <= f.radius) {
					entered.add(f);
					intents.add(INTENTS.get(f.requestId));
				}
			}
		}
		for (int i = 0; i < entered.size(); i++) {
			Intent fill = new Intent();
			fill.putExtra(EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER);
			fill.putExtra(EXTRA_FENCE_IDS, new String[] { entered.get(i).requestId });
			intents.get(i).send(appContext, 0, fill);
		}
	}

	// Haversine distance in metres.
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static boolean hasError(Intent intent) {
		return intent.hasExtra(EXTRA_ERROR);
	}

	public static int getGeofenceTransition(Intent intent) {
		return intent.getIntExtra(EXTRA_TRANSITION, -1);
	}
}
