/*
 * Holds one street record as five strings: id, locality, street name, street code and locality
 * code. The constructor sets them and setters can replace them. The class does not override equals
 * or hashCode, so two instances holding identical values stay distinct in comparisons and
 * collections.
 */
package com.telnotia.parser;

public class StreetParser {

	String streetId;
	String localidad;
	String nombrecalle;
	String codcalle;
	String codloc;

	public StreetParser(String streetId, String localidad,
			String nombrecalle, String codcalle, String codloc) {
		super();
		this.streetId = streetId;
		this.localidad = localidad;
		this.nombrecalle = nombrecalle;
		this.codcalle = codcalle;
		this.codloc = codloc;
	}

	public String getStreetId() {
		return streetId;
	}

	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getNombrecalle() {
		return nombrecalle;
	}

	public void setNombrecalle(String nombrecalle) {
		this.nombrecalle = nombrecalle;
	}

	public String getCodcalle() {
		return codcalle;
	}

	public void setCodcalle(String codcalle) {
		this.codcalle = codcalle;
	}

	public String getCodloc() {
		return codloc;
	}

	public void setCodloc(String codloc) {
		this.codloc = codloc;
	}

}
