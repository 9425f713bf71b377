package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvetix.weather.R;

import java.util.List;

/**
 * Grid of hot cities on the add-city screen. Names and ids are index-aligned; with hasLocation the
 * first cell is the "locate me" cell, titled R.string.location.
 */
public class HotCityAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private final List<String> ids;
    private final boolean hasLocation;

    public HotCityAdapter(Context context, List<String> names, List<String> ids, boolean hasLocation) {
        this.context = context;
        this.names = names;
        this.ids = ids;
        this.hasLocation = hasLocation;
    }

    /**
     * The grid has no header cells.
     */
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * The city name, or the location label for the locate cell.
     */
    public String getTitle(int position) {
        if (hasLocation) {
            if (position == 0) {
                return context.getString(R.string.location);
            }
            position--;
        }
        return names.get(position);
    }

    /**
     * The city id; "" for the locate cell.
     */
    public String getSubtitle(int position) {
        if (hasLocation) {
            if (position == 0) {
                return "";
            }
            position--;
        }
        return ids.get(position);
    }

    @Override
    public int getCount() {
        return names.size() + (hasLocation ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            float density = context.getResources().getDisplayMetrics().density;
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setStroke((int) density, Color.parseColor("#dddddd"));
            background.setCornerRadius(4 * density);
            cell.setBackground(background);
        }
        cell.setText(getTitle(position));
        return cell;
    }
}
