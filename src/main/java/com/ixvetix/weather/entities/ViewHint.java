/*
 * Plain public-field record holding a text string, its rectangle bounds and a point.
 */
package com.ixvetix.weather.entities;

import android.graphics.Point;
import android.graphics.Rect;

public class ViewHint {
    public String text;
    public Rect bounds;
    public Point position;
}
