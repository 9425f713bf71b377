/*
 * Keeps the app's list of weather cities and refreshes them from a remote weather service.
 * fetchWeatherData builds one JSON request per city id, posts the batch and parses each city's
 * block into a WeatherData2. loadWeatherForCities and loadLocationWeather wrap that fetch and
 * persist the results through CityDao as Gson-serialized JSON rows, which getCityMap and
 * getLocationWeather deserialize again on every read. WeatherPrefs and LocationPrefs hold the
 * comma-joined id list, the default and two-city ids and the location names, and OrderStore
 * supplies the display order. The switch methods rotate through those lists and write the chosen
 * id back.
 */
package com.ixvetix.weather.entities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.ixvetix.weather.R;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.HttpUtils;
import com.ixvetix.weather.utils.NetworkUtils;
import com.ixvetix.weather.utils.StringHelper;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.AesCrypto;
import app.util.RandomUtil;
import dao.CityDao;
import model.CityEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object ties together the preferences, the DAO and the HTTP fetch. Every read method rebuilds
 * its data from the database, so this class holds no city cache of its own.
 */
public class WeatherManager {
   /**
    * Set by the first getInstance call and returned by every later call. The field is public, so
    * it can also be replaced directly.
    */
   public static WeatherManager instance;
   public LocationPrefs cityPrefs;
   CityDao cityDao;
   public Context appContext;
   public WeatherPrefs weatherPrefs;
   /**
    * Rebuilt by each fetchWeatherData call. It ends up holding the full URL of the last request,
    * including its query string.
    */
   public String apiUrl = null;
   /**
    * The request body of the last fetch. It is replaced with a new array at the start of every
    * fetch, so concurrent fetches would overwrite each other's value here.
    */
   public JSONArray requestArray = null;

   /**
    * The context argument is used only when the instance is first created. Any context passed on a
    * later call is ignored.
    */
   public static WeatherManager getInstance(Context context) {
      if (instance == null) {
         instance = new WeatherManager(context);
      }
      return instance;
   }

   /**
    * Only the application context is kept, so the long-lived instance does not hold on to the
    * activity or service that happened to create it. The preference helpers and the DAO are all
    * built on that same context.
    */
   public WeatherManager(Context context) {
      appContext = context.getApplicationContext();
      weatherPrefs = new WeatherPrefs(appContext);
      cityPrefs = new LocationPrefs(appContext);
      cityDao = new CityDao(appContext);
   }

