/*
 * Obtains a device location fix through the location SDK client, resolves it to a city ID, saves
 * the result in LocationPrefs and reports the outcome to the caller's Handler as a Message code.
 * startLocation shows a progress dialog, registers a listener, then configures and starts the
 * client; every later step runs in that listener or in a worker thread it spawns. The coordinate,
 * address and failCount fields are shared between those callbacks and the worker. Each terminal
 * path stops the client, dismisses the dialog and sends what = 1 or 3 on success or 2 on failure.
 */
package com.ixvetix.weather.entities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.HttpUtils;
import com.ixvetix.weather.utils.StringHelper;

import java.util.List;

import citydata.CityLookup;
import app.settings.LocationPrefs;

import org.json.JSONObject;

public class LocationFetcher {
    /**
     * Replaced by each startLocation call; each terminal path below stops it.
     */
    public LocationClient locationClient = null;
    /**
     * Counts consecutive rejected fixes; a good fix resets it to 0, and the third rejection in a
     * row ends the attempt with code 2.
     */
    int failCount = 0;
    private Handler handler;
    private boolean located;
    private String cityId;
    private String locationName;
    private float latitude;
    private float longitude;
    private String district;
    private String city;
    private String cityName;
    private String province;
    private String street;
    private String poiName;
    /**
     * 1 when the resolved city ID differs from the one already stored in LocationPrefs, 3 when it
     * matches; sent as Message.what.
     */
    private int resultCode;

    public LocationFetcher(Context context, Handler handler) {
        // Only the handler is kept; every result Message goes to it.
        this.handler = handler;
    }

