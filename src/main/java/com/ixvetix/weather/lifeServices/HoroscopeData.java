/*
 * Holds nine strings set by the constructor and exposes them through getter and setter pairs named
 * by slot rather than by field. Code1, Name1, Code2, Name2, Code3 and Name3 map to date, love,
 * work, money, health and all, and Amount1 to Amount3 map to summary, number and color. Each
 * setter stores its value and then calls notifyPropertyChanged, so a bound view re-reads that
 * getter.
 */
package com.ixvetix.weather.lifeServices;

import androidx.databinding.BaseObservable;

/**
 * Observable holder for the exchange screen's three currencies: code, name and amount of each.
 * Each setter reports a fixed numeric property id
 * instead of a generated BR constant, so the ids must stay in step with the binding layout.
 */
public class HoroscopeData extends BaseObservable {

    public double rate2;
    public double rate3;
    private String date, love, work;
    private String money, health, all;
    private String summary, number, color;

    /**
     * Arguments are stored as given with no null check, so a getter returns null for a null
     * argument until its setter runs.
     */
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

    public String getAmount1() {
        return summary;
    }

    public String getAmount2() {
        return number;
    }

    public String getAmount3() {
        return color;
    }

    public String getCode1() {
        return date;
    }

    public String getName1() {
        return love;
    }

    public String getCode2() {
        return work;
    }

    public String getName2() {
        return money;
    }

    public String getCode3() {
        return health;
    }

    public String getName3() {
        return all;
    }

    /**
     * Ids run in order from 3 for setAmount1 up to 11 for setName3, one per setter and none
     * shared; reordering them makes a binding refresh the wrong field.
     */
    public void setAmount1(String s) {
        this.summary = s;
        notifyPropertyChanged(3);
    }

    public void setAmount2(String n) {
        this.number=n;
        notifyPropertyChanged(4);
    }

    public void setAmount3(String c) {
        this.color=c;
        notifyPropertyChanged(5);
    }

    public void setCode1(String date) {
        this.date = date;
        notifyPropertyChanged(6);
    }

    public void setName1(String love) {
        this.love = love;
        notifyPropertyChanged(7);

    }

    public void setCode2(String work) {
        this.work = work;
        notifyPropertyChanged(8);

    }

    public void setName2(String money) {
        this.money = money;
        notifyPropertyChanged(9);


    }

    public void setCode3(String health) {
        this.health = health;
        notifyPropertyChanged(10);

    }

    public void setName3(String all) {
        this.all = all;
        notifyPropertyChanged(11);

    }

}
