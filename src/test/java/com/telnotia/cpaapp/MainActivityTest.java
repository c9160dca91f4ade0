/*
 * Covers MainActivity's start. It checks the province spinner filling from the service, and that
 * the tab switch hides the first screen while keeping its view. It checks the no-network toast
 * with an empty spinner, and loading over Wi-Fi when there is no mobile network. It also checks a
 * recreation while a city request is held back, and the process ending once the finished activity
 * is destroyed.
 */
package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void startLoadsTheProvincesFromTheWebService() throws Exception {
		MainActivity activity = launch();
		Spinner provincias = (Spinner) activity.findViewById(R.id.spnProvincia);
		waitFor(() -> provincias.getCount() > 1);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < provincias.getCount(); i++) {
			// The separator goes only between items, so the text has no trailing comma.
			shown.append(provincias.getItemAtPosition(i)).append(i + 1 < provincias.getCount() ? ", " : "");
		}
		System.out.println("spnProvincia: " + shown);
		assertEquals("Seleccionar Provincia, Buenos Aires, Córdoba, Santa Fe", shown.toString());

		activity.getActionBar().setSelectedNavigationItem(1);
		shadowOf(activity.getMainLooper()).idle();
		// A view that is not null shows the hidden screen was only hidden and not destroyed.
		assertTrue(activity.screens[0].isHidden() && activity.screens[0].getView() != null);
		assertTrue(activity.screens[1].isVisible());
	}

	@Test
	public void startWithoutNetworkSaysSo() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Reports the mobile network as present but disconnected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		MainActivity activity = launch();
		assertEquals(activity.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
		// A count of 0 means not even the placeholder entry was loaded when there was no network.
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spnProvincia)).getCount());
	}

	@Test
	public void startOnWifiOnlyDeviceLoadsTheProvinces() throws Exception {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Null mobile network info is how a device without a mobile radio reports itself.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Spinner provincias = (Spinner) launch().findViewById(R.id.spnProvincia);
		waitFor(() -> provincias.getCount() > 1);
	}

	@Test
	public void rotationWhileACityListLoadsKeepsTheAppAndBackEndsIt() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Spinner provincias = (Spinner) controller.get().findViewById(R.id.spnProvincia);
		waitFor(() -> provincias.getCount() > 1);
		List<Runnable> requests = new ArrayList<Runnable>();
		// The executor keeps AsyncTask work in the list instead of running it, so the city request
		// is still pending while the activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		provincias.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// recreate destroys the activity and builds a new one from its saved state, which takes
		// the branch of onCreate that looks the fragments up by tag.
		controller.recreate();
		// Restores the default executor before the held requests run, so anything they start runs
		// normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The held requests run now, after the old activity is gone, and their results land on the
		// recreated one.
		requests.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();

		MainActivity activity = controller.get();
		// The recreation destroys the fragments' views but must not end the process.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Exactly two children show that the restored fragments were reused and no duplicates were
		// added.
		assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		assertTrue(activity.screens[0].isVisible() && activity.screens[1].isHidden());
		// 4 is the placeholder plus the three provinces listed in the first test.
		assertEquals(4, ((Spinner) activity.findViewById(R.id.spnProvincia)).getCount());

		activity.finish();
		// Only after finish, once the activity is destroyed, is the process expected to be killed.
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
