/*
 * A dialog pinned to the bottom of the screen that lists the forecasts whose dates appear in the
 * filter's date list. It is built entirely in the constructor: a title, then a RecyclerView backed
 * by DailyForecastAdapter, then a close icon that dismisses it.
 */
package com.ixvetix.weather.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.DailyForecastAdapter;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData2;

import helper.AdapterHelper;

import java.util.ArrayList;

public class DetailDialog extends Dialog {
    WeatherData2 dataSource;
    DailyForecastAdapter adapter;
    Context context;
    WeatherData2.TemperatureStats filter;
    String title;
    public DetailDialog(Context context, WeatherData2 dataSource
                , WeatherData2.TemperatureStats filter,String title) {
        super(context);
        this.context = context;
        this.dataSource = dataSource;
        this.filter = filter;
        this.title = title;
        initView();
    }

    private void initView(){
        // With no filter or no dates, the dialog dismisses itself and returns before any content
        // view is set. A later show() would therefore display an empty window.
        if(this.filter==null||this.filter.getDates()==null){
            dismiss();
            return;
        }
       AdapterHelper chartHelper = new AdapterHelper(this.context);
        setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_detail);
        final Window window = this.getWindow();
        window.setWindowAnimations(R.style.bottomtoup_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height and bottom gravity make it a sheet that rises from the bottom
        // with the bottomtoup_dialog animation.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(this.title);

        ArrayList<DailyForecast> allForecasts = this.dataSource.getForecastConditions();
        ArrayList<DailyForecast> forecasts = new ArrayList<>();

        if(allForecasts!=null){
            ArrayList<String> dates = this.filter.getDates();
            // Kept forecasts stay in the data source's order, whatever the order of the date list.
            // Example: dates {d1, d3} over forecasts d1..d4 keeps d1 and d3. A null forecast list
            // leaves the adapter with an empty list.
            for(int i =0;i<allForecasts.size();i++){
                DailyForecast dailyForecast = allForecasts.get(i);
                if(dates.contains(dailyForecast.getDate())){
                    forecasts.add(dailyForecast);
                }
            }
        }

        adapter = new DailyForecastAdapter(context,forecasts);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_detial);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This tells RecyclerView that item changes will not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        ImageView close = (ImageView) findViewById(R.id.dismiss);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
