/*
 * Serializable, Gson-mapped description of one life-service app (id, name, type, icon). id and
 * icon have getters but no setters, so their values come from JSON parsing or from code in the
 * same package.
 */
package app.lifeservice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LifeApp implements Serializable {

	/**
	 * Fixed stream version id, so serialized instances stay readable across builds while the field
	 * set stays the same.
	 */
	private static final long serialVersionUID = 1129840984894048L;

	@SerializedName("id")
	String id;

	@SerializedName("name")
	String name;

	@SerializedName("appType")
	String appType;

	@SerializedName("icon")
	String icon;

	public String getAppType() {
		return appType;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setName(String name) {
		this.name = name;
	}

}
