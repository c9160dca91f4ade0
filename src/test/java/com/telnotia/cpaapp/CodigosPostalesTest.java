package com.telnotia.cpaapp;

import static org.junit.Assert.assertEquals;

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
		waitFor(() -> provincias.getCount() > 1);
		provincias.setSelection(1);
		waitFor(() -> ciudad.getAdapter() != null);
		pick(ciudad, "Mar del Plata");
		activity.findViewById(R.id.btnBuscar).performClick();

		assertResultShows(activity, CodigoPostaleActivity.class,
				"Provincia: Buenos Aires\nCiudad: Mar del Plata\nCódigo postal: 7600\n"
				+ "Latitud: -38.0055\nLongitud: -57.5426\n");
	}

	@Test
	public void buscarWithoutProvinceAsksToFillAllFields() throws Exception {
		MainActivity activity = launch();
		waitFor(() -> ((Spinner) activity.findViewById(R.id.spnProvincia)).getCount() > 1);
		activity.findViewById(R.id.btnBuscar).performClick();
		assertEquals("Fill all Fields", ShadowToast.getTextOfLatestToast());
	}
}
