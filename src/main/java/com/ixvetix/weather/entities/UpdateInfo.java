package com.ixvetix.weather.entities;

/**
 * A newer version offered by the update server: where to download it, its version name, what
 * changed, and how often (every rate days, at most times times) the user is reminded.
 */
public class UpdateInfo {
    private String apkUrl = "";
    private String version = "";
    private String description = "";
    private int rate;
    private int times;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
