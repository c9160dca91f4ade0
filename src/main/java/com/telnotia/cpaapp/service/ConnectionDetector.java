package com.telnotia.cpaapp.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	/**
	 * Checks whether the mobile or the Wi-Fi network is connected.
	 * */
	public final boolean isInternetOn() {

		// Stays false unless the mobile or the Wi-Fi network reports CONNECTED; the DISCONNECTED
		// branch changes nothing, so CONNECTING and other states also give false.
		boolean b = false;
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		// A device without one of the two network types has no NetworkInfo for it.
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			// if connected with internet
			b = true;
		} else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
				|| wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {
			// no connection: nothing to do
		}
		return b;
	}
}
