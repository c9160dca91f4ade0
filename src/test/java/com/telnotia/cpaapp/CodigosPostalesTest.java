/*
 * Checks the Códigos Postales search end to end. It covers the province list filling from the
 * service, a province and a city leading to the result screen, the toast for Buscar with no
 * province, and the toast when the service is down. It also checks that two CityParser objects
 * with equal fields count once in a set.
 */
package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;

import com.telnotia.parser.CityParser;

import java.util.Arrays;
import java.util.HashSet;

import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CodigosPostalesTest extends AppTest {

	@Test
	public void cityGivesItsPostalCodeAndCoordinates() throws Exception {
		MainActivity activity = launch();
		Spinner provincias = (Spinner) activity.findViewById(R.id.spnProvincia);
		AutoCompleteTextView ciudad = (AutoCompleteTextView) activity.findViewById(R.id.autotxtCiudad);
		// More than one entry means provinces have arrived beyond the placeholder that
		// MainActivityTest sees at position 0.
		waitFor(() -> provincias.getCount() > 1);
		// Position 1 is Buenos Aires in the order that MainActivityTest asserts.
		provincias.setSelection(1);
		// The city field gets its adapter only once the cities for the province have been loaded.
		waitFor(() -> ciudad.getAdapter() != null);
		pick(ciudad, "Mar del Plata");
		activity.findViewById(R.id.btnBuscar).performClick();

		// Every label line in the expected text ends in a newline, the last one included.
		assertResultShows(activity, CodigoPostaleActivity.class,
				"Provincia: Buenos Aires\nCiudad: Mar del Plata\nCódigo postal: 7600\n"
				+ "Latitud: -38.0055\nLongitud: -57.5426\n");
	}

	@Test
	public void buscarWithoutProvinceAsksToFillAllFields() throws Exception {
		MainActivity activity = launch();
		waitFor(() -> ((Spinner) activity.findViewById(R.id.spnProvincia)).getCount() > 1);
		// The spinner is left on the placeholder at position 0, so no province is chosen.
		activity.findViewById(R.id.btnBuscar).performClick();
		assertEquals("Fill all Fields", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webServiceDownSaysNoResults() throws Exception {
		MainActivity activity = launch();
		Spinner provincias = (Spinner) activity.findViewById(R.id.spnProvincia);
		waitFor(() -> provincias.getCount() > 1);
		// Stopping the server after the provinces have loaded makes only the city request, started
		// by the selection, fail.
		server.stop(0);
		provincias.setSelection(1);
		waitFor(() -> "Sorry! Results Not Found".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void equalCitiesAreOneInAHashSet() {
		CityParser city = new CityParser("1", "7600", "Mar del Plata", "Buenos Aires", "-38.0055", "-57.5426", "");
		CityParser same = new CityParser("1", "7600", "Mar del Plata", "Buenos Aires", "-38.0055", "-57.5426", "");
		// A size of 1 needs CityParser to override both equals and hashCode consistently.
		assertEquals(1, new HashSet<CityParser>(Arrays.asList(city, same)).size());
	}
}
