// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (the library is not served): what the
// layout tells the app when a refresh starts and when it has finished.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
