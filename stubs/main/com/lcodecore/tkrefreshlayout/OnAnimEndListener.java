// Stand-in for TwinklingRefreshLayout's OnAnimEndListener (the library is not served): a header
// calls it when its closing animation has ended.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {

    void onAnimEnd();
}
