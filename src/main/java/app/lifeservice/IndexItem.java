/*
 * Mutable record for one index entry: name, value with unit, type, level, description and a link
 * URL, all Strings with plain accessors.
 */
package app.lifeservice;

public class IndexItem {

	String name;
	/**
	 * value and unit are stored separately, so a display such as a number followed by its unit is
	 * assembled by the caller.
	 */
	String value;
    String type;
    String unit;
    String level;
	String description;
    /**
     * url has both a getter and a setter, so the link can be replaced after parsing or
     * construction.
     */
    String url;

	public String getValue() {
		return value;
	}

    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLevel() { return level; }

	public String getDescription() {
		return description;
	}
    public String getUrl() {
        return url;
    }

	public void setValue(String value) {
		this.value = value;
	}

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(String level) {
        this.level = level;
    }

	public void setDescription(String description) {
		this.description = description;
	}
    public void setUrl(String url) {
        this.url = url;
    }


}
