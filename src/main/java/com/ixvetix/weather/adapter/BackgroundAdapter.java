package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Background swatches of a widget's configure screen. Entry 0, "#111111", stands for a picture
 * the user picks; the others are plain colours, starting with the default white.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.SwatchHolder> {
    private static final String IMAGE_COLOR = "#111111";

    private final Context context;
    private final String[] colors;
    private String selectedColor;
    private OnBackgroundSelectListener listener;

    public BackgroundAdapter(Context context, String selectedColor) {
        this.context = context;
        this.selectedColor = selectedColor;
        colors = new String[ColorPickerAdapter.COLORS.length + 1];
        colors[0] = IMAGE_COLOR;
        System.arraycopy(ColorPickerAdapter.COLORS, 0, colors, 1, ColorPickerAdapter.COLORS.length);
    }

    public void setOnBackgroundSelectListener(OnBackgroundSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (36 * density);
        int margin = (int) (6 * density);
        ImageView swatch = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(params);
        swatch.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(final SwatchHolder holder, int position) {
        float density = context.getResources().getDisplayMetrics().density;
        String color = colors[position];
        boolean selected = color.equals(selectedColor);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (position == 0) {
            circle.setColor(Color.parseColor("#dddddd"));
            holder.swatch.setImageResource(android.R.drawable.ic_menu_gallery);
        } else {
            circle.setColor(Color.parseColor(color));
            holder.swatch.setImageDrawable(null);
        }
        if (selected) {
            circle.setStroke((int) (3 * density), Color.parseColor("#1d8fff"));
        } else {
            circle.setStroke((int) density, Color.parseColor("#bbbbbb"));
        }
        holder.swatch.setBackground(circle);
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }
                selectedColor = colors[index];
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onBackgroundSelected(index, selectedColor);
                }
            }
        });
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        final ImageView swatch;

        SwatchHolder(ImageView swatch) {
            super(swatch);
            this.swatch = swatch;
        }
    }

    public interface OnBackgroundSelectListener {
        void onBackgroundSelected(int position, String color);
    }
}
