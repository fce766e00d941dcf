package com.zallador.theplayerslounge.utilities;

import android.os.Handler;
import android.os.Looper;

public class UIUpdater {
	// Create a Handler for running the
	// Runnable in the specified
	// time intervals.
	private Handler mHandler;
	private int UPDATE_INTERVAL = 2000;
	private int MAX_UPDATES = -1;

	// Runs the given task and reschedules itself.
	private Runnable mStatusChecker;

	// Accepts the task to run on the main thread at each interval.
	public UIUpdater(Runnable uiUpdater) {
		mHandler = new Handler(Looper.getMainLooper());

		mStatusChecker = new Runnable() {
			@Override
			public void run() {
				uiUpdater.run();
				if (MAX_UPDATES == -1) {
					mHandler.postDelayed(this, UPDATE_INTERVAL);
				} else {
					if (MAX_UPDATES > 0)
						MAX_UPDATES--;
					if (MAX_UPDATES > 0)
						mHandler.postDelayed(this, UPDATE_INTERVAL);
					else
						stopUpdates();
				}

			}
		};
	}

	public UIUpdater(Runnable uiUpdater, int interval) {
		this(uiUpdater);
		this.UPDATE_INTERVAL = interval;
	}

	public UIUpdater(Runnable uiUpdater, int interval, int maxUpdates) {
		this(uiUpdater);
		this.UPDATE_INTERVAL = interval;
		this.MAX_UPDATES = maxUpdates;
	}

	public synchronized void startUpdates() {
		mStatusChecker.run();
	}

	public synchronized void stopUpdates() {
		mHandler.removeCallbacks(mStatusChecker);
	}
}//end class
