/*
 * Builds one text view with a "label: value" line for each pair in fields, reading each value from
 * the starting intent's string extras, and closes on Up; subclasses change only fields.
 */
package com.telnotia.cpaapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the postal code that CodigosPostalesFragment found, with its province, city and
 * coordinates. Up returns to the search.
 */
public class CodigoPostaleActivity extends Activity {

	/** Each shown value: its label, then the extra that holds it. */
	String[][] fields = { { "Provincia", "provinvia" }, { "Ciudad", "ciudad" },
			{ "Código postal", "codigopostal" }, { "Latitud", "latitude" }, { "Longitud", "longitude" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AceraDeActivity.styleActionBar(this, "RESULTADO");
		StringBuilder text = new StringBuilder();
		for (String[] field : fields) {
			// A missing extra comes back as null, and StringBuilder appends it as the text null;
			// every line ends in a newline, the last one included, e.g. "Código postal: 7600"
			// followed by a line break.
			text.append(field[0]).append(": ").append(getIntent().getStringExtra(field[1])).append('\n');
		}
		TextView view = new TextView(this);
		view.setTypeface(MainActivity.ty);
		view.setPadding(32, 32, 32, 32);
		view.setText(text);
		setContentView(view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the action bar's Up button; any other item goes to the platform.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
