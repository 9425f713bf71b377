/*
 * Obtains a device location, resolves it to a city id and saves the result in location
 * preferences, reporting back through the handler given to the constructor. startLocation
 * registers a listener and starts the client. The listener checks the coordinates and address,
 * then a worker thread strips suffixes and looks the city up locally, falling back to an HTTP
 * query. Outcomes arrive as message codes: 1 for a city that differs from the stored one, 3 for
 * the same city, and 2 for any failure. The listener writes the fields and the worker thread reads
 * them, and each outcome stops an existing client before the message is sent.
 */
package com.ixvetix.weather.entities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import com.ixvetix.weather.utils.HttpUtils;
import com.ixvetix.weather.utils.StringHelper;

import citydata.CityLookup;
import app.settings.LocationPrefs;

import java.util.List;

import org.json.JSONObject;

public class LocationHelper {
    String district;
    private String city;
    private String province;
    private String street;
    private String poiName;
    private String cityName;
    private String cityId;
    private String resolvedCityName;
    private float latitude;
    private float longitude;
    /**
     * Counts only callbacks rejected for bad coordinates; nothing here resets it.
     */
    int failCount = 0;
    private boolean located;
    private final Handler handler;
    /**
     * Null until startLocation creates the client, which is why stopLocation checks for null.
     */
    public LocationClient locationClient = null;

    /**
     * Only the handler is kept. The context for the client and the preferences comes through
     * startLocation.
     */
    public LocationHelper(Context context, Handler mHandler) {
        handler = mHandler;
    }

