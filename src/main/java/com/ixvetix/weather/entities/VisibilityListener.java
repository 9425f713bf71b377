/*
 * Callback pair with no arguments, one for selection and one for clearing.
 */
package com.ixvetix.weather.entities;

public interface VisibilityListener {

    void onItemSelected();

    void onItemClear();
}
