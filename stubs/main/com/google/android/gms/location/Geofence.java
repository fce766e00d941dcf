// Stand-in for Play services' Geofence: a circle with a request id and the transitions it reports.
package com.google.android.gms.location;

public class Geofence {

	public static final int GEOFENCE_TRANSITION_ENTER = 1;
	public static final int GEOFENCE_TRANSITION_EXIT = 2;
	public static final long NEVER_EXPIRE = -1L;

	final String requestId;
	final int transitionTypes;
	final double latitude;
	final double longitude;
	final float radius;

	private Geofence(Builder b) {
		requestId = b.requestId;
		transitionTypes = b.transitionTypes;
		latitude = b.latitude;
		longitude = b.longitude;
		radius = b.radius;
	}

	public String getRequestId() {
		return requestId;
	}

	public static final class Builder {
		private String requestId;
		private int transitionTypes;
		private double latitude;
		private double longitude;
		private float radius;

		public Builder setRequestId(String requestId) {
			this.requestId = requestId;
			return this;
		}

		public Builder setTransitionTypes(int transitionTypes) {
			this.transitionTypes = transitionTypes;
			return this;
		}

		public Builder setCircularRegion(double latitude, double longitude, float radius) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			return this;
		}

		// Fences here never expire; the duration is taken and not used.
		public Builder setExpirationDuration(long durationMillis) {
			return this;
		}

		public Geofence build() {
			return new Geofence(this);
		}
	}
}
