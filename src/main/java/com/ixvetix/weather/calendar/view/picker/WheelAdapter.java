package com.ixvetix.weather.calendar.view.picker;

/**
 * Wheel adapter.
 * 滑轮适配器的接口
 */
public interface WheelAdapter {

    /**
     * 滑轮的条目数量
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length.
     * 
     * @return the maximum item length
     */
    public int getMaxLength();
}
