package com.ixvetix.weather.task.swipe2refresh;

/**
 * The edge a SwipeRefreshLayout is pulled from: TOP pulls down at the start of the content,
 * BOTTOM pulls up at its end.
 */
public enum SwipeDirection {
    TOP,
    BOTTOM
}
