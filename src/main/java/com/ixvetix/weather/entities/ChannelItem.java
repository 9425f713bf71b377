/*
 * Gson maps the JSON keys isUsed, title and icon onto these three public fields.
 */
package com.ixvetix.weather.entities;

import com.google.gson.annotations.SerializedName;

public class ChannelItem {
    @SerializedName("isUsed")
    public boolean used;
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon = "";

}
