// Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves. The stand-in
// LocationClient reads the scan span and whether an address and POI list are wanted; the other
// settings are accepted for the SDK's own positioning engine, which is not rebuilt.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private int scanSpan;
    private boolean needAddress;
    private boolean needPoiList;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDirection) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
    }

    int getScanSpan() {
        return scanSpan;
    }

    boolean isNeedAddress() {
        return needAddress;
    }

    boolean isNeedPoiList() {
        return needPoiList;
    }
}
