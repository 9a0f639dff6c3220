/*
 * Holds a coordinate pair plus a city's name and ID as independent mutable fields; nothing ties
 * the coordinates to the city.
 */
package com.dradanex.lib.location;

/**
 * 位置: a located point (latitude, longitude) with the city it lies in.
 */
public class Location {

	/**
	 * Until a setter runs, the coordinates read as 0.0 and the city strings as null.
	 */
	private double latitude;
	private double longitude;
	private String cityName;
	private String cityID;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
}
