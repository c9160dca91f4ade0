package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void startLoadsTheProvincesFromTheWebService() throws Exception {
		MainActivity activity = launch();
		Spinner provincias = (Spinner) activity.findViewById(R.id.spnProvincia);
		waitFor(() -> provincias.getCount() > 1);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < provincias.getCount(); i++) {
			shown.append(provincias.getItemAtPosition(i)).append(i + 1 < provincias.getCount() ? ", " : "");
		}
		System.out.println("spnProvincia: " + shown);
		assertEquals("Seleccionar Provincia, Buenos Aires, Córdoba, Santa Fe", shown.toString());

		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.screens[0].isHidden() && activity.screens[0].getView() != null);
		assertTrue(activity.screens[1].isVisible());
	}

	@Test
	public void startWithoutNetworkSaysSo() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		MainActivity activity = launch();
		assertEquals(activity.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spnProvincia)).getCount());
	}
}
