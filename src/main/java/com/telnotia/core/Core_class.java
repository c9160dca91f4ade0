/*
 * Keeps one analytics tracker per TrackerName for the whole process, making it on the first
 * request and returning that same one afterwards.
 */
package com.telnotia.core;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands out one analytics tracker of each kind.
 */
public class Core_class extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking for the same kind at once cannot each create a
	 * tracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, new Tracker());
		}
		return trackers.get(trackerId);
	}
}
