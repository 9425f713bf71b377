/*
 * Gson model pairing a status code string with a name; both are read-only and filled from the JSON
 * code and name keys.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

public class StatusInfo {

	@SerializedName("code")
	String code;

	@SerializedName("name")
	String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

}
