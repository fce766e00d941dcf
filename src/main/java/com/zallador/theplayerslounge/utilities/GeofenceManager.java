/*
 * Lazily created singleton that turns the geofencing_regions switch value into circular,
 * never-expiring fences watched for enter and exit. It hands them to a GeofenceRequestor bound to
 * the AcHome instance, which removes the stored fences before adding the new list. Initialise does
 * nothing when Google Play services is unavailable or the key is absent.
 */
package com.zallador.theplayerslounge.utilities;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.zallador.theplayerslounge.screens.AcHome;

import java.util.ArrayList;
import java.util.List;

public class GeofenceManager {

	private GeofenceRequestor _requestor;

	private static GeofenceManager _instance;

	public static GeofenceManager GetInstance() {

		if (_instance == null) {
			_instance = new GeofenceManager();
		}

		return _instance;
	}

	/**
	 * AcHome.GetInstance() is read once, at first creation, and the requestor keeps that activity
	 * for later requests.
	 */
	private GeofenceManager() {
		_requestor = new GeofenceRequestor(AcHome.GetInstance());
	}

	/**
	 * Only SUCCESS counts as connected; every other status code returns false.
	 */
	private boolean servicesConnected(Context appContext) {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(appContext);
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			return true;
		}

		return false;

	}

	public void Initialise(Context appContext) {
		if (!servicesConnected(appContext)) {
			return;
		}

		if (!SwitchManager.ContainsKey("geofencing_regions"))
		{
			return;
		}
		String fences = SwitchManager.GetValue("geofencing_regions");

		// init geofencing
		List<Geofence> fencesToAdd = new ArrayList<Geofence>();

		// each region is "latitude#longitude#radius#id", regions separated by '$'
		String[] fencesArray = fences.split("\\$");
		// For example, 51.5#-0.12#150#gate$52.1#0.3#200#hall gives two fences, gate and hall, with
		// radii of 150 and 200. A region with fewer than four parts, or with non-numeric
		// coordinates, throws out of Initialise.
		for (String f : fencesArray) {
			String[] fenceData = f.split("#");
			fencesToAdd.add(new Geofence.Builder()
					.setRequestId(fenceData[3])
					.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER|
                            Geofence.GEOFENCE_TRANSITION_EXIT)
					.setCircularRegion(Double.parseDouble(fenceData[0]),
							Double.parseDouble(fenceData[1]),
							Float.parseFloat(fenceData[2])).setExpirationDuration(Geofence.NEVER_EXPIRE)  
					.build());
		}

		// The requestor first removes the fence ids saved earlier and then adds this list once
		// removal completes.
		_requestor.clearAllAndAddNew(fencesToAdd);

		 
	}

}
