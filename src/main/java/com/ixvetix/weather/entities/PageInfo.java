/*
 * Plain public-field record of a label, an order, a selection flag and two classes.
 */
package com.ixvetix.weather.entities;

public class PageInfo {
    public String label;
    public Class<?> targetClass;
    public int order;
    public boolean selected;
    public Class<?> fallbackClass;
}
