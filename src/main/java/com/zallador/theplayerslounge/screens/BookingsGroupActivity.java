/*
 * Tab group whose first child is the bookings screen, started under the BOOKING_TAB id.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class BookingsGroupActivity extends TabGroupActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
			
		startChildActivity(Constants.BOOKING_TAB, new Intent(this,AcBookings.class));
	}
	
	
	
}