    /**
     * The context must be able to show a ProgressDialog; the method returns as soon as the client
     * starts, and the result arrives later on the handler.
     */
    public void startLocation(Context context) {
        final ProgressDialog progressDialog = ProgressDialog.show(context, "",
                context.getResources().getString(R.string.loading), true, true);
        try {
            // -----------location config ------------
            locationClient = new LocationClient(context.getApplicationContext());
            // 注册监听函数
            locationClient.registerLocationListener(new BDAbstractLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {

                    if (location != null) {

                        latitude = (float) location.getLatitude();
                        longitude = (float) location.getLongitude();
                        String latitudeStr = String.valueOf(latitude);
                        // an exponent in the latitude or a 0/0 position counts as a failed fix
                        if (!StringHelper.isBlank(latitudeStr) && latitudeStr.contains("E") || latitude == 0 && longitude == 0) {
                            failCount++;
                            // With fewer than three rejections the fix is dropped silently and the
                            // listener waits for the next one; the third rejection ends the
                            // attempt with code 2.
                            if (failCount >= 3) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                locationClient.stop();
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                            return;
                        }

                        // A good fix clears the failure streak before the address fields are
                        // overwritten with this fix's values.
                        failCount = 0;
                        located = true;
                        district = location.getDistrict();
                        cityName = city = location.getCity();
                        province = location.getProvince();
                        street = location.getStreet();
                        // The POI region's name is preferred; the first entry of the POI list is
                        // used only when the region gives no name.
                        if (location.getPoiRegion() != null) {
                            poiName = location.getPoiRegion().getName();
                        }
                        List<Poi> poiList = location.getPoiList();

                        if (StringHelper.isBlank(poiName) && poiList != null && poiList.size() > 0) {
                            poiName = poiList.get(0).getName();
                        }
                        // When the SDK gives no city but does give a district, the district stands
                        // in for both city and cityName, so the completeness check below can pass.
                        if (StringHelper.isBlank(city) && !StringHelper.isBlank(district)) {
                            city = district;
                            cityName = district;
                        }

                        // City and province are both needed for the lookup; missing either ends
                        // the attempt with code 2 here, before any worker thread starts.
                        if (StringHelper.isBlank(city) || StringHelper.isBlank(province)) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            locationClient.stop();
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            return;
                        }
                        // Lookup and network call run off the listener thread; the dialog and
                        // handler are touched from here too. Periodic fixes stop first so only
                        // one lookup runs.
                        locationClient.stop();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Removes every occurrence of each of the two suffix
                                    // characters from province; the bare name is then used by the
                                    // lookup, the query and the saved preferences.
                                    if (province != null) {
                                        if (province.contains("省")) {
                                            province = province.replace("省", "");
                                        }
                                        if (province.contains("市")) {
                                            province = province.replace("市", "");
                                        }
                                    }
                                    // The local lookup runs first and only its first match is
                                    // read; the network query below runs only if cityId is still
                                    // blank afterwards.
                                    CityLookup lookup = new CityLookup();
                                    List<LocationInfo> locations = lookup.findCities(context,
                                            province,
                                            cityName, district);
                                    if (locations != null && locations.size() > 0) {
                                        cityId = locations.get(0).getCityName();
                                    }

                                    if (StringHelper.isBlank(cityId)) {
                                        // Builds the query that follows the '?' already at the end
                                        // of cityIdUrl, for example district=D&city=C&province=P.
                                        StringBuilder param = new StringBuilder();
                                        param.append("district=").append(district).append("&city=").append(city).append("&province=").append(province);
                                        // HttpUtils.get runs on this worker thread; a null result
                                        // leaves cityId blank, and the else branch below reports
                                        // code 2.
                                        String result = HttpUtils.get(ApiUrls.cityIdUrl + param.toString());
                                        if (result != null) {
                                            JSONObject json = new JSONObject(result.toString());
                                            String msg = json.optString("msg");
                                            // Only a reply whose msg is exactly "OK" is read; a
                                            // missing data object throws into the catch, and a
                                            // missing cityId defaults to an empty string, which
                                            // the blank check treats as failure.
                                            if ("OK".equals(msg)) {
                                                JSONObject data = json.getJSONObject("data");
                                                cityId = data.optString("cityId", "");
                                                locationName = data.optString("name", null);
                                            }
                                        }
                                    }

                                    if (!StringHelper.isBlank(cityId)) {
                                        LocationPrefs locationPrefs = new LocationPrefs(context);
                                        String tempCityID = locationPrefs.getCityId();
                                        // Compared before setCityId overwrites the stored value,
                                        // so resultCode tells whether the resolved city differs
                                        // from the saved one.
                                        if (!tempCityID.equals(cityId)) {
                                            resultCode = 1;
                                        } else {
                                            resultCode = 3;
                                        }
                                        // The display name is the district, or the city if the
                                        // district is blank, followed by the POI name or else the
                                        // street: district D with POI P gives "DP".
                                        if (!StringHelper.isBlank(district)) {
                                            locationName = district;
                                        } else {
                                            locationName = city;
                                        }
                                        if (!StringHelper.isBlank(poiName)) {
                                            locationName = locationName + poiName;
                                        } else if (!StringHelper.isBlank(street)) {
                                            locationName = locationName + street;
                                        }
                                        // All seven values are written before the message is sent.
                                        locationPrefs.setCityId(cityId);
                                        locationPrefs.setCityCn(locationName);
                                        locationPrefs.setLatitude(latitude);
                                        locationPrefs.setLongitude(longitude);
                                        locationPrefs.setCity(cityName);
                                        locationPrefs.setProvince(province);
                                        locationPrefs.setDistrict(district);

                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        locationClient.stop();
                                        Message message = new Message();
                                        message.what = resultCode;
                                        handler.sendMessage(message);
                                    } else {

                                        locationClient.stop();
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                } catch (Exception e) {
                                    locationClient.stop();
                                    Message message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }).start();
                    } else {
                        // A null fix ends the attempt at once with code 2; it does not count
                        // toward the three-rejection retry.
                        locationClient.stop();
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        located = true;
                    }
                }

            });

            // High-accuracy mode with GPS on; address, POI list and location description are
            // requested, and the listener reads district, city, province, street and POI names
            // from each fix.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09mc");
            // A nonzero scan span lets the listener run more than once, which the failCount retry
            // depends on.
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationPoiList(true);
            option.setIsNeedLocationDescribe(true);
            locationClient.setLocOption(option);
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (locationClient != null) {
                locationClient.stop();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }
}
