/*
 * Exercises the CPA Calles tab. The helpers choose province, city and street in that order,
 * waiting for each list to load, then type a house number and press Buscar. The tests check the
 * result screen, the toasts for invalid and unknown numbers and for an unreachable service, and
 * that Buscar starts nothing before a street is picked. houseNumberRules calls the fragment's
 * ishaveSpecial directly.
 */
package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CpaCallesTest extends AppTest {

	/**
	 * Set by openCpaCalles and read by the tests to look at the activities it started.
	 */
	MainActivity activity;

	/** Starts the app and opens its CPA Calles tab. */
	View openCpaCalles() {
		activity = launch();
		// Selecting tab 1 calls onTabSelected, which shows screens[1] and hides the first screen.
		activity.getActionBar().setSelectedNavigationItem(1);
		// The view already exists because both fragments were added and created when the activity
		// started.
		return activity.screens[1].getView();
	}

	/** Opens CPA Calles and picks Santa Fe, Rosario and the street Córdoba. */
	View chooseStreet() throws Exception {
		View screen = openCpaCalles();
		AutoCompleteTextView ciudad = (AutoCompleteTextView) screen.findViewById(R.id.autotxtCiudadCpa);
		AutoCompleteTextView calles = (AutoCompleteTextView) screen.findViewById(R.id.autotxtCallesCpa);
		((Spinner) screen.findViewById(R.id.spnProvinciaCpa)).setSelection(21);
		waitFor(() -> ciudad.getAdapter() != null);
		pick(ciudad, "Rosario");
		waitFor(() -> calles.getAdapter() != null);
		pick(calles, "Córdoba");
		return screen;
	}

	void buscar(View screen, String altura) throws Exception {
		((EditText) screen.findViewById(R.id.autotxtAlturaCpa)).setText(altura);
		screen.findViewById(R.id.btnBuscar).performClick();
	}

	@Test
	public void streetAndHouseNumberGiveTheirCpa() throws Exception {
		buscar(chooseStreet(), "1050");
		// The CPA search waits for the service, so the test waits until the result screen's intent
		// appears.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertResultShows(activity, CodigoCPAActivity.class,
				"Provincia: Santa Fe\nCiudad: Rosario\nCalle: Córdoba\nAltura: 1050\nCPA: S2000AAJ\n"
				+ "Latitud: -32.9457\nLongitud: -60.6373\n");
	}

	@Test
	public void badOrUnknownHouseNumberSaysSo() throws Exception {
		View screen = chooseStreet();
		buscar(screen, "10-50");
		// "10-50" is rejected straight away with no request, so the toast can be checked without
		// waiting.
		assertEquals("Altura inválida: 10 digitos máximo", ShadowToast.getTextOfLatestToast());
		// A well-formed number is sent to the service, so this toast comes only after the reply.
		buscar(screen, "9999");
		waitFor(() -> "No se ha encontrado la altura".equals(ShadowToast.getTextOfLatestToast()));
		// Neither the invalid nor the unknown number may open a result screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void houseNumberRules() {
		CpaCallesFragment fragment = (CpaCallesFragment) launch().screens[1];
		// Per these asserts, blanks, more than ten digits and an inner space all count as special,
		// while exactly ten digits do not.
		assertTrue(fragment.ishaveSpecial("  "));
		assertTrue(fragment.ishaveSpecial("12345678901"));
		assertTrue(fragment.ishaveSpecial("12 4"));
		assertFalse(fragment.ishaveSpecial("1234567890"));
	}

	@Test
	public void buscarBeforePickingDoesNothing() throws Exception {
		View screen = openCpaCalles();
		// Buscar first with nothing chosen, then with only a province and a city chosen; neither
		// may start a result screen.
		screen.findViewById(R.id.btnBuscar).performClick();
		((Spinner) screen.findViewById(R.id.spnProvinciaCpa)).setSelection(21);
		waitFor(() -> ((AutoCompleteTextView) screen.findViewById(R.id.autotxtCiudadCpa)).getAdapter() != null);
		buscar(screen, "1050");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void webServiceDownSaysSo() throws Exception {
		View screen = chooseStreet();
		// Stopping the server after the street is chosen makes the search request fail.
		server.stop(0);
		buscar(screen, "1050");
		waitFor(() -> "No se ha encontrado la altura".equals(ShadowToast.getTextOfLatestToast()));
		((Spinner) screen.findViewById(R.id.spnProvinciaCpa)).setSelection(1);
		waitFor(() -> "Sorry! Results Not Found".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
