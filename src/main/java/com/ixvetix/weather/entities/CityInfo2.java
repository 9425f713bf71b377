/*
 * Holds a count, name, region and string id as public fields with matching getters and setters and
 * no other logic; count starts at 0 and the strings at null.
 */
package com.ixvetix.weather.entities;

public class CityInfo2 {
    public int count;
    public String name;
    public String region;
    public String id;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setId(String id) {
        this.id = id;
    }
}
