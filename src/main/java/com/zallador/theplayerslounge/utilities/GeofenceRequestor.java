package com.zallador.theplayerslounge.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.screens.AcHome;
import com.zallador.theplayerslounge.screens.DroidApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each request connects a LocationClient, onConnected performs the pending ADD or REMOVE, and the
 * result callback disconnects. Active fence ids are stored in config as "activefences_size" plus
 * "fence_0" up to "fence_(size-1)".
 */
public class GeofenceRequestor implements
		LocationClient.OnAddGeofencesResultListener,
		LocationClient.OnRemoveGeofencesResultListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	public enum REQUEST_TYPE {
		ADD, REMOVE
	}

	// Used to track what type of request is in process
	private REQUEST_TYPE mRequestType;

	// Flag that indicates if a request is underway.
	private boolean mInProgress;

	// Storage for a reference to the calling client
	private final Activity mActivity;

	// Stores the PendingIntent used to request geofence monitoring
	private PendingIntent mGeofencePendingIntent;

	// Stores the current list of geofences
	private ArrayList<Geofence> mCurrentGeofences;

	// Stores the current instantiation of the location client
	private LocationClient mLocationClient;

	// Stores the current list of geofence IDs
	private List<String> mCurrentGeofenceIds;
	/**
	 * In-memory copy of the stored ids. It is reloaded from config before every use.
	 */
	private ArrayList<String> activeFenceIDs;

	public GeofenceRequestor(Activity activityContext) {
		mActivity = activityContext;
		mGeofencePendingIntent = null;
		mCurrentGeofenceIds = null;
		mLocationClient = null;
		mRequestType = null;
		mInProgress = false;
	}

	public void setInProgressFlag(boolean flag) {
		mInProgress = flag;
	}

	public boolean getInProgressFlag() {
		return mInProgress;
	}

	/**
	 * With stored fences present, they are removed first, and onRemoveGeofencesByRequestIdsResult
	 * then adds mCurrentGeofences. The cast requires an ArrayList.
	 */
	public void clearAllAndAddNew(List<Geofence> geofencesToAdd) {

		loadActiveFenceIDsFromPrefs();

		mCurrentGeofences = (ArrayList<Geofence>) geofencesToAdd; 
		
		if (activeFenceIDs.size() > 0) {
			removeGeofencesById(activeFenceIDs);
		} else {
			addGeofences(geofencesToAdd);
		}
	}

	public void addGeofences(List<Geofence> geofencesToAdd)
			throws UnsupportedOperationException {

		mCurrentGeofences = (ArrayList<Geofence>) geofencesToAdd;

		// Only one add can be pending. A second call before a result arrives throws.
		if (mInProgress) {
			throw new UnsupportedOperationException();
		}
		mInProgress = true;
		mRequestType = REQUEST_TYPE.ADD;
		getLocationClient().connect();

	}

	/**
	 * Get the location client, creating it if needed
	 */
	private GooglePlayServicesClient getLocationClient() {
		if (mLocationClient == null) {

			mLocationClient = new LocationClient(mActivity, this, this);
		}
		return mLocationClient;

	}

	/**
	 * Request the removal of a Geofence by ID. A Location Services connection
	 * is requested here.
	 * 
	 * Once the client is connected, the connection callback removes the
	 * Geofences.
	 * 
	 * @param geofenceIds
	 *            A list of Geofence IDs
	 */
	public void removeGeofencesById(List<String> geofenceIds)
			throws IllegalArgumentException, UnsupportedOperationException {

		// An empty or missing ID list is rejected
		if (geofenceIds == null || geofenceIds.size() == 0) {
			throw new IllegalArgumentException();
		}

		if (mInProgress) {
			throw new UnsupportedOperationException();
		}
		// Record the type of removal request
		mCurrentGeofenceIds = geofenceIds;
		// mInProgress is not set here, so it stays as it was while a removal is pending.
		mRequestType = REQUEST_TYPE.REMOVE;
		// Try to make a removal request
		getLocationClient().connect();

	}

	@Override
	public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {
		mInProgress = false;
		// Disconnect the location client
		getLocationClient().disconnect();

	}

	@Override
	public void onRemoveGeofencesByRequestIdsResult(int i, String[] strings) {
		// The flag is cleared before addGeofences below, which throws while it is set.
		mInProgress = false;
		// Disconnect the location client
		getLocationClient().disconnect();

		// Add new
		addGeofences(mCurrentGeofences);
	}

	@Override
	public void onRemoveGeofencesByPendingIntentResult(int statusCode,
			PendingIntent requestIntent) {
	}

	@Override
	public void onConnected(Bundle arg0) {
		// mRequestType must be set before connect(). A null value makes this switch throw.
		switch (mRequestType) {

		case ADD:
			// Get a PendingIntent that Location Services issues when a
			// geofence
			// transition occurs
			mGeofencePendingIntent = createRequestPendingIntent();

			// Ids are recorded as active before the permission check, so they are stored even when
			// no add request is sent.
			recordAddedGeofences(mCurrentGeofences);

			if (ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED

					&& ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {

				// Send a request to add the current geofences
				mLocationClient.addGeofences(mCurrentGeofences,
						mGeofencePendingIntent, this);

			} else {
				// Without both location permissions nothing is added; only a toast showing the app
				// name appears, and the request ends here.
				Toast.makeText(mActivity.getApplicationContext(), R.string.app_name,
						Toast.LENGTH_LONG).show();
				mInProgress = false;
				mLocationClient.disconnect();
			}

			break;
		case REMOVE:
			// Remove_active_fence_id
			recordRemovedGeofences(mCurrentGeofenceIds);

			// Remove the list of geofences by ID
			mLocationClient.removeGeofences(mCurrentGeofenceIds, this);
		}
	}

	/**
	 * when deleting the fences we should update the active fences
	 * list
	 * 
	 * @param removedFences
	 */
	private void recordRemovedGeofences(List<String> removedFences) {

		// Get all removed Fence List

		loadActiveFenceIDsFromPrefs();

		// Works on a copy, then replaces the list and saves it.
		ArrayList<String> currentActiveFence = (ArrayList<String>) activeFenceIDs
				.clone();

		for (String removed_fence_id : removedFences) {

			Iterator<String> itr = currentActiveFence.iterator();

			while (itr.hasNext()) {
				if (TextUtils.equals(itr.next(), removed_fence_id)) {
					itr.remove();
				}
			}
		}

		activeFenceIDs = currentActiveFence;

		saveActiveFenceIDsToPrefs();
	}

	/**
	 * Writes the count, then each id. Stale entries past the new count remain in config but are
	 * never read, because loading stops at the count.
	 */
	private void saveActiveFenceIDsToPrefs() {

		GlobalConfigManager config = new GlobalConfigManager(
				AcHome.GetInstance());

		config.saveInt("activefences_size", activeFenceIDs.size());

		for (int i = 0; i < activeFenceIDs.size(); i++) {
			config.remove("fence_" + i);
			config.saveString("fence_" + i, activeFenceIDs.get(i));
		}

	}

	/**
	 * Clears and refills the list. A missing "fence_i" entry is added as null.
	 */
	private void loadActiveFenceIDsFromPrefs() {
		if (activeFenceIDs == null) {
			activeFenceIDs = new ArrayList<String>();
		}

		GlobalConfigManager config = new GlobalConfigManager(
				AcHome.GetInstance());

		activeFenceIDs.clear();
		int active_fences_size = config.getInt("activefences_size", 0);

		for (int i = 0; i < active_fences_size; i++) {
			String currentFenceID = config.getString("fence_" + i, null);
			activeFenceIDs.add(currentFenceID);
		}
	}

	private void recordAddedGeofences(ArrayList<Geofence> addedFences) {

		loadActiveFenceIDsFromPrefs();

		// Add newly added fences if not in array
		for (Geofence geofence : addedFences) {

			boolean can_add = true;

			// An id already stored is not added a second time.
			for (int j = 0; j < activeFenceIDs.size(); j++) {

				if (TextUtils.equals(activeFenceIDs.get(j), geofence.getRequestId())) {
					can_add = false;
				}
			}

			if (can_add) {
				activeFenceIDs.add(geofence.getRequestId());
			}

		}

		saveActiveFenceIDsToPrefs();

	}

	@Override
	public void onDisconnected() {
		mInProgress = false;
		// Dropping the client makes the next request create a new one.
		mLocationClient = null;
	}

	/**
	 * Create a PendingIntent that triggers an IntentService in your app when a
	 * geofence transition occurs.
	 */
	private PendingIntent createRequestPendingIntent() {
		// Once created, the same PendingIntent is reused for later adds.
		if (null != mGeofencePendingIntent)
			return mGeofencePendingIntent;

		GlobalConfigManager config = new GlobalConfigManager(
				AcHome.GetInstance());

		Intent intent = new Intent(mActivity, GeoFenceIntentService.class);
		intent.putExtra("appid", config.getString("APP_ID", ""));
		intent.putExtra("instanceid", config.getString("INSTANCE_ID", ""));

		// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of a matching existing
		// PendingIntent with the current ids.
		return PendingIntent.getService(mActivity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Turn off the in progress flag
		mInProgress = false;

		// The flag is cleared so a later request can start. Without a resolution the failure is
		// dropped with no further action.
		if (connectionResult.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				connectionResult
						.startResolutionForResult(
								mActivity,
								DroidApplication.CONNECTION_FAILURE_RESOLUTION_REQUEST);
				/*
				 * Thrown if Google Play services canceled the original
				 * PendingIntent
				 */
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}

		}
	}

}
