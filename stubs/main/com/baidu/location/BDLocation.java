// Stand-in for the Baidu location SDK's BDLocation, which no registry serves: one fix with the
// address parts android.location.Geocoder gave for it. Without a fix both coordinates are
// Double.MIN_VALUE, which the app's callers treat as a failed location.
package com.baidu.location;

import android.location.Address;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private PoiRegion poiRegion;
    private final List<Poi> poiList = new ArrayList<>();

    BDLocation() {
        this(Double.MIN_VALUE, Double.MIN_VALUE);
    }

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Takes the administrative parts from the first address; each address's feature name is a
     * nearby place, and the first one names the region.
     */
    void setAddress(List<Address> addresses, boolean withPois) {
        Address first = addresses.get(0);
        province = first.getAdminArea();
        city = first.getLocality();
        district = first.getSubLocality();
        street = first.getThoroughfare();
        if (first.getFeatureName() != null) {
            poiRegion = new PoiRegion(first.getFeatureName());
        }
        if (withPois) {
            for (Address address : addresses) {
                if (address.getFeatureName() != null) {
                    poiList.add(new Poi(address.getFeatureName()));
                }
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public PoiRegion getPoiRegion() {
        return poiRegion;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
