package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Style previews for the gallery on a widget's configure screen: one image per drawable. The
 * callers' third argument is not used here.
 */
public class ThemeAdapter extends BaseAdapter {
    private final int[] drawables;
    private final Context context;

    public ThemeAdapter(int[] drawables, Context context, int unused) {
        this.drawables = drawables;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        image.setImageResource(drawables[position]);
        return image;
    }
}
