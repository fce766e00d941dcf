package com.zallador.theplayerslounge.utilities;

import android.os.Handler;
import android.os.Looper;

public class UIUpdater {
	// Create a Handler for running the
	// Runnable in the specified
	// time intervals.
	private Handler mHandler;
	private int updateInterval = 2000;
	private int maxUpdates = -1;

	// Runs the given task and reschedules itself.
	private Runnable mStatusChecker;

	// Accepts the task to run on the main thread at each interval.
	public UIUpdater(Runnable uiUpdater) {
		mHandler = new Handler(Looper.getMainLooper());

		mStatusChecker = new Runnable() {
			@Override
			public void run() {
				uiUpdater.run();
				if (maxUpdates == -1) {
					mHandler.postDelayed(this, updateInterval);
				} else {
					if (maxUpdates > 0)
						maxUpdates--;
					if (maxUpdates > 0)
						mHandler.postDelayed(this, updateInterval);
					else
						stopUpdates();
				}

			}
		};
	}

	public UIUpdater(Runnable uiUpdater, int interval) {
		this(uiUpdater);
		this.updateInterval = interval;
	}

	public UIUpdater(Runnable uiUpdater, int interval, int maxUpdates) {
		this(uiUpdater);
		this.updateInterval = interval;
		this.maxUpdates = maxUpdates;
	}

	public synchronized void startUpdates() {
		mStatusChecker.run();
	}

	public synchronized void stopUpdates() {
		mHandler.removeCallbacks(mStatusChecker);
	}
}//end class
