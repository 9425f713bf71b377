/*
 * Gson model of the object that holds the reply's list array, with each element parsed as a
 * StatusInfo.
 */
package com.ixvetix.weather.lifeServices.netUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.lifeservice.StatusInfo;

public class TaxExchangeList {
    @SerializedName("list")
    private List<StatusInfo> list;

    public List<StatusInfo> getList() {
        return list;
    }

    public void setList(List<StatusInfo> list) {
        this.list = list;
    }
}
