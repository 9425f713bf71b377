/*
 * Holds one city's id with province, city and district names that default to empty strings.
 */
package com.ixvetix.weather.entities;

public class CityInfo {
	public String cityId;
	public String province = "";
	public String city = "";
	public String district = "";
}
