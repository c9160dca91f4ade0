/*
 * Reuses CodigoPostaleActivity's result screen and changes only the labels and the extras they are
 * read from.
 */
package com.telnotia.cpaapp;

/**
 * Shows the CPA that CpaCallesFragment found for a street and house number, with its coordinates.
 */
public class CodigoCPAActivity extends CodigoPostaleActivity {

	{
		// An instance initializer runs after the superclass's field initializer and before
		// onCreate, so this table replaces the inherited one.
		fields = new String[][] { { "Provincia", "provincia" }, { "Ciudad", "ciudad" }, { "Calle", "calles" },
				{ "Altura", "altura" }, { "CPA", "codigocpa" }, { "Latitud", "lati" }, { "Longitud", "longi" } };
	}
}
