/*
 * Mutable title and description pair, both null until set; PostCodeListAdapter reads them to fill
 * one list row.
 */
package com.ixvetix.weather.lifeServices;

public class PostCodeItem {
    private String title;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