   /**
    * Fetches weather for saved, non-location cities, stores each result with updateCity and
    * returns the data for the last id. The result is null when the device is offline, the list is
    * empty, the first id is blank, the fetch fails, or saving throws.
    */
   public WeatherData2 loadWeatherForCities(List<String> list, Long l) {
      if (!NetworkUtils.isNetworkAvailable(appContext)) {
         return null;
      }
      // An empty or null list clears the entire "localWeatherSetting" preference file. That
      // includes the mainLastUpdateTime value written by refreshAllCities.
      if (list == null || list.size() <= 0) {
         SharedPreferences.Editor edit = appContext.getSharedPreferences("localWeatherSetting", 0).edit();
         edit.clear().apply();
         return null;
      }
      // Only the first id is checked here. Blank ids further down the list are dropped later, when
      // fetchWeatherData builds the request array.
      if (list.get(0) == null || list.get(0).equals("")) {
         return null;
      }
      // Boolean.FALSE marks these results as not located. This keeps coordinates out of the
      // request and makes updateCity store each row with its located flag off.
      List<WeatherData2> temp = fetchWeatherData(list, Boolean.FALSE);
      if (temp == null) {
         return null;
      }
      // The update alarm is scheduled only after the very first successful fetch. Later fetches
      // leave the existing schedule and the saved time unchanged.
      if (WeatherUpdateScheduler.isNeverUpdated(appContext)) {
         WeatherUpdateScheduler.saveUpdateTime(appContext, System.currentTimeMillis());
         WeatherUpdateScheduler.scheduleUpdateAlarm(appContext);
      }
      WeatherData2 weatherData22 = null;
      try {
         // Every result is saved, and the variable keeps the last one. For ids ["a","b"], both
         // rows are updated and b's data is returned. If the fetch produced an empty list, the
         // loop does nothing and null is returned.
         for (int i = 0; i < temp.size(); i++) {
            weatherData22 = temp.get(i);
            updateCity(weatherData22);
         }
         return weatherData22;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Stamps the current time on the data and appends its id to the comma-joined list. It then
    * saves the data through insertCity, which replaces the row and always marks it as located.
    * Returns false only for null input.
    */
   public boolean addCity(WeatherData2 weatherData) {
      if (weatherData != null) {
         weatherData.setUpdateTime(System.currentTimeMillis());

         String string = weatherPrefs.getAllCityIdExceptLocation();
         // The membership test is a substring check on the joined string. A new id is appended
         // with a trailing comma, so "101," becomes "101,202," when 202 is added.
         if (StringHelper.isBlank(string) || !string.contains(weatherData.getCityId())) {
            weatherPrefs.setAllCityIdExceptLocation(string + weatherData.getCityId() + ",");
         }
         insertCity(weatherData);
         return true;
      }
      return false;
   }

   /**
    * Like addCity, but it first gives the city the next value from OrderStore so it sorts last. It
    * then saves through updateCity, which takes the located flag from the data's own loaded value
    * instead of forcing it on.
    */
   public boolean addCityAndRecord(WeatherData2 weatherData) {
      if (weatherData != null) {
         weatherData.setUpdateTime(System.currentTimeMillis());
         // The order is assigned before the id-list check. A city whose id is already in the list
         // still receives a fresh position.
         OrderStore.putOrder(appContext, weatherData.getCityId(), OrderStore.nextOrder(appContext));

         String string = weatherPrefs.getAllCityIdExceptLocation();
         if (StringHelper.isBlank(string) || !string.contains(weatherData.getCityId())) {
            weatherPrefs.setAllCityIdExceptLocation(string + weatherData.getCityId() + ",");
         }
         updateCity(weatherData);
         return true;
      }
      return false;
   }

   /**
    * If the id is not in the comma-joined list, it is treated as the location city and all
    * location preferences are cleared. Otherwise only "id," is cut from the list. In both cases
    * the order entry and the database row are removed, and the method always returns true.
    */
   public boolean removeCity(String str, boolean bool) {
      String string = weatherPrefs.getAllCityIdExceptLocation();
      if (StringHelper.isBlank(string) || !string.contains(str)) {
         cityPrefs.clearAll();
      } else {
         // Example: the list "101,202," with id 202 becomes "101,". The trailing comma is part of
         // each entry, so the separators stay consistent.
         weatherPrefs.setAllCityIdExceptLocation(string.replace(str + ",", ""));
      }
      OrderStore.removeOrder(appContext, str);
      // The boolean is passed straight to the DAO's delete call. This class does not read it
      // anywhere else.
      cityDao.deleteCity(str, bool);
      return true;
   }

   /**
    * Returns only the rows from getCityMap, in OrderStore order, without the location entry. When
    * there are no rows, the result is an empty list rather than null.
    */
   public List<WeatherData2> getAllCities() {
      Map<String, WeatherData2> map = getCityMap();
      ArrayList arrayList = new ArrayList();
      if (map != null && map.size() > 0) {
         List<WeatherData2> list = new ArrayList<>(map.values());
         for (WeatherData2 data : list) {
            // Setting loaded to false marks these entries as saved cities. The switch methods copy
            // this flag into the default-is-location preference, and updateCity stores it as the
            // row's located flag.
            data.setLoaded(Boolean.FALSE);
         }
         OrderStore.sortByOrder(appContext, list);
         arrayList.addAll(list);
      }
      return arrayList;
   }

   /**
    * Builds the list the UI uses. The location entry goes first, flagged as loaded and renamed to
    * the current location name when that name is not blank. The saved cities follow, sorted by
    * OrderStore. So index 0 is the location entry whenever one is stored.
    */
   public List<WeatherData2> getCityList() {
      Map<String, WeatherData2> map = getCityMap();
      WeatherData2 locationWeather = getLocationWeather();
      ArrayList arrayList = new ArrayList();
      if (locationWeather != null) {
         String cityName = getLocationCityName();
         locationWeather.setLoaded(Boolean.TRUE);
         if (!StringHelper.isBlank(cityName)) {
            locationWeather.setCityName(cityName);
         }
         arrayList.add(locationWeather);
      }
      if (map != null && map.size() > 0) {
         List<WeatherData2> list = new ArrayList<>(map.values());
         for (WeatherData2 data : list) {
            data.setLoaded(Boolean.FALSE);
         }
         OrderStore.sortByOrder(appContext, list);
         arrayList.addAll(list);
      }
      return arrayList;
   }

   /**
    * Chooses the city to show. With no default id, it uses the location entry for the stored
    * location id. With a default id that is flagged as the location and a valid location id, it
    * uses getCachedCity. Otherwise it looks up the default id among the saved cities. If none of
    * these finds a city, it falls back to the head of getCityList.
    */
   public WeatherData2 getCurrentCity() {
      String str = "";
      // This local shadows the field. The else-if below calls it only when str is not blank, which
      // can happen only if it was non-null, so that call cannot hit a null reference.
      WeatherPrefs weatherPrefs = this.weatherPrefs;
      if (weatherPrefs != null) {
         str = weatherPrefs.getDefaultWeather();
      }
      String string = cityPrefs.getCityId();
      WeatherData2 data = null;
      if (StringHelper.isBlank(str)) {
         // A location id of "0" is treated the same as no location id at all.
         if (!StringHelper.isBlank(string) && !string.equals("0")) {
            data = getLocationCity(string);
         }
      } else if (weatherPrefs.isDefaultWeatherLocat() && !StringHelper.isBlank(string) && !string.equals("0")) {
         data = getCachedCity(string);
      } else {
         data = getCityById(str);
      }
      // This covers a default id that no longer exists, for example after that city was removed.
      // The first entry of getCityList is used instead, which is the location entry when one is
      // stored.
      if (data == null) {
         List<WeatherData2> cityList = getCityList();
         if (cityList != null && cityList.size() > 0) {
            data = cityList.get(0);
         }
      }
      // Only entries flagged as loaded, meaning the location entry, get the current location name.
      // Saved cities keep the name stored in their JSON.
      if (data != null && data.getLoaded().booleanValue()) {
         String cityName = getLocationCityName();
         if (!StringHelper.isBlank(cityName)) {
            data.setCityName(cityName);
         }
      }
      return data;
   }

   /**
    * Each call deserializes every stored row through getCityMap just to look up one id. Returns
    * null for an unknown id, including null or blank ids.
    */
   public WeatherData2 getCityById(String str) {
      Map<String, WeatherData2> map = getCityMap();
      WeatherData2 data = null;
      if (map != null && map.containsKey(str)) {
         data = map.get(str);
      }
      return data;
   }

   /**
    * Picks the display name for the location. When location info display is on, it uses the
    * Chinese city name and falls back to the city name. When it is off, it uses the district and
    * falls back to the city name. Returns an empty string when cityPrefs is null.
    */
   public String getLocationCityName() {
      String str = "";
      if (cityPrefs != null) {
         if (weatherPrefs != null && weatherPrefs.isWeatherLocInfoShow()) {
            if (StringHelper.isBlank(str)) {
               str = cityPrefs.getCityCn();
            }
            if (StringHelper.isBlank(str)) {
               str = cityPrefs.getCity();
            }
         } else {
            if (StringHelper.isBlank(str)) {
               str = cityPrefs.getDistrict();
            }
            if (StringHelper.isBlank(str)) {
               str = cityPrefs.getCity();
            }
         }
      }
      return str;
   }

   /**
    * Returns the stored location entry, flagged as loaded, only when its id equals the argument. A
    * different stored location gives null, just as a missing one does.
    */
   public WeatherData2 getLocationCity(String str) {
      WeatherData2 locationWeather = getLocationWeather();
      if (!(locationWeather == null || !locationWeather.getCityId().equals(str))) {
         locationWeather.setLoaded(Boolean.TRUE);
         return locationWeather;
      }
      return null;
   }

   /**
    * Returns the city saved as the two-city id when it exists. Otherwise it picks from the sorted
    * saved cities: z true takes the first, and z false takes the second, or null when only one
    * city exists. Example: a sorted list [A,B,C] with z false gives B.
    */
   public WeatherData2 getDefaultCity(boolean z) {
      WeatherData2 data;
      List<WeatherData2> list;
      WeatherData2 data2;
      String str = weatherPrefs.getTwoCityWeather();
      WeatherData2 data3 = null;
      if (!StringHelper.isBlank(str)) {
         data = getCityById(str);
      } else {
         data = null;
      }
      // This fallback also runs when the saved two-city id points to a city that has since been
      // removed. With no saved cities at all, it returns the null data from above.
      if (StringHelper.isBlank(str) || data == null) {
         Map<String, WeatherData2> map = getCityMap();
         if (map != null && map.size() > 0) {
            data2 = null;
            list = new ArrayList<>(map.values());
            if (list.size() > 0) {
               OrderStore.sortByOrder(appContext, list);
               if (!z) {
                  if (list.size() > 1) {
                     data3 = list.get(1);
                  }
               } else {
                  data3 = list.get(0);
               }
               return data3;
            }
            return data2;
         }
      }
      return data;
   }

   /**
    * Looks up an id, preferring the location entry (flagged as loaded) over a saved city with the
    * same id. Returns null for a blank id or an unknown id.
    */
   public WeatherData2 getCachedCity(String str) {
      if (!StringHelper.isBlank(str)) {
         WeatherData2 data = getLocationWeather();
         WeatherData2 data2 = null;
         if (data != null && data.getCityId().equals(str)) {
            data.setLoaded(Boolean.TRUE);
            data2 = data;
         }
         Map<String, WeatherData2> map = getCityMap();
         // The map is loaded even when the location entry already matched. The data2 null test
         // then skips the lookup.
         if (data2 == null && map != null && map.containsKey(str)) {
            data2 = map.get(str);
         }
         return data2;
      }
      return null;
   }

   /**
    * Same lookup as getCachedCity, except the location entry is considered only when z is true.
    * With z false, only saved cities can match.
    */
   public WeatherData2 findCity(String str, boolean z) {
      if (!StringHelper.isBlank(str)) {
         WeatherData2 data = null;
         if (z) {
            WeatherData2 locationWeather = getLocationWeather();
            if (!(locationWeather == null || !locationWeather.getCityId().equals(str))) {
               data = locationWeather;
               data.setLoaded(Boolean.TRUE);
            }
         }
         if (data == null) {
            Map<String, WeatherData2> map = getCityMap();
            if (map != null && map.containsKey(str)) {
               data = map.get(str);
            }
         }
         return data;
      }
      return null;
   }

   /**
    * Fetches and parses weather for the given ids. z marks a location request: it adds coordinates
    * to the request and becomes each result's loaded flag. Results come back in input order. Any
    * network, JSON or missing-field failure returns null for the whole batch, so callers never get
    * a partial list.
    */
   public List<WeatherData2> fetchWeatherData(List<String> list, boolean z) {
      String cityCn;
      if (list != null) {
         if (list.size() > 0) {
            int size = list.size();
            float longitude = cityPrefs.getLongitude();
            float latitude = cityPrefs.getLatitude();
            // Longitude comes first. For example, 116.4 and 39.9 produce "116.4,39.9", using
            // float-to-string conversion.
            String str = longitude + "," + latitude;
            try {
               requestArray = new JSONArray();
               for (int i4 = 0; i4 < size; i4++) {
                  String str2 = list.get(i4);
                  // Blank ids are skipped, but their index is kept. org.json pads the array with
                  // null up to the highest index written, so ["a","","c"] fills positions 0 and 2
                  // and leaves 1 as null.
                  if (!StringHelper.isBlank(str2)) {
                     JSONObject jSONObject = new JSONObject();
                     jSONObject.put("cityid", str2);
                     // Coordinates are attached only for a location request, and only when both
                     // values are nonzero. An unset position of 0,0 therefore falls back to a
                     // plain request by city id.
                     if (!z || longitude == 0.0f || latitude == 0.0f) {
                        jSONObject.put("", 0);
                     } else {
                        jSONObject.put("location", str);
                        jSONObject.put("", 1);
                        jSONObject.put("", cityPrefs.getCityCn());
                     }
                     // Each element is stored as a serialized JSON string, not as a nested object.
                     // The posted body is therefore an array of strings.
                     requestArray.put(i4, jSONObject.toString());
                  }
               }
               // The base URL is followed by a version, the ad channel and a fixed aidx value.
               // When the device payload can be built, the encrypted data and its key are appended
               // as two more parameters.
               apiUrl = ApiUrls.weatherUrl;
               try {
                  List<WeatherData2> arrayList = new ArrayList<>();

                  String channel = AppUtils.getAdChannel(appContext);

                  apiUrl = apiUrl + "?v=110&channel=" + channel + "&aidx=41_";

                  String encData = "";
                  try {
                     // The device identifier is wrapped in a small JSON object. If building it
                     // throws, encData stays blank and the request goes out without the encdata
                     // and enckey parameters.
                     JSONObject jSONObject2 = new JSONObject();
                     jSONObject2.put("idType", "appUUID");
                     jSONObject2.put("uuid", AppUtils.getDeviceIdentifier(appContext));
                     encData = jSONObject2.toString();
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
                  // the device id is sent encrypted together with its random key
                  if (!StringHelper.isBlank(encData)) {
                     // A new 16-character random key is generated for every request.
                     String enckey = RandomUtil.randomString(16);
                     String encdata = AesCrypto.encrypt(encData, enckey + "");
                     apiUrl = apiUrl + "&encdata=" + encdata + "&enckey=" + enckey;
                  }

                  // A blank response ends the fetch with null. Callers therefore cannot tell a
                  // network failure apart from an empty reply.
                  String post = HttpUtils.postJson(apiUrl, requestArray.toString());
                  if (StringHelper.isBlank(post)) {
                     return null;
                  }
                  JSONObject jSONObject3 = new JSONObject(post);
                  // getString throws if the response has no msg field. That lands in the catch
                  // below, which returns null.
                  String string = jSONObject3.getString("msg");
                  if (StringHelper.isBlank(string) || !string.equals("")) {
                     return null;
                  }
                  int i5 = 0;
                  // Walks every requested id by position and looks up its block in the top-level
                  // response object. getJSONObject throws when an id's block is missing, which
                  // discards the whole batch rather than skipping that city.
                  while (i5 < size) {
                     WeatherData2 weatherData = new WeatherData2();
                     String str14 = list.get(i5);
                     JSONObject jSONObject4 = jSONObject3.getJSONObject(str14);
                     // current_conditions is required. Every getString below also throws if its
                     // key is absent, so any missing current field fails the fetch.
                     JSONObject jSONObject5 = jSONObject4.getJSONObject("current_conditions");
                     WeatherData weatherData2 = new WeatherData();
                     if (jSONObject5 == null) {
                        weatherData.setCurrentConditions(null);
                        cityCn = "";
                     } else {
                        weatherData2.setWeather(jSONObject5.getString("weather"));
                        weatherData2.setTemp(jSONObject5.getString("temp"));
                        weatherData2.setIcon(jSONObject5.getString("icon"));
                        weatherData2.setHumidity(jSONObject5.getString("humidity"));
                        weatherData2.setPressure(jSONObject5.getString("pressure"));
                        weatherData2.setWindSpeed(jSONObject5.getString("windspeed"));
                        weatherData2.setWindDirect(jSONObject5.getString("winddirect"));
                        weatherData2.setWindPower(jSONObject5.getString("windpower"));
                        weatherData2.setAlert(jSONObject5.getString("conditionId"));
                        weatherData2.setRealFeel(jSONObject5.getString("realFeel"));
                        weatherData2.setTips(jSONObject5.getString("tips"));
                        weatherData2.setReserved(jSONObject5.getString(""));
                        weatherData2.setUpdateTime(jSONObject5.getString("update_time"));
                        weatherData2.setVisibility(jSONObject5.getString("visibility"));
                        if (jSONObject5.has("")) {
                           weatherData2.setFlag(true);
                           JSONObject jSONObject6 = jSONObject5.getJSONObject("");
                           weatherData2.setCityName(jSONObject6.getString("cityName"));
                           weatherData2.setPubTime(jSONObject6.getString("pubtime"));
                           if (jSONObject6.has("")) {
                              weatherData2.setPm10(jSONObject6.getString(""));
                           }
                           if (jSONObject6.has("")) {
                              weatherData2.setPm25(jSONObject6.getString(""));
                           }
                           if (jSONObject6.has("")) {
                              weatherData2.setSo2(jSONObject6.getString(""));
                           }
                           if (jSONObject6.has("")) {
                              weatherData2.setNo2(jSONObject6.getString(""));
                           }
                           if (jSONObject6.has("")) {
                              weatherData2.setCo(jSONObject6.getString(""));
                           }
                           if (jSONObject6.has("")) {
                              weatherData2.setO3(jSONObject6.getString(""));
                           }
                           // value and rank are optional inside the nested block. The fields
                           // copied above them, cityName and pubtime, are required once the block
                           // exists.
                           if (jSONObject6.has("value")) {
                              weatherData2.setValue(jSONObject6.getString("value"));
                           }
                           if (jSONObject6.has("rank")) {
                              weatherData2.setRemark(jSONObject6.getString("rank"));
                           }
                        } else {
                           weatherData2.setFlag(false);
                        }
                        // The name cityCn is reused here to hold the icon of the last type-10
                        // index entry for this city. It is reset for each city and later becomes
                        // the icon URL of every limit entry. It stays empty when no type-10 entry
                        // exists.
                        cityCn = "";
                        if (jSONObject5.has("indexs")) {
                           // indexs is read as a string and parsed again, so the server may send
                           // either an array or its string form. An empty value leaves the index
                           // list unset.
                           String string2 = jSONObject5.getString("indexs");
                           if (!StringHelper.isBlank(string2)) {
                              JSONArray jSONArray = new JSONArray(string2);
                              int length = jSONArray.length();
                              ArrayList arrayList2 = new ArrayList();
                              for (int i6 = 0; i6 < length; i6++) {
                                 JSONObject jSONObject7 = jSONArray.getJSONObject(i6);
                                 int i7 = jSONObject7.getInt("type");
                                 // type 10 only carries the icon used for the limit entries
                                 if (i7 == 10) {
                                    cityCn = jSONObject7.getString("icon");
                                 } else {
                                    // Every non-type-10 entry must carry all of these fields.
                                    // getString throws on the first missing one and fails the
                                    // batch.
                                    WeatherData.AppRecommend appRecommend = new WeatherData.AppRecommend();
                                    appRecommend.setTag(jSONObject7.getString("day"));
                                    appRecommend.setName(jSONObject7.getString("name"));
                                    appRecommend.setStatus(jSONObject7.getString("status"));
                                    appRecommend.setDescription(jSONObject7.getString("desc"));
                                    appRecommend.setIcon(jSONObject7.getString("icon"));
                                    appRecommend.setLink(jSONObject7.getString("link"));
                                    appRecommend.setType(jSONObject7.getInt("type"));
                                    appRecommend.setPkg(jSONObject7.getString("pkg"));
                                    if (StringHelper.isBlank(channel) || !channel.equals("")) {
                                       arrayList2.add(appRecommend);
                                    } else if (appRecommend.getType() == 0) {
                                       arrayList2.add(appRecommend);
                                    }
                                 }
                              }
                              weatherData2.setIndex(arrayList2);
                           }
                        }
                        // The comfort block is optional. Its index becomes the content and its
                        // desc becomes the title.
                        if (jSONObject5.has("cycomfort")) {
                           WeatherData.Extra extra = new WeatherData.Extra();
                           JSONObject jSONObject8 = jSONObject5.getJSONObject("cycomfort");
                           extra.setContent(jSONObject8.getString("index"));
                           extra.setTitle(jSONObject8.getString("desc"));
                           weatherData2.setExtra(extra);
                        }
                        // Both precipitation arrays are parsed as doubles, one item per element,
                        // and appended to the lists returned by the getters. Appending would throw
                        // if PrecipitationData left those lists null. Both arrays and both text
                        // fields are required once minutely is present.
                        if (jSONObject5.has("minutely")) {
                           JSONObject jSONObject9 = jSONObject5.getJSONObject("minutely");
                           WeatherData.PrecipitationData precipitationData = new WeatherData.PrecipitationData();
                           precipitationData.setSummary(jSONObject9.getString("datasource"));
                           precipitationData.setDetail(jSONObject9.getString("description"));
                           JSONArray jSONArray2 = new JSONArray(jSONObject9.getString("precipitation"));
                           int length2 = jSONArray2.length();
                           for (int i8 = 0; i8 < length2; i8++) {
                              WeatherData.PrecipitationItem precipitationItem = new WeatherData.PrecipitationItem();
                              precipitationItem.setValue(jSONArray2.getDouble(i8));
                              precipitationData.getPrecipitation().add(precipitationItem);
                           }
                           JSONArray jSONArray3 = new JSONArray(jSONObject9.getString("precipitation_2h"));
                           int length3 = jSONArray3.length();
                           for (int i10 = 0; i10 < length3; i10++) {
                              WeatherData.PrecipitationItem precipitationItem2 = new WeatherData.PrecipitationItem();
                              precipitationItem2.setValue(jSONArray3.getDouble(i10));
                              precipitationData.getPrecipitation2h().add(precipitationItem2);
                           }
                           weatherData2.setPrecipitation(precipitationData);
                        }
                        weatherData.setCurrentConditions(weatherData2);
                     }
                     if (jSONObject4 != null) {
                        if (jSONObject4.has("forecast_information")) {
                           JSONObject jSONObject10 = jSONObject4.getJSONObject("forecast_information");
                           // The city id read here is overwritten at the end of the loop by the id
                           // that was requested, so the returned data always carries the caller's
                           // id.
                           weatherData.setCityId(jSONObject10.getString("cityId"));
                           weatherData.setCityName(jSONObject10.getString("city_name"));
                        }
                        if (jSONObject4.has("datasource")) {
                           weatherData.setTimeZone(jSONObject4.getString("datasource"));
                        }
                        // Each stat sub-block has the same shape: a compare value, a count and a
                        // dates array given as a string. Dates are set only when the array is
                        // non-empty, so an empty array leaves the object's default dates in place.
                        if (jSONObject4.has("stat")) {
                           JSONObject jSONObject11 = jSONObject4.getJSONObject("stat");
                           if (jSONObject11 != null && jSONObject11.has("precip")) {
                              JSONObject jSONObject12 = jSONObject11.getJSONObject("precip");
                              WeatherData2.TemperatureStats temperatureStats = new WeatherData2.TemperatureStats();
                              temperatureStats.setCmpVal(jSONObject12.getInt(""));
                              temperatureStats.setCount(jSONObject12.getInt("count"));
                              JSONArray jSONArray4 = new JSONArray(jSONObject12.getString("dates"));
                              if (jSONArray4.length() > 0) {
                                 ArrayList arrayList5 = new ArrayList();
                                 for (int i11 = 0; i11 < jSONArray4.length(); i11++) {
                                    arrayList5.add(jSONArray4.getString(i11));
                                 }
                                 temperatureStats.setDates(arrayList5);
                              }
                              weatherData.setPrecip(temperatureStats);
                           }
                           if (jSONObject11 != null && jSONObject11.has("")) {
                              JSONObject jSONObject13 = jSONObject11.getJSONObject("");
                              WeatherData2.TemperatureStats temperatureStats2 = new WeatherData2.TemperatureStats();
                              temperatureStats2.setCmpVal(jSONObject13.getInt(""));
                              temperatureStats2.setCount(jSONObject13.getInt("count"));
                              JSONArray jSONArray5 = new JSONArray(jSONObject13.getString("dates"));
                              if (jSONArray5.length() > 0) {
                                 ArrayList arrayList6 = new ArrayList();
                                 for (int i12 = 0; i12 < jSONArray5.length(); i12++) {
                                    arrayList6.add(jSONArray5.getString(i12));
                                 }
                                 temperatureStats2.setDates(arrayList6);
                              }
                              weatherData.setTempStats(temperatureStats2);
                           }
                           if (jSONObject11 != null && jSONObject11.has("highTemp")) {
                              JSONObject jSONObject14 = jSONObject11.getJSONObject("highTemp");
                              WeatherData2.TemperatureStats temperatureStats3 = new WeatherData2.TemperatureStats();
                              temperatureStats3.setCmpVal(jSONObject14.getInt(""));
                              temperatureStats3.setCount(jSONObject14.getInt("count"));
                              JSONArray jSONArray6 = new JSONArray(jSONObject14.getString("dates"));
                              if (jSONArray6.length() > 0) {
                                 ArrayList arrayList7 = new ArrayList();
                                 for (int i13 = 0; i13 < jSONArray6.length(); i13++) {
                                    arrayList7.add(jSONArray6.getString(i13));
                                 }
                                 temperatureStats3.setDates(arrayList7);
                              }
                              weatherData.setHighTemp(temperatureStats3);
                           }
                           if (jSONObject11 != null && jSONObject11.has("tempLower")) {
                              JSONObject jSONObject15 = jSONObject11.getJSONObject("tempLower");
                              WeatherData2.TemperatureStats temperatureStats4 = new WeatherData2.TemperatureStats();
                              temperatureStats4.setCmpVal(jSONObject15.getInt(""));
                              temperatureStats4.setCount(jSONObject15.getInt("count"));
                              JSONArray jSONArray7 = new JSONArray(jSONObject15.getString("dates"));
                              if (jSONArray7.length() > 0) {
                                 ArrayList arrayList8 = new ArrayList();
                                 for (int i14 = 0; i14 < jSONArray7.length(); i14++) {
                                    arrayList8.add(jSONArray7.getString(i14));
                                 }
                                 temperatureStats4.setDates(arrayList8);
                              }
                              weatherData.setTempLower(temperatureStats4);
                           }
                           if (jSONObject11 != null && jSONObject11.has("tempRise")) {
                              JSONObject jSONObject16 = jSONObject11.getJSONObject("tempRise");
                              WeatherData2.TemperatureStats temperatureStats5 = new WeatherData2.TemperatureStats();
                              temperatureStats5.setCmpVal(jSONObject16.getInt(""));
                              temperatureStats5.setCount(jSONObject16.getInt("count"));
                              JSONArray jSONArray8 = new JSONArray(jSONObject16.getString("dates"));
                              if (jSONArray8.length() > 0) {
                                 ArrayList arrayList9 = new ArrayList();
                                 for (int i15 = 0; i15 < jSONArray8.length(); i15++) {
                                    arrayList9.add(jSONArray8.getString(i15));
                                 }
                                 temperatureStats5.setDates(arrayList9);
                              }
                              weatherData.setTempRise(temperatureStats5);
                           }
                           // These scalar statistics are optional. avgTemp is read as an int, and
                           // org.json accepts a numeric string for it as well.
                           if (jSONObject11 != null && jSONObject11.has("tempTrend")) {
                              weatherData.setTempTrend(jSONObject11.getString("tempTrend"));
                           }
                           if (jSONObject11 != null && jSONObject11.has("maxTempDay")) {
                              weatherData.setMaxTempDay(jSONObject11.getString("maxTempDay"));
                           }
                           if (jSONObject11 != null && jSONObject11.has("minTempDay")) {
                              weatherData.setMinTempDay(jSONObject11.getString("minTempDay"));
                           }
                           if (jSONObject11 != null && jSONObject11.has("avgTemp")) {
                              weatherData.setAvgTemp(jSONObject11.getInt("avgTemp"));
                           }
                        }
                     }
                     // Each movie entry requires name, value and mediaType. postJs and header are
                     // optional.
                     if (jSONObject4 != null && jSONObject4.has("forecast_movie")) {
                        JSONArray jSONArray9 = new JSONArray(jSONObject4.getString("forecast_movie"));
                        if (jSONArray9.length() > 0) {
                           ArrayList arrayList10 = new ArrayList();
                           for (int i16 = 0; i16 < jSONArray9.length(); i16++) {
                              JSONObject jSONObject17 = jSONArray9.getJSONObject(i16);
                              WeatherData2.MovieInfo movieInfo = new WeatherData2.MovieInfo();
                              movieInfo.setReserved(jSONObject17.getString(""));
                              movieInfo.setName(jSONObject17.getString("name"));
                              movieInfo.setValue(jSONObject17.getString("value"));
                              movieInfo.setMediaType(jSONObject17.getString("mediaType"));
                              if (jSONObject17.has("postJs")) {
                                 movieInfo.setPostJs(jSONObject17.getString("postJs"));
                              }
                              // The header type is set before parsing, so an entry without a
                              // header, or with a malformed one, still has a non-null header type.
                              movieInfo.setHeaderType("");
                              if (jSONObject17.has("header")) {
                                 try {
                                    JSONObject jSONObject18 = jSONObject17.getJSONObject("header");
                                    if (jSONObject18 != null) {
                                       // Keys and values are joined in the same iteration order,
                                       // each followed by a comma. For example, {"a":"1","b":"2"}
                                       // gives "a,b," and "1,2,", and each position in one string
                                       // matches the same position in the other.
                                       Iterator keys = jSONObject18.keys();
                                       String str17 = "";
                                       String str18 = "";
                                       while (keys.hasNext()) {
                                          String str19 = (String) keys.next();
                                          String string3 = jSONObject18.getString(str19);
                                          str17 = str17 + str19 + ",";
                                          str18 = str18 + string3 + ",";
                                       }
                                       movieInfo.setHeaderType(str17);
                                       movieInfo.setHeaderContent(str18);
                                    }
                                 } catch (Exception ignored) {
                                    // a malformed header is skipped, the entry is kept
                                 }
                              }
                              arrayList10.add(movieInfo);
                           }
                           weatherData.setMovies(arrayList10);
                        }
                     }
                     // Each daily field read with getString, getInt or getDouble is required, and
                     // one missing field fails the whole fetch. The numeric getters also accept
                     // numeric strings. Only the fields checked with has() are optional.
                     if (jSONObject4 != null && jSONObject4.has("forecast_conditions")) {
                        JSONArray jSONArray13 = new JSONArray(jSONObject4.getString("forecast_conditions"));
                        int length4 = jSONArray13.length();
                        DailyForecast[] dailyForecastArr = new DailyForecast[length4];
                        for (int i17 = 0; i17 < length4; i17++) {
                           JSONObject jSONObject22 = jSONArray13.getJSONObject(i17);
                           DailyForecast dailyForecast = new DailyForecast();
                           dailyForecast.setDate(jSONObject22.getString("date"));
                           dailyForecast.setMessage(jSONObject22.getString("updatetime"));
                           dailyForecast.setSunrise(jSONObject22.getString("sunrise"));
                           dailyForecast.setSunset(jSONObject22.getString("sunset"));
                           dailyForecast.setConditionDay(jSONObject22.getString("conditionDay"));
                           dailyForecast.setImgDay(jSONObject22.getString("imgDay"));
                           dailyForecast.setTempDay(jSONObject22.getString("tempDay"));
                           dailyForecast.setWindDirectDay(jSONObject22.getString("winddirectDay"));
                           dailyForecast.setWindPowerDay(jSONObject22.getString("windpowerDay"));
                           dailyForecast.setWindSpeedDay(jSONObject22.getString("windspeedDay"));
                           dailyForecast.setConditionNight(jSONObject22.getString("conditionNight"));
                           dailyForecast.setImgNight(jSONObject22.getString("imgNight"));
                           dailyForecast.setTip(jSONObject22.getString("moonphase"));
                           dailyForecast.setMoonrise(jSONObject22.getString("moonrise"));
                           dailyForecast.setMoonset(jSONObject22.getString("moonset"));
                           dailyForecast.setTempMax(jSONObject22.getDouble("altitude"));
                           dailyForecast.setTitle(jSONObject22.getString("moonFishing"));
                           dailyForecast.setHumidity(jSONObject22.getInt("azimuth"));
                           dailyForecast.setSpeed(jSONObject22.getDouble("moonDist"));
                           dailyForecast.setRating(jSONObject22.getInt("nextFullSec"));
                           dailyForecast.setDistance(jSONObject22.getDouble(""));
                           dailyForecast.setCount(jSONObject22.getInt("nextNewSec"));
                           dailyForecast.setMoonTime(jSONObject22.getString("moonTime"));
                           dailyForecast.setLevel(jSONObject22.getInt("moonAge"));
                           dailyForecast.setTempNight(jSONObject22.getString("tempNight"));
                           dailyForecast.setWindDirectNight(jSONObject22.getString("winddirectNight"));
                           dailyForecast.setWindPowerNight(jSONObject22.getString("windpowerNight"));
                           dailyForecast.setLabel(jSONObject22.getString("windspeedNight"));
                           dailyForecast.setSummary(jSONObject22.getString("pressure"));
                           dailyForecast.setNote(jSONObject22.getString("humidity"));
                           if (jSONObject22.has("")) {
                              dailyForecast.setPm25(jSONObject22.getString(""));
                           }
                           if (jSONObject22.has("visibility")) {
                              dailyForecast.setVisibility(jSONObject22.getString("visibility"));
                           }
                           if (jSONObject22.has("precipitation")) {
                              dailyForecast.setPrecipitation(jSONObject22.getString("precipitation"));
                           }
                           if (jSONObject22.has("")) {
                              dailyForecast.setDswrf(jSONObject22.getString(""));
                           }
                           if (jSONObject22.has("cloudrate")) {
                              dailyForecast.setCloudRate(jSONObject22.getString("cloudrate"));
                           }
                           // The AQI forecast value ends up non-null in every case. It uses the
                           // server's value when that is present and not blank, and the same
                           // default otherwise.
                           if (jSONObject22.has("aqiForecast")) {
                              JSONObject jSONObject23 = jSONObject22.getJSONObject("aqiForecast");
                              if (jSONObject23.has("value")) {
                                 if (!StringHelper.isBlank(jSONObject23.getString("value"))) {
                                    dailyForecast.setValue(jSONObject23.getString("value"));
                                 } else {
                                    dailyForecast.setValue("");
                                 }
                              } else {
                                 dailyForecast.setValue("");
                              }
                           } else {
                              dailyForecast.setValue("");
                           }
                           // The four index blocks (comfort, car washing, UV, cold risk) are built
                           // only when current conditions exist. Inside each block, des and index
                           // are optional.
                           if (jSONObject22.has("cycomfort")) {
                              JSONObject jSONObject24 = jSONObject22.getJSONObject("cycomfort");
                              if (jSONObject5 != null) {
                                 DailyForecast.Comfort comfort = new DailyForecast.Comfort();
                                 if (jSONObject24.has("des")) {
                                    comfort.setDescription(jSONObject24.getString("des"));
                                 }
                                 if (jSONObject24.has("index")) {
                                    comfort.setNote(jSONObject24.getString("index"));
                                 }
                                 dailyForecast.setComfort(comfort);
                              }
                           }
                           if (jSONObject22.has("cycarWashing")) {
                              JSONObject jSONObject25 = jSONObject22.getJSONObject("cycarWashing");
                              if (jSONObject5 != null) {
                                 DailyForecast.CarWash carWash = new DailyForecast.CarWash();
                                 if (jSONObject25.has("des")) {
                                    carWash.setDescription(jSONObject25.getString("des"));
                                 }
                                 if (jSONObject25.has("index")) {
                                    carWash.setNote(jSONObject25.getString("index"));
                                 }
                                 dailyForecast.setCarWash(carWash);
                              }
                           }
                           if (jSONObject22.has("")) {
                              JSONObject jSONObject26 = jSONObject22.getJSONObject("");
                              if (jSONObject5 != null) {
                                 DailyForecast.UvIndex uvIndex = new DailyForecast.UvIndex();
                                 if (jSONObject26.has("des")) {
                                    uvIndex.setDescription(jSONObject26.getString("des"));
                                 }
                                 if (jSONObject26.has("index")) {
                                    uvIndex.setNote(jSONObject26.getString("index"));
                                 }
                                 dailyForecast.setUvIndex(uvIndex);
                              }
                           }
                           if (jSONObject22.has("cycoldRisk")) {
                              JSONObject jSONObject27 = jSONObject22.getJSONObject("cycoldRisk");
                              if (jSONObject5 != null) {
                                 DailyForecast.ColdRisk coldRisk = new DailyForecast.ColdRisk();
                                 if (jSONObject27.has("des")) {
                                    coldRisk.setDescription(jSONObject27.getString("des"));
                                 }
                                 if (jSONObject27.has("index")) {
                                    coldRisk.setNote(jSONObject27.getString("index"));
                                 }
                                 dailyForecast.setColdRisk(coldRisk);
                              }
                           }
                           // The entries are collected into an array and then appended in server
                           // order to the list from getForecastConditions. That list must already
                           // exist on the data object.
                           dailyForecastArr[i17] = dailyForecast;
                        }
                        for (int i18 = 0; i18 < length4; i18++) {
                           weatherData.getForecastConditions().add(dailyForecastArr[i18]);
                        }
                        // The hourly, limit and alert sections are parsed only inside the
                        // forecast_conditions branch. A response without forecast_conditions
                        // therefore leaves all three empty, even if the server sent them.
                        if (jSONObject4 != null && jSONObject4.has("hourly")) {
                           JSONArray jSONArray14 = new JSONArray(jSONObject4.getString("hourly"));
                           int length5 = jSONArray14.length();
                           WeatherData2.HourlyForecast[] hourlyForecastArr = new WeatherData2.HourlyForecast[length5];
                           for (int i19 = 0; i19 < length5; i19++) {
                              JSONObject jSONObject28 = jSONArray14.getJSONObject(i19);
                              hourlyForecastArr[i19] = new WeatherData2.HourlyForecast();
                              hourlyForecastArr[i19].setCondition(jSONObject28.getString("condition"));
                              hourlyForecastArr[i19].setHour(jSONObject28.getString("hour"));
                              hourlyForecastArr[i19].setHumidity(jSONObject28.getString("humidity"));
                              hourlyForecastArr[i19].setIconDay(jSONObject28.getString("iconDay"));
                              hourlyForecastArr[i19].setIconNight(jSONObject28.getString("iconNight"));
                              hourlyForecastArr[i19].setPressure(jSONObject28.getString("pressure"));
                              // All twelve hourly fields read with getString are required. The
                              // has() checks below cover only the optional fields.
                              hourlyForecastArr[i19].setUnusedText(jSONObject28.getString("realFeel"));
                              hourlyForecastArr[i19].setTemp(jSONObject28.getString("temp"));
                              hourlyForecastArr[i19].setUnusedValue(jSONObject28.getString(""));
                              hourlyForecastArr[i19].setWindDir(jSONObject28.getString("windDir"));
                              hourlyForecastArr[i19].setWindSpeed(jSONObject28.getString("windSpeed"));
                              hourlyForecastArr[i19].setDescription(jSONObject28.getString("description"));
                              if (jSONObject28.has("")) {
                                 hourlyForecastArr[i19].setAqi(jSONObject28.getString(""));
                              }
                              if (jSONObject28.has("")) {
                                 hourlyForecastArr[i19].setPm25(jSONObject28.getString(""));
                              }
                              if (jSONObject28.has("visibility")) {
                                 hourlyForecastArr[i19].setVisibility(jSONObject28.getString("visibility"));
                              }
                              if (jSONObject28.has("fullTime")) {
                                 hourlyForecastArr[i19].setFullTime(jSONObject28.getString("fullTime"));
                              }
                              if (jSONObject28.has("precipitation")) {
                                 hourlyForecastArr[i19].setPrecipitation(jSONObject28.getString("precipitation"));
                              }
                              if (jSONObject28.has("")) {
                                 hourlyForecastArr[i19].setDswrf(jSONObject28.getString(""));
                              }
                              if (jSONObject28.has("cloudrate")) {
                                 hourlyForecastArr[i19].setCloudRate(jSONObject28.getString("cloudrate"));
                              }
                           }
                           for (int i20 = 0; i20 < length5; i20++) {
                              weatherData.getHourly().add(hourlyForecastArr[i20]);
                           }
                        }
                        if (jSONObject4 != null && jSONObject4.has("limit")) {
                           String string4 = jSONObject4.getString("limit");
                           if (!StringHelper.isBlank(string4)) {
                              JSONArray jSONArray15 = new JSONArray(string4);
                              int length6 = jSONArray15.length();
                              WeatherData2.LimitInfo[] limitInfoArr = new WeatherData2.LimitInfo[length6];
                              for (int i21 = 0; i21 < length6; i21++) {
                                 JSONObject jSONObject29 = jSONArray15.getJSONObject(i21);
                                 limitInfoArr[i21] = new WeatherData2.LimitInfo();
                                 limitInfoArr[i21].setDate(jSONObject29.getString("date"));
                                 limitInfoArr[i21].setPrompt(jSONObject29.getString("prompt"));
                                 // Every limit entry for a city gets the same icon, taken from the
                                 // type-10 index entry found earlier.
                                 limitInfoArr[i21].setLimitIconUrl(cityCn);
                              }
                              for (int i22 = 0; i22 < length6; i22++) {
                                 weatherData.getLimits().add(limitInfoArr[i22]);
                              }
                           }
                        }
                        if (jSONObject4 != null && jSONObject4.has("alert")) {
                           String string5 = jSONObject4.getString("alert");
                           // A blank alert string is skipped. Otherwise every alert must carry all
                           // seven fields.
                           if (!StringHelper.isBlank(string5)) {
                              JSONArray jSONArray16 = new JSONArray(string5);
                              int length7 = jSONArray16.length();
                              WeatherData2.AlertInfo[] alertInfoArr = new WeatherData2.AlertInfo[length7];
                              for (int i23 = 0; i23 < length7; i23++) {
                                 JSONObject jSONObject30 = jSONArray16.getJSONObject(i23);
                                 alertInfoArr[i23] = new WeatherData2.AlertInfo();
                                 alertInfoArr[i23].setContent(jSONObject30.getString("content"));
                                 alertInfoArr[i23].setUnusedText(jSONObject30.getString("infoid"));
                                 alertInfoArr[i23].setUnusedValue(jSONObject30.getString("title"));
                                 alertInfoArr[i23].setPubTime(jSONObject30.getString(""));
                                 alertInfoArr[i23].setLevel(jSONObject30.getString("level"));
                                 alertInfoArr[i23].setName(jSONObject30.getString("name"));
                                 alertInfoArr[i23].setType(jSONObject30.getString("type"));
                              }
                              for (int i24 = 0; i24 < length7; i24++) {
                                 weatherData.getAlerts().add(alertInfoArr[i24]);
                              }
                           }
                        }
                     }
                     // Earthquake data is parsed outside the forecast_conditions branch, so it is
                     // read whether or not a daily forecast came back. Each entry requires a
                     // nested textInfo object with a title and a desc.
                     if (jSONObject4 != null && jSONObject4.has("earthquake_conditions")) {
                        String string6 = jSONObject4.getString("earthquake_conditions");
                        if (!StringHelper.isBlank(string6)) {
                           JSONArray jSONArray17 = new JSONArray(string6);
                           int length8 = jSONArray17.length();
                           WeatherData2.EarthquakeInfo[] earthquakeInfoArr = new WeatherData2.EarthquakeInfo[length8];
                           for (int i25 = 0; i25 < length8; i25++) {
                              JSONObject jSONObject31 = jSONArray17.getJSONObject(i25);
                              earthquakeInfoArr[i25] = new WeatherData2.EarthquakeInfo();
                              earthquakeInfoArr[i25].setDepth(jSONObject31.getString(""));
                              earthquakeInfoArr[i25].setLevel(jSONObject31.getString("otime"));
                              earthquakeInfoArr[i25].setSource(jSONObject31.getString("epidepth"));
                              earthquakeInfoArr[i25].setLocation(jSONObject31.getString("locationc"));
                              earthquakeInfoArr[i25].setMagnitude(jSONObject31.getString("epilon"));
                              earthquakeInfoArr[i25].setTime(jSONObject31.getString("epilat"));
                              JSONObject jSONObject32 = jSONObject31.getJSONObject("textInfo");
                              earthquakeInfoArr[i25].setTitle(jSONObject32.getString("title"));
                              earthquakeInfoArr[i25].setDesc(jSONObject32.getString("desc"));
                           }
                           for (int i26 = 0; i26 < length8; i26++) {
                              weatherData.getEarthquakes().add(earthquakeInfoArr[i26]);
                           }
                        }
                     }
                     // Unlike limit and alert, the season string is parsed without a blank check.
                     // An empty value throws here and fails the batch.
                     if (jSONObject4 != null && jSONObject4.has("season")) {
                        String string7 = jSONObject4.getString("season");
                        JSONArray jSONArray18 = new JSONArray(string7);
                        int length9 = jSONArray18.length();
                        ArrayList arrayList11 = new ArrayList();
                        for (int i27 = 0; i27 < length9; i27++) {
                           JSONObject jSONObject33 = jSONArray18.getJSONObject(i27);
                           DailyForecast dailyForecast2 = new DailyForecast();
                           dailyForecast2.setDate(jSONObject33.getString("date"));
                           dailyForecast2.setMessage(jSONObject33.getString("updatetime"));
                           // A season entry has a single weather value and a single icon, so both
                           // the day and night fields get the same one.
                           dailyForecast2.setConditionDay(jSONObject33.getString("weather"));
                           dailyForecast2.setConditionNight(jSONObject33.getString("weather"));
                           dailyForecast2.setImgDay(jSONObject33.getString("icon"));
                           dailyForecast2.setImgNight(jSONObject33.getString("icon"));
                           String string8 = jSONObject33.getString("tempDay");
                           String string9 = jSONObject33.getString("tempNight");
                           // Drops everything from the last dot onward, truncating rather than
                           // rounding. For example, "23.7" becomes "23", "-1.5" becomes "-1", and
                           // "1.2.3" becomes "1.2".
                           if (!StringHelper.isBlank(string8) && string8.contains(".")) {
                              string8 = string8.substring(0, string8.lastIndexOf("."));
                           }
                           if (!StringHelper.isBlank(string9) && string9.contains(".")) {
                              string9 = string9.substring(0, string9.lastIndexOf("."));
                           }
                           dailyForecast2.setTempDay(string8);
                           dailyForecast2.setTempNight(string9);
                           arrayList11.add(dailyForecast2);
                        }
                        // The season list is set only when at least one entry was parsed. An empty
                        // array leaves the previous value.
                        if (arrayList11.size() > 0) {
                           weatherData.setSeason(arrayList11);
                        }
                     }
                     // Each result is stamped with the local fetch time and with z as its loaded
                     // flag. updateCity later stores that flag as the row's located value.
                     weatherData.setCurrentDateTime(System.currentTimeMillis());
                     weatherData.setLoaded(Boolean.valueOf(z));
                     weatherData.setCityId(str14);
                     arrayList.add(weatherData);
                     i5++;
                  }
                  return arrayList;
               } catch (Exception e2) {
                  e2.printStackTrace();
                  return null;
               }
            } catch (Exception e3) {
               e3.printStackTrace();
            }
         }
      }
      return null;
   }

   /**
    * True when a saved city row with a non-null value exists for the id, or when the location
    * entry carries that id.
    */
   public boolean hasCity(String str) {
      Map<String, WeatherData2> map = getCityMap();
      if (map != null && map.containsKey(str) && map.get(str) != null) {
         return true;
      }
      WeatherData2 locationWeather = getLocationWeather();
      return locationWeather != null && locationWeather.getCityId().equals(str);
   }

   /**
    * Counts the location entry as one, plus every saved row. The list is full at nine or more. For
    * example, a location entry plus eight saved cities gives 9, so the method returns true.
    */
   public boolean isCityListFull() {
      Map<String, WeatherData2> map = getCityMap();
      int i = 0;
      if (getLocationWeather() != null) {
         i = 1;
      }
      if (map != null) {
         i += map.size();
      }
      if (i < 9) {
         return false;
      }
      return true;
   }

   /**
    * Builds an id-to-data map from every DAO row, deserializing each row's JSON with a new Gson. A
    * row with blank JSON becomes a placeholder that has only its city id. When two rows share an
    * id, the later row replaces the earlier one in the map.
    */
   public Map<String, WeatherData2> getCityMap() {
      HashMap hashMap = new HashMap();
      List<CityEntity> allCities = cityDao.getAllCities();
      if (allCities != null && allCities.size() > 0) {
         for (int i = 0; i < allCities.size(); i++) {
            CityEntity cityEntity = allCities.get(i);
            WeatherData2 data = null;
            if (cityEntity != null) {
               String jsonData = cityEntity.getJsonData();
               if (!StringHelper.isBlank(jsonData)) {
                  data = (WeatherData2) new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().fromJson(jsonData, new TypeToken<WeatherData2>() {
                  }.getType());
               }
            }
            // Without this placeholder, a row saved with no JSON would disappear from the lists.
            // With it, the row still appears and can be refreshed by id.
            if (data == null) {
               data = new WeatherData2();
               data.setCityId(cityEntity.getCityId());
            }
            hashMap.put(cityEntity.getCityId(), data);
         }
      }
      return hashMap;
   }

   /**
    * Returns null when there is no location row or its JSON is blank. Otherwise it returns a
    * freshly deserialized copy, so changes to the result are not saved unless they are written
    * back.
    */
   public WeatherData2 getLocationWeather() {
      CityEntity locationCity = cityDao.getLocationCity();
      if (locationCity == null) {
         return null;
      }
      String jsonData = locationCity.getJsonData();
      if (StringHelper.isBlank(jsonData)) {
         return null;
      }
      return (WeatherData2) new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().fromJson(jsonData, new TypeToken<WeatherData2>() {
      }.getType());
   }

   /**
    * Moves city maps kept in preferences into database rows. The saved-city map is read from
    * ProviderPreferences first, with WeatherPrefs as the fallback, and then the location map is
    * read the same way. Saved cities are inserted with located false and location entries with
    * located true.
    */
   public void migrateLegacyData() {
      Map map;
      ProviderPreferences.init(appContext.getApplicationContext());
      String string = "";
      String string2 = ProviderPreferences.getString("local_weather_data", string);
      if (StringHelper.isBlank(string2) && weatherPrefs != null) {
         string2 = weatherPrefs.getLocalWeatherData();
      }
      if (!StringHelper.isBlank(string2)) {
         map = (Map) new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().fromJson(string2, new TypeToken<Map<String, WeatherData2>>() {
         }.getType());
      } else {
         map = null;
      }
      if (map != null) {
         List<WeatherData2> list = new ArrayList<>(map.values());
         if (list.size() > 0) {
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
            for (WeatherData2 data : list) {
               CityEntity cityEntity = new CityEntity();
               cityEntity.setCityId(data.getCityId());
               cityEntity.setLocated(false);
               cityEntity.setJsonData(gson.toJson(data));
               cityDao.insertCity(cityEntity);
            }
            // The WeatherPrefs copy is reset only after at least one city was inserted. An empty
            // map leaves it untouched.
            weatherPrefs.setLocalWeatherData(string);
         }
      }
      String string3 = ProviderPreferences.getString("location_weather_data", string);
      if (StringHelper.isBlank(string3) && weatherPrefs != null) {
         string3 = weatherPrefs.getLocationWeatherData();
      }
      if (!StringHelper.isBlank(string3)) {
         map = (Map) new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create().fromJson(string3, new TypeToken<Map<String, WeatherData2>>() {
         }.getType());
      } else {
         map = null;
      }
      if (map != null) {
         List<WeatherData2> list2 = new ArrayList<>(map.values());
         if (list2.size() > 0) {
            // The location entries are serialized with the same Gson settings the read paths use,
            // so getLocationWeather can parse the rows written here.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
            for (WeatherData2 data2 : list2) {
               CityEntity cityEntity2 = new CityEntity();
               cityEntity2.setCityId(data2.getCityId());
               cityEntity2.setLocated(true);
               cityEntity2.setJsonData(gson.toJson(data2));
               cityDao.insertCity(cityEntity2);
            }
            weatherPrefs.setLocationWeatherData(string);
         }
      }
   }

   /**
    * Saves the data as a located row and replaces any existing row with the same id. It is used by
    * addCity, loadLocationWeather and updateLocationCity. Null input is ignored.
    */
   public void insertCity(WeatherData2 weatherData2) {
      if (weatherData2 != null) {
         Gson create = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
         CityEntity cityEntity = new CityEntity();
         cityEntity.setCityId(weatherData2.getCityId());
         cityEntity.setLocated(true);
         cityEntity.setJsonData(create.toJson(weatherData2));
         cityDao.replaceCity(cityEntity);
      }
   }

   /**
    * Unlike insertCity, the located flag comes from the data's loaded value, and the DAO's update
    * call is used instead of replace. getLoaded must be non-null, because it is unboxed here.
    */
   public void updateCity(WeatherData2 weatherData2) {
      if (weatherData2 != null) {
         Gson create = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
         CityEntity cityEntity = new CityEntity();
         cityEntity.setCityId(weatherData2.getCityId());
         cityEntity.setLocated(weatherData2.getLoaded().booleanValue());
         cityEntity.setJsonData(create.toJson(weatherData2));
         cityDao.updateCity(cityEntity);
      }
   }

   /**
    * Moves the default city to the next entry of getCityList, which puts the location entry first,
    * and wraps around at the end. It saves the new default id and its location flag, shows a toast
    * with the new name, and notifies the widget receiver. Returns null when there are fewer than
    * two cities.
    */
   public WeatherData2 switchToNextCityWithToast() {
      List<WeatherData2> cityList = getCityList();
      String defaultWeather = weatherPrefs.getDefaultWeather();
      WeatherData2 weatherData2 = null;
      if (cityList == null || cityList.size() == 0) {
         Toast.makeText(appContext, "", Toast.LENGTH_LONG).show();
         return null;
      }
      if (cityList.size() == 1) {
         // With a single city there is nothing to switch to. A fixed notice is shown and null is
         // returned.
         Toast.makeText(appContext, "无更多城市可切换，请添加", Toast.LENGTH_LONG).show();
         return null;
      }
      if (!StringHelper.isBlank(defaultWeather)) {
         int i = 0;
         int i2 = 0;
         // If the default id is not found, i2 stays 0 and the next index is 1. For example, with
         // [L,A,B] and default B at index 2, the next index is 3, which wraps to 0 and selects L.
         while (true) {
            if (i >= cityList.size()) {
               break;
            } else if (cityList.get(i) != null && cityList.get(i).getCityId().equals(defaultWeather)) {
               i2 = i;
               break;
            } else {
               i++;
            }
         }
         int i3 = i2 + 1;
         if (i3 >= cityList.size()) {
            i3 = 0;
         }
         weatherData2 = cityList.get(i3);
      } else {
         // With no default set, the entry after the head of the list is chosen.
         weatherData2 = cityList.get(1);
      }
      if (weatherData2 != null) {
         weatherPrefs.setDefaultWeather("" + weatherData2.getCityId());
         weatherPrefs.setDefaultWeatherLocat(weatherData2.getLoaded().booleanValue());
         Toast.makeText(appContext, appContext.getResources().getString(R.string.switch_city_to, weatherData2.getCityName()), Toast.LENGTH_LONG).show();
         // The explicit component delivers the broadcast only to that receiver class inside this
         // app.
         Intent intent = new Intent("com.ixvetix.weather.action.delete.sequence");
         intent.setComponent(new ComponentName(appContext, "com.ixvetix.weather.receiver.WidgetReceiver"));
         appContext.sendBroadcast(intent);
         return weatherData2;
      }
      return weatherData2;
   }

   /**
    * Rotates the two-city id through saved cities only, using the same wrap rule as
    * switchToNextCityWithToast. It shows no toast on success, sends no broadcast and leaves the
    * default city unchanged.
    */
   public WeatherData2 switchToNextCity() {
      List<WeatherData2> allCities = getAllCities();
      String twoCityWeather = weatherPrefs.getTwoCityWeather();
      if (allCities == null || allCities.size() == 0) {
         Toast.makeText(appContext, "", Toast.LENGTH_LONG).show();
         return null;
      }
      if (allCities.size() == 1) {
         Toast.makeText(appContext, "无更多城市可切换，请添加", Toast.LENGTH_LONG).show();
         return null;
      }
      WeatherData2 weatherData2 = null;
      if (!StringHelper.isBlank(twoCityWeather)) {
         int i = 0;
         int i2 = 0;
         while (true) {
            if (i >= allCities.size()) {
               break;
            } else if (allCities.get(i) != null && allCities.get(i).getCityId().equals(twoCityWeather)) {
               i2 = i;
               break;
            } else {
               i++;
            }
         }
         int i3 = i2 + 1;
         if (i3 >= allCities.size()) {
            i3 = 0;
         }
         weatherData2 = allCities.get(i3);
      } else {
         // With no two-city id saved, the second saved city is chosen. The first is what
         // getDefaultCity(true) already returns.
         weatherData2 = allCities.get(1);
      }
      if (weatherData2 != null) {
         weatherPrefs.setTwoCityWeather(weatherData2.getCityId());
      }
      return weatherData2;
   }

   /**
    * Refreshes every saved city in one batch, then reschedules or cancels the update alarm and
    * records the time of this refresh. The fetch runs on the calling thread.
    */
   public void refreshAllCities() {
      final java.util.ArrayList<String> arrayList = new ArrayList<>();
      Map<String, WeatherData2> cityMap = getCityMap();
      List<WeatherData2> arrayList2 = new ArrayList<>(cityMap.values());
      if (arrayList2.size() > 0) {
         for (WeatherData2 data : arrayList2) {
            arrayList.add(data.getCityId());
         }
         if (arrayList.size() > 0) {
            loadWeatherForCities(arrayList, Long.valueOf(System.currentTimeMillis()));
         }
      }
      // The alarm decision depends only on whether any ids were found, not on whether the fetch
      // succeeded. A failed fetch with saved cities still saves the time and schedules the alarm.
      if (arrayList.size() > 0) {
         WeatherUpdateScheduler.saveUpdateTime(appContext, System.currentTimeMillis());
         WeatherUpdateScheduler.scheduleUpdateAlarm(appContext);
      } else {
         WeatherUpdateScheduler.saveUpdateTime(appContext, 0);
         WeatherUpdateScheduler.cancelUpdateAlarm(appContext);
      }
      // This timestamp is written after the fetch. An empty id list never reaches the clearing
      // branch of loadWeatherForCities, so this value survives.
      SharedPreferences.Editor edit = appContext.getSharedPreferences("localWeatherSetting", 0).edit();
      edit.putLong("mainLastUpdateTime", System.currentTimeMillis());
      edit.apply();
   }

   /**
    * Same guards as loadWeatherForCities, but the request asks for location data. Only the first
    * result is kept, renamed to the current location name when that is not blank, and saved as the
    * located row with insertCity.
    */
   public WeatherData2 loadLocationWeather(List<String> list, Long l) {
      if (!NetworkUtils.isNetworkAvailable(appContext)) {
         return null;
      }
      if (list == null || list.size() <= 0) {
         SharedPreferences.Editor edit = appContext.getSharedPreferences("localWeatherSetting", 0).edit();
         edit.clear().apply();
         return null;
      }
      if (list.get(0) == null || list.get(0).equals("")) {
         return null;
      }
      // Boolean.TRUE adds the stored coordinates to the request when both are nonzero and flags
      // the result as loaded.
      List<WeatherData2> temp = fetchWeatherData(list, Boolean.TRUE);
      if (temp == null) {
         return null;
      }
      if (WeatherUpdateScheduler.isNeverUpdated(appContext)) {
         WeatherUpdateScheduler.saveUpdateTime(appContext, System.currentTimeMillis());
         WeatherUpdateScheduler.scheduleUpdateAlarm(appContext);
      }
      try {
         // An empty result list makes get(0) throw. The catch below then returns null.
         WeatherData2 weatherData2 = temp.get(0);
         String str = getLocationCityName();
         if (!StringHelper.isBlank(str)) {
            weatherData2.setCityName(str);
         }
         insertCity(weatherData2);
         return weatherData2;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Re-saves the stored location entry under the current location name, but only when its id
    * matches the argument. A missing entry, a different id or a read failure returns null.
    */
   public WeatherData2 updateLocationCity(String str) {
      WeatherData2 data;
      try {
         data = getLocationWeather();
         if (data == null || !data.getCityId().equals(str)) {
            return null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
      try {
         // Unlike getCityList, the name is set even when getLocationCityName returns a blank
         // value. The data is returned even if saving it fails.
         data.setCityName(getLocationCityName());
         insertCity(data);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return data;
   }
}
