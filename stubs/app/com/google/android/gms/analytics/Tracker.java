// Stand-in for the analytics service's tracker, which is an outside service: it records nothing.
package com.google.android.gms.analytics;

/**
 * Empty here; the Google Analytics Tracker has methods such as send that report hits.
 */
public class Tracker {
}
