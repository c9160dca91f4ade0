/*
 * Holds one city record as strings: id, postal code, name, province, latitude, longitude and a
 * province code, with a getter and setter for each. Equality and hashing cover every field except
 * the province code, so records that differ only in that code count as the same city in sets and
 * maps.
 */
package com.telnotia.parser;

import android.text.TextUtils;

import java.util.Arrays;

public class CityParser {

	String ciudadid;
	String codigopostal;
	String ciudad;
	String provinvia;

	String latitude;
	String longitude;
	String codProv;

	public CityParser(String ciudadid, String codigopostal,
			String ciudad, String provinvia, String latitude, String longitude,
			String codeProv) {
		super();
		this.ciudadid = ciudadid;
		this.codigopostal = codigopostal;
		this.ciudad = ciudad;
		this.provinvia = provinvia;
		this.latitude = latitude;
		this.longitude = longitude;
		this.codProv = codeProv;
	}

	/**
	 * Postal code and city name are compared with TextUtils.equals, which accepts null on either
	 * side. The id, province, latitude and longitude fields of the argument are dereferenced
	 * directly, so they must be non-null. The id check appears twice, which does not change the
	 * result.
	 */
	@Override
	public boolean equals(Object obj) {
		System.out.println("In equals");

		boolean isEqual = false;
		if (obj instanceof CityParser) {
			CityParser pp = (CityParser) obj;
			if (pp.ciudadid.equals(this.ciudadid)
					&& TextUtils.equals(pp.codigopostal, this.codigopostal)
					&& TextUtils.equals(pp.ciudad, this.ciudad)
					&& pp.provinvia.equals(this.provinvia)
					&& pp.ciudadid.equals(this.ciudadid)
					&& pp.latitude.equals(this.latitude)
					&& pp.longitude.equals(this.longitude)) {
				isEqual = true;
			}
		}

		return isEqual;
	}

	/**
	 * Built from the fields that equals compares, so equal records hash alike.
	 */
	@Override
	public int hashCode() {
		// Arrays.hashCode accepts null elements, so a record with a null postal code or name still
		// hashes, and two such records that equals accepts give the same value.
		return Arrays.hashCode(new String[] { ciudadid, codigopostal, ciudad, provinvia,
				latitude, longitude });
	}

	public String getCodProv() {
		return codProv;
	}

	/**
	 * Because codProv takes no part in equals or hashCode, changing it does not change a record's
	 * hash. The other setters do, which matters for a record already stored in a hash-based
	 * collection.
	 */
	public void setCodProv(String codProv) {
		this.codProv = codProv;
	}

	public String getCiudadid() {
		return ciudadid;
	}

	public void setCiudadid(String ciudadid) {
		this.ciudadid = ciudadid;
	}

	public String getCodigopostal() {
		return codigopostal;
	}

	public void setCodigopostal(String codigopostal) {
		this.codigopostal = codigopostal;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getProvinvia() {
		return provinvia;
	}

	public void setProvinvia(String provinvia) {
		this.provinvia = provinvia;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
