package com.ixvetix.weather.entities;

/**
 * Callback for a view being shown or hidden.
 */
public interface VisibilityListener {

    void onShow();

    void onHide();
}
