package com.ixvetix.weather.entities;

/**
 * One news channel in the channel editor; type 1 is a section header, 2 one of the user's
 * channels, 3 a recommended channel.
 */
public class Channel {
    private String name = "";
    private String hint = "";
    private int type;
    private boolean removable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
