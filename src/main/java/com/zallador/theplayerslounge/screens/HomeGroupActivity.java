/*
 * Tab container that starts AcHome as its first child under the fixed id HOME_TAB.
 */
package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class HomeGroupActivity extends TabGroupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 startChildActivity("HOME_TAB", new Intent(this, AcHome.class));

	}

}
