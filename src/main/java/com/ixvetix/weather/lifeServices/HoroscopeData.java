package com.ixvetix.weather.lifeServices;

import androidx.databinding.BaseObservable;

/**
 * Observable holder for daily horoscope values. Each setter reports a fixed numeric property id
 * instead of a generated BR constant, so the ids must stay in step with the binding layout.
 */
public class HoroscopeData extends BaseObservable {

    /**
     * Public fields with no change notification; writing them does not refresh bound views.
     */
    public double ratingRatio;
    public double ratingScore;
    private String date, love, work;
    private String money, health, all;
    private String summary, number, color;

    public HoroscopeData(String date, String love, String work, String money, String health, String all,
                         String summary, String number, String color) {
        this.date = date;
        this.love = love;
        this.work = work;
        this.money = money;
        this.health = health;
        this.all = all;
        this.summary = summary;
        this.number = number;
        this.color=color;
    }

    public String getSummary() {
        return summary;
    }

    public String getNumber() {
        return number;
    }

    public String getColor() {
        return color;
    }

    public String getDate() {
        return date;
    }

    public String getLove() {
        return love;
    }

    public String getWork() {
        return work;
    }

    public String getMoney() {
        return money;
    }

    public String getHealth() {
        return health;
    }

    public String getAll() {
        return all;
    }

    public void setSummary(String s) {
        this.summary = s;
        // The ids 3 to 11 are each used by exactly one setter, and no two setters share one.
        notifyPropertyChanged(3);
    }

    public void setNumber(String n) {
        this.number=n;
        notifyPropertyChanged(4);
    }

    public void setColor(String c) {
        this.color=c;
        notifyPropertyChanged(5);
    }

    public void setDate(String date) {
        this.date = date;
        notifyPropertyChanged(6);
    }

    public void setLove(String love) {
        this.love = love;
        notifyPropertyChanged(7);

    }

    public void setWork(String work) {
        this.work = work;
        notifyPropertyChanged(8);

    }

    public void setMoney(String money) {
        this.money = money;
        notifyPropertyChanged(9);


    }

    public void setHealth(String health) {
        this.health = health;
        notifyPropertyChanged(10);

    }

    public void setAll(String all) {
        this.all = all;
        notifyPropertyChanged(11);

    }

}
