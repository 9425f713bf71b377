/*
 * Plain holder for an item's index, title, type, point position and bounds rectangle.
 */
package com.ixvetix.weather.entities;

import android.graphics.Point;
import android.graphics.Rect;

public class LayoutItem {
	public int index;
	public String title;
	public Point position;
	public Rect bounds;
	public int type;
}