    public void startLocation(final Context context) {
        try {
            // The application context is used so the client does not hold on to the caller's
            // context.
            locationClient = new LocationClient(context.getApplicationContext());
            locationClient.registerLocationListener(new BDAbstractLocationListener() {

                public void onReceiveLocation(final BDLocation location) {
                    if (location != null) {
                        latitude = (float) location.getLatitude();
                        longitude = (float) location.getLongitude();

                        String lat = String.valueOf(latitude);
                        // Float.toString switches to exponent form below 0.001 in magnitude, so a
                        // latitude printed like 4.9E-5, or an exact 0,0 fix, counts as no fix.
                        // Because && binds before ||, the 0,0 test stands on its own.
                        if(!StringHelper.isBlank(lat)&&lat.contains("E")||
                                (latitude==0&&longitude==0)){

                            failCount++;
                            locationClient.stop();
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            return;
                        }
                        district = location.getDistrict();
                        // cityName keeps the unmodified city for the local lookup and for storing
                        // as the city. city is stripped later and used in the HTTP query and the
                        // display name.
                        cityName = city = location.getCity();
                        province = location.getProvince();
                        street = location.getStreet();
                        located = true;

                        // A region name takes priority over the first entry of the POI list.
                        if (location.getPoiRegion() != null)
                            poiName = location.getPoiRegion().getName();


                        List<Poi> pois = location.getPoiList();
                        if (StringHelper.isBlank(poiName) && pois != null && pois.size() > 0) {
                            poiName = pois.get(0).getName();
                        }

                        // When no city is reported, the district stands in for both city and
                        // cityName.
                        if((StringHelper.isBlank(city))&&!StringHelper.isBlank(district)){
                            city = district;
                            cityName = district;
                        }

                        // Both names are needed for the lookup, so a missing one is reported as
                        // failure code 2.
                        if(StringHelper.isBlank(city)||StringHelper.isBlank(province)){
                            locationClient.stop();
                            final Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            return;
                        }

                        // The lookup, network and preference work runs on a new thread rather than
                        // in the location callback.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // Removes every occurrence of the province and city suffix
                                    // characters from province, and the city suffix from city.
                                    if (province != null && province.contains("省")) {
                                        province = province.replace("省", "");
                                    }
                                    if (province != null && province.contains("市")) {
                                        province = province.replace("市", "");
                                    }
                                    if (city != null && city.contains("市")) {
                                        city = city.replace("市", "");
                                    }

                                    CityLookup locator = new CityLookup();
                                    // The local lookup takes the unstripped cityName, and the
                                    // first match's getCityName() is stored as cityId.
                                    List<LocationInfo> result = locator.findCities(context, province, cityName, district);
                                    if (result != null && result.size() > 0) {
                                        cityId = result.get(0).getCityName();
                                    }

                                    // The HTTP query runs only when the local lookup left cityId
                                    // blank. Its reply is used only when msg is OK, and the name
                                    // it returns is overwritten below.
                                    if (StringHelper.isBlank(cityId)) {
                                        //城市Id查询接口
                                        String url = ApiUrls.cityIdUrl + "district=" + district + "&city=" + city + "&province=" + province;
                                        String jsonStr = HttpUtils.get(url);

                                        if (jsonStr != null) {
                                            JSONObject jsonRoot = new JSONObject(jsonStr.toString());
                                            String msg = jsonRoot.optString("msg");

                                            if ("OK".equals(msg)) {
                                                JSONObject jsonData = jsonRoot.getJSONObject("data");
                                                cityId = jsonData.optString("cityId", "");
                                                resolvedCityName = jsonData.optString("name", "");
                                            }
                                        }
                                    }

                                    // The display name is the district, or else the city, followed
                                    // by the POI name, or else the street: district A with POI B
                                    // gives AB.
                                    if (!StringHelper.isBlank(cityId)) {
                                        if (!StringHelper.isBlank(district)) {
                                            resolvedCityName = district;
                                        } else {
                                            resolvedCityName = city;
                                        }

                                        if (!StringHelper.isBlank(poiName)) {
                                            resolvedCityName = resolvedCityName + poiName;
                                        } else if (!StringHelper.isBlank(street)) {
                                            resolvedCityName = resolvedCityName + street;
                                        }

                                        LocationPrefs ui = new LocationPrefs(context);

                                        // When the id matches the stored one, the location fields
                                        // are refreshed and code 3 is sent, carrying only cityid
                                        // and isLocation.
                                        if (ui.getCityId().equals(cityId)) {
                                            ui.setCityId(cityId);
                                            ui.setCityCn(resolvedCityName);
                                            ui.setCity(cityName);
                                            ui.setDistrict(district);
                                            ui.setProvince(province);
                                            ui.setLatitude(latitude);
                                            ui.setLongitude(longitude);
                                            locationClient.stop();

                                            final Bundle bundle = new Bundle();
                                            bundle.putString("cityid", cityId);
                                            bundle.putBoolean("isLocation",true);
                                            Message message = new Message();
                                            message.setData(bundle);
                                            message.what = 3;
                                            handler.sendMessage(message);
                                            return;
                                        }

                                        // The previous id, and hasLocation (true for any stored id
                                        // other than "0"), are read before the save below
                                        // overwrites them.
                                        String oldCity = ui.getCityId();//上次定位的城市Id
                                        final Bundle bundle = new Bundle();

                                        if (!ui.getCityId().equals("0")) {
                                            bundle.putBoolean("hasLocation", true);
                                        } else {
                                            bundle.putBoolean("hasLocation", false);
                                        }

                                        ui.setCityId(cityId);
                                        ui.setCityCn(resolvedCityName);
                                        ui.setDistrict(district);
                                        ui.setLatitude(latitude);
                                        ui.setLongitude(longitude);
                                        ui.setCity(cityName);
                                        ui.setProvince(province);
                                        locationClient.stop();

                                        // Code 1 carries the new and previous ids, the display
                                        // name and the hasLocation flag.
                                        Message message = Message.obtain();
                                        bundle.putString("cityid", cityId);
                                        bundle.putString("oldCity", oldCity);
                                        bundle.putString("city", resolvedCityName);
                                        bundle.putBoolean("isLocation", true);
                                        message.setData(bundle);
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        locationClient.stop();
                                        final Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }

                                } catch (Exception e) {
                                    // Any exception from parsing, lookup, HTTP or preferences is
                                    // reported as failure code 2.
                                    locationClient.stop();
                                    final Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                }
                            }
                        }).start();

                    } else {
                        // A null location is also reported as failure code 2.
                        locationClient.stop();
                        final Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        located = true;
                    }

                }
            });
            // The options request high-accuracy mode with GPS, address fields, a POI list and a
            // location description, and are applied before start.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09mc");
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationPoiList(true);
            option.setIsNeedLocationDescribe(true);
            locationClient.setLocOption(option);
            locationClient.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (locationClient != null)
                locationClient.stop();
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Does nothing when startLocation never created a client.
     */
    public void stopLocation() {
        if (locationClient != null)
            locationClient.stop();
    }
}
