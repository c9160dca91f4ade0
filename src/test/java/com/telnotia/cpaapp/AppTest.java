/*
 * Base of the UI tests. Each test gets a fresh local WebService, started before it and stopped
 * after it, and launches MainActivity with the package's launcher intent under Robolectric. The
 * helpers let background requests finish on the paused main looper, choose items from a field's
 * suggestions, and check the result screen that a search opens.
 */
package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * Runs the app as its launcher starts it, against the stand-in web service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	HttpServer server;

	@Before
	public void startWebService() throws Exception {
		// Started again before every test, so each test begins with the service up and its data
		// freshly read.
		server = WebService.start();
	}

	@After
	public void stopWebService() {
		// stop(0) closes the server without waiting for open exchanges.
		server.stop(0);
	}

	MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.telnotia.cpaapp");
		// setup drives the activity through create, start and resume, so the fragments and their
		// views exist when it returns.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Runs the main thread until the condition holds, while the requests run on their own threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of 10 ms, about ten seconds. Each round also advances the paused
		// main looper so that results posted from the request threads get handled.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.getAsBoolean());
	}

	/** Taps the item in the field's suggestions, as a user picks it. */
	static void pick(AutoCompleteTextView field, String item) {
		// showDropDown creates the popup whose list the next line reads.
		field.showDropDown();
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (item.equals(list.getItemAtPosition(i))) {
				// Every entry equal to item is clicked, and an item that is not in the list clicks
				// nothing.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// Runs on the main looper whatever the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the result screen that the activity started, with what it shows, and leaves it by Up. */
	static void assertResultShows(Activity from, Class<? extends Activity> screen, String text) {
		// getNextStartedActivity removes the intent it returns, so a second call sees only
		// activities started later.
		Activity result = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
		// The first child of the content view is the TextView that the result screen set as its
		// content.
		TextView shown = (TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(text, shown.getText().toString());
		// Clicking home reaches the result screen's onOptionsItemSelected, which must finish it.
		shadowOf(result).clickMenuItem(android.R.id.home);
		assertTrue(result.isFinishing());
	}
}
