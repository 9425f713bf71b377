/*
 * Shows each integer from minValue to maxValue inclusive as a wheel item, with position 0 being
 * minValue. The text is chosen from the item count alone: 12 items get a month suffix, 24 and 60
 * give two-digit text, and other counts from 13 to 31 get a day suffix. 366 gives plain numbers
 * only when isSimpleFormat is set and null otherwise, and any other count gets a year suffix.
 */
package com.ixvetix.weather.calendar.view.picker;

import com.ixvetix.weather.utils.DateUtils;

public class NumberWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;
    private boolean isSimpleFormat = false;

	public NumberWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * The public constructor passes a null format, so the suffix branches in getItem are the ones
	 * it uses.
	 */
	private NumberWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaxLength() {
		// The digit count of the larger magnitude, plus 1 for a minus sign when minValue is
		// negative: -5 to 12 gives 2 + 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int result = Integer.toString(max).length();
		if (minValue < 0) {
			result++;
		}
		return result;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0 to count minus 1 return null.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
            if (getItemsCount() == 12) {// 月
                return format != null ? String.format(format, value) : value + "月";
            } else if (getItemsCount() == 24) {// 时
                if (isSimpleFormat) {
                    return value + "";
                }
                return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value);
            }else if (getItemsCount() == 60) {
            if (isSimpleFormat) {
                return value + "";
            }
            return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value);
        } else if (getItemsCount() > 12 && getItemsCount() < 32) {//日
                return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value) + "日";
            } else if (getItemsCount() == 366) {
                if (isSimpleFormat) {
                    return value + "";
                }
                return null;
            }
			return format != null ? String.format(format, value) : value + "年";
		}
		return null;
	}
}
