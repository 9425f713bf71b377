package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.entities.WeatherData2;

import java.util.List;

/**
 * Grid cells for the coming driving-restriction days: each cell shows the date over the prompt.
 */
public class LivingIndexAdapter extends RecyclerView.Adapter<LivingIndexAdapter.LimitHolder> {
    private final Context context;
    private final List<WeatherData2.LimitInfo> items;

    public LivingIndexAdapter(Context context, List<WeatherData2.LimitInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public LimitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView dateText = new TextView(context);
        dateText.setTextColor(Color.GRAY);
        TextView promptText = new TextView(context);
        promptText.setTextColor(Color.BLACK);
        cell.addView(dateText);
        cell.addView(promptText);
        return new LimitHolder(cell, dateText, promptText);
    }

    @Override
    public void onBindViewHolder(LimitHolder holder, int position) {
        WeatherData2.LimitInfo info = items.get(position);
        holder.dateText.setText(info.getDate());
        holder.promptText.setText(info.getPrompt());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class LimitHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView promptText;

        LimitHolder(LinearLayout cell, TextView dateText, TextView promptText) {
            super(cell);
            this.dateText = dateText;
            this.promptText = promptText;
        }
    }
}
