/*
 * Wheel adapter that maps positions to the consecutive integers minValue..maxValue and picks a
 * label style from the item count alone. 12 items get a month suffix; 24, 60 and 366 items get
 * two-digit text, or bare numbers when plainNumbers is set; 13–31 items get two-digit text with a
 * day suffix; and any other count gets a year suffix. A non-null format string replaces the
 * built-in suffixes.
 */
package com.ixvetix.weather.lifeServices.picker;

import com.ixvetix.weather.calendar.view.picker.WheelAdapter;
import com.ixvetix.weather.utils.DateUtils;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * The min value
     */
    private int minValue;

    /**
     * The max value
     */
    private int maxValue;

    /**
     * The format string
     */
    private String format;

    /**
     * When true, the 24-, 60- and 366-item ranges show bare numbers without two-digit
     * formatting.
     */
    private boolean plainNumbers = false;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        // A null format makes getItem append the built-in suffixes.
        this(minValue, maxValue, null);
    }

    @Override
    public int getItemsCount() {
        // Inclusive count: 1901..2048 gives 148, which is labelled as years, and 1..28 gives 28,
        // which is labelled as days.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaxLength() {
        // Uses the digit count of the larger absolute bound plus one for a minus sign, so -5..12
        // gives 3.
        int maxLength = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
        if (minValue < 0) {
            maxLength++;
        }
        return maxLength;
    }

    @Override
    public String getItem(int index) {
        // An index outside 0..count-1 returns null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            if (getItemsCount() == 12) {
                return format != null ? String.format(format, value) : value + "月";
            } else if (getItemsCount() == 24) {
                if (plainNumbers) {
                    return "" + value;
                } else {
                    return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value);
                }
            } else if (getItemsCount() == 60) {
                if (plainNumbers) {
                    return "" + value;
                } else {
                    return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value);
                }
            } else if (getItemsCount() > 12 && getItemsCount() < 32) {
                return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value) + "日";
            } else if (getItemsCount() == 366) {
                if (plainNumbers) {
                    return "" + value;
                } else {
                    return format != null ? String.format(format, DateUtils.formatTwoDigits(value)) : DateUtils.formatTwoDigits(value);
                }
            } else {
                // Reached by any count not matched above, such as a 148-item year range.
                return format != null ? String.format(format, value) : value + "年";
            }
        }
        return null;
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        // The bounds are not checked; a max below min gives a zero or negative count.
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }
}
