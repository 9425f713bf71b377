package com.ixvetix.weather.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Current conditions of one city, filled by WeatherManager from "current_conditions" (with its air
 * object, "indexs", "cycomfort" and "minutely") and stored inside WeatherData2 with Gson.
 */
public class WeatherData implements Serializable {

    private String weather = "";
    private String temp = "";
    private String icon = "";
    private String humidity = "";
    private String pressure = "";
    private String windSpeed = "";
    private String windDirect = "";
    private String windPower = "";
    private String alert = "";
    private String realFeel = "";
    private String tips = "";
    private String reserved = "";
    private String updateTime = "";
    private String visibility = "";
    private boolean flag;
    private String cityName = "";
    private String pubTime = "";
    private String pm10 = "";
    private String pm25 = "";
    private String so2 = "";
    private String no2 = "";
    private String co = "";
    private String o3 = "";
    private String value = "";
    private String remark = "";
    private ArrayList<AppRecommend> index = new ArrayList<>();
    private Extra extra;
    private PrecipitationData precipitation;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirect() {
        return windDirect;
    }

    public void setWindDirect(String windDirect) {
        this.windDirect = windDirect;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getRealFeel() {
        return realFeel;
    }

    public void setRealFeel(String realFeel) {
        this.realFeel = realFeel;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<AppRecommend> getIndex() {
        return index;
    }

    public void setIndex(ArrayList<AppRecommend> index) {
        this.index = index;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setPrecipitation(PrecipitationData precipitation) {
        this.precipitation = precipitation;
    }

    /**
     * One entry of "indexs": a life index or an app recommendation.
     */
    public static class AppRecommend implements Serializable {
        private String tag = "";
        private String name = "";
        private String status = "";
        private String description = "";
        private String icon = "";
        private String link = "";
        private int type;
        private String pkg = "";

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }
    }

    /**
     * The comfort index ("cycomfort"): content is its index, title its description.
     */
    public static class Extra implements Serializable {
        private String content = "";
        private String title = "";

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The minute-by-minute precipitation ("minutely").
     */
    public static class PrecipitationData implements Serializable {
        private String summary = "";
        private String detail = "";
        private ArrayList<PrecipitationItem> precipitation = new ArrayList<>();
        private ArrayList<PrecipitationItem> precipitation2h = new ArrayList<>();

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public ArrayList<PrecipitationItem> getPrecipitation() {
            return precipitation;
        }

        public ArrayList<PrecipitationItem> getPrecipitation2h() {
            return precipitation2h;
        }
    }

    /**
     * One step of a precipitation series.
     */
    public static class PrecipitationItem implements Serializable {
        private double value;

        public void setValue(double value) {
            this.value = value;
        }
    }
}
