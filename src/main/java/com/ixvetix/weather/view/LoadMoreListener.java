package com.ixvetix.weather.view;

/**
 * A single-method callback with no arguments and no result.
 */
public interface LoadMoreListener {
    void onAction();
}
