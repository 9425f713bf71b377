// Stand-in for the Baidu location SDK's PoiRegion, which no registry serves: the named place a fix
// lies in.
package com.baidu.location;

public class PoiRegion {

    private final String name;

    PoiRegion(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
