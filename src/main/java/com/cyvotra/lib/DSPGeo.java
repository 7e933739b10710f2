/*
 * Holds a location and its type code; Gson reads the fields directly, and unset values are written
 * as 0.
 */
package com.cyvotra.lib;

/**
 * Serialised by Gson as request.device.geo; the field names are the JSON keys.
 */
public class DSPGeo {
	private float lat;
	private float lon;
	private int type;

	public void setLat(float lat) {
		this.lat = lat;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public void setType(int type) {
		this.type = type;
	}
}
