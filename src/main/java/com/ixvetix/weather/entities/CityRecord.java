/*
 * Serializable city record with a numeric id and type, a name, a code and a free note.
 */
package com.ixvetix.weather.entities;

import java.io.Serializable;

public class CityRecord implements Serializable {
	private static final long serialVersionUID = -2806664543770219559L;
	public int id;
	public int type;
	public String cityName;
	public String cityCode;
	public String note;
}
