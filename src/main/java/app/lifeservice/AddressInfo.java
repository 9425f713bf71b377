/*
 * Mutable holder of five address strings (name, province, code, district, street), filled through
 * setters and read through getters with no validation.
 */
package app.lifeservice;

public class AddressInfo {
	
	String name;
	String province;
	String code;
	String district;
	String street;

    public String getName() {
        return name;
    }

    /**
     * Reads the province field, which setCode writes, so this pair round-trips a value through
     * province.
     */
    public String getCode() {
        return province;
    }

	/**
	 * Reads the code field, which setProvince writes.
	 */
	public String getProvince() {
		return code;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String province) {
        this.province = province;
    }

	public void setProvince(String code) {
		this.code = code;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
