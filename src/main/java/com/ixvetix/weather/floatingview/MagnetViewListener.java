package com.ixvetix.weather.floatingview;

/**
 * Callback for a quick tap on a FloatingMagnetView.
 */
public interface MagnetViewListener {
    /**
     * Click Event
     *
     * @param magnetView FloatingMagnetView
     */
    void onMagnetClick(FloatingMagnetView magnetView);
}
