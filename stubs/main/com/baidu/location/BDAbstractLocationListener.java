// Stand-in for the Baidu location SDK's BDAbstractLocationListener, which no registry serves: the
// callback the stand-in LocationClient reports each location through.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
