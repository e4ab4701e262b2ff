package br.com.lannevio.util;

import java.io.Serializable;

/**
 * Par latitude/longitude, guardado como texto como chega do servico de CEP.
 */
public class LatLon implements Serializable {
	/**
	 * Stored as the received text and never parsed here, so any format or null passes through
	 * unchanged.
	 */
	private String latitude;
	private String longitude;

	public LatLon(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
