/*
 * Serializable data holder for one dream entry, made of an id, day, title, date and description;
 * its getters and setters only read and write those fields, and nothing here checks or derives any
 * of the values.
 */
package com.ixvetix.weather.lifeServices;

import java.io.Serializable;

/**
 * All five fields are an int or a String, so Java serialization writes every one of them with no
 * custom handling.
 */
public class DreamItem implements Serializable {

    private int id;
    private String day;
    private String title;
    private String date;
    private String description;

    public int getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
