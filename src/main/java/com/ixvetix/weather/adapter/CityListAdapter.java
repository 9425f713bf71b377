/*
 * Shows the saved cities as draggable RecyclerView rows with current weather, today's temperature
 * range and air quality, plus an edit mode for deleting, reordering and choosing the default city.
 * loadItems pulls the city list from WeatherManager and turns each entry into a CityRecord2
 * through createItem, whose fields carry display values rather than what their names say. Each
 * bound row stores its position as a tag, and clicks and drag starts read it back. The
 * ItemMoveAdapter callbacks reorder the in-memory list, saveOrder writes that order to OrderStore,
 * and the ItemActionListener receives clicks, drag starts and order changes.
 */
package com.ixvetix.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.CityRecord2;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.DragStartListener;
import com.ixvetix.weather.entities.OrderStore;
import com.ixvetix.weather.entities.VisibilityListener;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.view.AlwaysMarqueeTextView;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements ItemMoveAdapter{

	public interface ItemActionListener
	{
		public boolean onOrderChanged(boolean reset);
		public boolean onDragStart(int toPosition);
		public void onCityClick(String cityId, int position);
	}
	private ItemActionListener listener;
	List<CityRecord2> items = new ArrayList<CityRecord2>();
	Context context;
	/**
	 * Size of the manager's city list at the last load; the delete confirmation decrements it.
	 */
	int savedCount = 0;
	
	private DragStartListener dragStarter;
    private LocationPrefs settings;
    private WeatherPrefs locationSettings;
	/**
	 * Set by onItemMove when a drag really moves a row, and read by onItemDrop to decide whether
	 * the drop needs handling.
	 */
	private boolean moved = false;

	private boolean editing = false;
	private String currentLocation = "";
	
	public void setListener(ItemActionListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Rebinds every row, because binding is what shows or hides the delete, select and drag
	 * controls.
	 */
	public void setEditing(boolean editing)
	{
		this.editing = editing;
		this.notifyDataSetChanged();
	}
	public void reload(Context context)
	{
		this.loadItems(context, false);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Clears the stored order, then saves each row's 1-based position keyed by the city id held in
	 * cityName; with rows A, B and C the stored ranks are 1, 2 and 3.
	 */
	public void saveOrder(){
		
		OrderStore.clearOrder(this.context);
		
		for(int i = 0; i < this.getItemCount(); i++){
			CityRecord2 item = this.items.get(i);
			item.setTimestamp(i + 1);
			
			OrderStore.setOrder(this.context, item.getCityName(), i + 1);
		}
		
	}
	
	/**
	 * True while a delete dialog is open; DeleteClickListener sets it and the dialog's confirm and
	 * cancel listeners clear it, so a second tap cannot open another dialog.
	 */
	boolean deleting = false;
	
	/**
	 * 是否锁住第一项，不能拖动
	 */
	boolean lockFirst = true;
	public CityListAdapter(Context context,
			DragStartListener dragStarter, boolean lockFirst) {
		this.context = context;
		this.dragStarter = dragStarter;
		this.lockFirst = lockFirst;
		this.loadItems(context, false);
	   
	}
	
	/**
	 * Maps one WeatherData2 onto a CityRecord2 whose fields are reused for display: provinceName
	 * is the label, cityName the city id, rank the icon resource or -1, extra the weather text,
	 * pinyin today's low-to-high range, areaCode the current temperature, selectedIndex the
	 * air-quality value and selected the located flag.
	 */
	private CityRecord2 createItem(Context context, int idx, WeatherData2 wd){
		
		CityRecord2 item = new CityRecord2();
		String cityName = wd.getCityName();

		// For the loaded (located) city, the label shows the located place's name whenever that
		// name is not blank.
		if(wd.getLoaded()){
			String locationCityName = WeatherManager.getInstance(context).getLocationCityName();
			if(!StringHelper.isBlank(locationCityName)){
				cityName = locationCityName;
			}
		}
		
		
		item.setProvinceName(cityName);
		item.setTimestamp(idx);
		// With no forecast entries the row gets only the not-available text, the city id and the
		// located flag.
		if(wd.getForecastConditions().size() == 0){
			item.setExtra(context.getResources().getString(R.string.not_available));				
		}
		else if(wd != null){
			WeatherData condition = wd.getCurrentConditions();
			if(condition != null){
				String icon = condition.getIcon();
				// The icon code must be numeric text, because Integer.valueOf throws on anything
				// else.
				if(!StringHelper.isBlank(icon)){
					item.setRank(WeatherIconIds.getNightIconRes(Integer.valueOf(icon)));
				}
			}

			boolean find = false;
			List<DailyForecast> forecast = wd.getForecastConditions();
			for(int i = 0; i<forecast.size(); i++){
					DailyForecast f = forecast.get(i);
					String date = f.getDate();
					// Dates are split on '-' as year, month and day, and entries with fewer than
					// three parts are skipped; the month is reduced by one because Calendar months
					// start at zero.
					if(!StringHelper.isBlank(date)&&date.contains("-")){
						String[] arr = date.split("-");
						if(arr.length>2){
							Calendar cal = Calendar.getInstance();
					        cal.set(Calendar.YEAR, Integer.parseInt(arr[0]));
					        cal.set(Calendar.MONTH, Integer.parseInt(arr[1])-1);
					        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
						
					        int days = DateUtils.daysBetween(cal, Calendar.getInstance());
					        // Only an entry whose computed day distance from now is zero supplies
					        // the range, and the loop stops at the first such entry.
					        if(days == 0){
					        	find = true;
					        	item.setPinyin(f.getTempNight() + " ~ " + f.getTempDay() + context.getResources().getString(R.string.temp));
					        	break;
					        }
						}
			        
			     }
			                
			}
			
			// Without a matching entry the icon becomes -1, so onBindViewHolder draws none. If
			// current conditions exist, the not-available text is overwritten below, which gives a
			// row with weather text but no range.
			if(!find){
				item.setExtra(context.getResources().getString(R.string.not_available));	
				item.setRank(-1);
			}
			
			if(condition != null){
				item.setAreaCode(condition.getTemp() + context.getResources().getString(R.string.temp));
				item.setExtra(condition.getWeather());
				String v = condition.getValue();
				if(!StringHelper.isBlank(v)){
					item.setSelectedIndex(Integer.parseInt(v));
				}
			}
		}
		item.setCityName(wd.getCityId());
		item.setSelected(wd.getLoaded());
		
		return item;
	}

	private String defaultCity = "";
	/**
	 * Rebuilds items from WeatherManager's list and treats a null list as empty. Every item gets
	 * order index 0 here; the indices only become positions once saveOrder runs.
	 */
	private void loadItems(Context context, boolean refresh)
	{
		this.settings = new LocationPrefs(context);
		this.locationSettings = new WeatherPrefs(context);
		if(this.settings != null)
			this.defaultCity = this.settings.getCityId();
		
		List<WeatherData2> wds = WeatherManager.getInstance(context).getCityList();

		if(wds == null){
			wds = new ArrayList<WeatherData2>();
		}
		
		this.savedCount = wds.size();
		this.items.clear();
		
		if(wds.size() > 0){	
			
			if(this.locationSettings != null && !StringHelper.isBlank(this.locationSettings.getDefaultWeather())){
				this.currentLocation = this.locationSettings.getDefaultWeather();
			}			
			
			for(int i = 0; i<wds.size(); i++){
				WeatherData2 wd = wds.get(i);
				CityRecord2 item = this.createItem(context, 0, wd);
	
				this.items.add(item);
				
			}
		}
	}
	
	
	
    /**
     * Removes the item and then reinserts it, so to is an index into the shortened list: moving
     * from 1 to 3 in A, B, C, D removes B to give A, C, D, then inserts at 3 to give A, C, D, B.
     */
    private void moveItem(int from, int to)
    {
    	if(from == to)
    		return;
    	CityRecord2 city = items.remove(from);
    	items.add(to, city);
    }
	
	
	
	class CityViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnLongClickListener, VisibilityListener  {
				
		AlwaysMarqueeTextView cityName;
		AlwaysMarqueeTextView weatherText;
		public TextView dateText;
		AlwaysMarqueeTextView temperatureText;        
        public ImageView weatherIcon;   
        public ImageView selectedMark;
        public ImageView deleteButton;
        public ImageView dragHandle;        
        public TextView airQualityLabel;
        
        public TextView selectButton;
        
        public CityViewHolder(View itemView) {
            super(itemView);
            
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.layout_main);
            cityName = (AlwaysMarqueeTextView) itemView.findViewById(R.id.city_text);
            weatherText = (AlwaysMarqueeTextView) itemView.findViewById(R.id.weather_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            temperatureText = (AlwaysMarqueeTextView) itemView.findViewById(R.id.temperatureTextView);

            weatherIcon = (ImageView) itemView.findViewById(R.id.weathericon);
            selectedMark = (ImageView) itemView.findViewById(R.id.image_selected_mark);
            deleteButton = (ImageView) itemView
                    .findViewById(R.id.delete_button);
            dragHandle = (ImageView) itemView
                    .findViewById(R.id.drag_handle);            

            airQualityLabel = (TextView) itemView.findViewById(R.id.weather_air_quality_label);
            selectButton = (TextView) itemView.findViewById(R.id.select_button);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves long presses unconsumed.
            return false;
        }

        @Override
        public void onItemClear() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.itemView.setAlpha(1);
            }
        }

        /**
         * Dims the row while it is dragged and reports its bound position to the listener.
         */
        @Override
        public void onItemSelected() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.itemView.setAlpha(0.6f);
            }
            
            if(listener != null)
            	listener.onDragStart(((Integer)this.itemView.getTag()).intValue());
        }
        
        @Override
        public void onClick(View arg0) {
           int position = ((Integer)arg0.getTag()).intValue();
           // The size check skips taps whose stored position is past the end of the list.
           if(listener != null && items.size() > position){
        	   CityRecord2 city = items.get(position);
        	   listener.onCityClick(city.getCityName(), position);
           }
        }
    }

	/**
	 * Removes the row from the adapter list only; WeatherManager is not called.
	 */
	@Override
	public void onItemDismiss(int position) {
		moved = false;
		this.items.remove(position);
		this.notifyItemRemoved(position);
	}

	

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
    	
		// With the first row locked, any move into or out of position 0 is refused but still
		// reported as handled, and moved is reset so the drop does nothing.
		if (this.lockFirst && (fromPosition == 0 || toPosition == 0)){
        	moved = false;
        	return true;	
        }
        
        moved = true;
        
        if (fromPosition != toPosition){
        	this.moveItem(fromPosition, toPosition);				
            this.notifyItemMoved(fromPosition, toPosition);
        }            
               
        return true;
	}
	
	
	
	@Override
	public void onItemDrop(int position) {
		// Only a drop at position 0 after a real move rebinds every row, which also refreshes the
		// position tags, and calls the listener with reset true. The listener must be set by then,
		// and exceptions from the range notification are ignored.
		if(this.moved && position == 0){
			this.moved = false;
			try{
				this.notifyItemRangeChanged(0, this.items.size());
			}
			catch(Exception e){
			}			
			this.listener.onOrderChanged(true);
		}
		
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder2, @SuppressLint("RecyclerView") int position) {
		final CityViewHolder holder = (CityViewHolder) holder2;
        final CityRecord2 item = this.items.get(position);
        	        
        holder.itemView.setTag(position);
        
        

        if (item.getSelected()) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        
        if(this.locationSettings == null){
        	this.locationSettings = new WeatherPrefs(this.context);
        }
        
        if(this.locationSettings != null){
        	this.currentLocation = this.locationSettings.getDefaultWeather();
        }      
 
        
               
	    // When no default weather entry is saved, the located item gets the highlighted button if
	    // defaultCity holds an id other than blank or "0"; otherwise row 0 does. Highlighted means
	    // white text on blue with no delete background.
	    if(StringHelper.isBlank(this.currentLocation)){			//未设置默认天气项
	    	if(!StringHelper.isBlank(defaultCity) && !defaultCity.equals("0")){
	    		 if (item.getSelected()) {
		        	holder.selectButton.setTextColor(Color.parseColor("#ffffff"));
		        	holder.selectButton.setBackgroundResource(R.drawable.button_blue);
		        	holder.deleteButton.setBackgroundColor(Color.TRANSPARENT);
		        } else {
		        	holder.selectButton.setTextColor(Color.parseColor("#6a7efd"));
		        	holder.selectButton.setBackgroundResource(R.drawable.button_transparent2);
		        	holder.deleteButton.setBackgroundResource(R.drawable.bg_delete_city);
		        }
	    	}
	    	else{
		    	if(position == 0){
		    		holder.selectButton.setTextColor(Color.parseColor("#ffffff"));
		        	holder.selectButton.setBackgroundResource(R.drawable.button_blue);
		        	holder.deleteButton.setBackgroundColor(Color.TRANSPARENT);
		    	}
		    	else{
		    		holder.selectButton.setTextColor(Color.parseColor("#6a7efd"));
		        	holder.selectButton.setBackgroundResource(R.drawable.button_transparent2);
		        	holder.deleteButton.setBackgroundResource(R.drawable.bg_delete_city);
		    	}
	    	}	    	
	    }
	    else{
	    	// A default marked as located highlights the located item; otherwise the item whose
	    	// city id equals the saved default is highlighted, unless that item is the located
	    	// one.
	    	if(this.locationSettings.isDefaultWeatherLocat()){
	    		if (item.getSelected()) {
		        	holder.selectButton.setTextColor(Color.parseColor("#ffffff"));
		        	holder.selectButton.setBackgroundResource(R.drawable.button_blue);
		        	holder.deleteButton.setBackgroundColor(Color.TRANSPARENT);
		        } else {
		        	holder.selectButton.setTextColor(Color.parseColor("#6a7efd"));
		        	holder.selectButton.setBackgroundResource(R.drawable.button_transparent2);
		        	holder.deleteButton.setBackgroundResource(R.drawable.bg_delete_city);
		        }
	    	}
	    	else{
	    		if(this.currentLocation.equals(item.getCityName()) 
			        			&& !item.getSelected()){
			    	holder.selectButton.setTextColor(Color.parseColor("#ffffff"));
			    	holder.selectButton.setBackgroundResource(R.drawable.button_blue);
			    	holder.deleteButton.setBackgroundColor(Color.TRANSPARENT);
			    }
			    else{
			    	holder.selectButton.setTextColor(Color.parseColor("#6a7efd"));
			    	holder.selectButton.setBackgroundResource(R.drawable.button_transparent2);
			    	holder.deleteButton.setBackgroundResource(R.drawable.bg_delete_city);
			    }
	    	}	    	
	    }
        
        // The located item never shows the delete background, whichever branch styled it above.
        if(item.getSelected()){
        	holder.deleteButton.setBackgroundColor(Color.TRANSPARENT);
	    }
        
       
        if(this.editing){
        	holder.weatherIcon.setVisibility(View.GONE);	
        	holder.dateText.setVisibility(View.GONE);
        	holder.deleteButton.setVisibility(View.VISIBLE);
        	holder.selectButton.setVisibility(View.VISIBLE);
        	holder.dragHandle.setVisibility(View.VISIBLE);
        }
        else{
        	holder.weatherIcon.setVisibility(View.VISIBLE);	
        	holder.dateText.setVisibility(View.VISIBLE);
        	holder.deleteButton.setVisibility(View.GONE);
        	holder.selectButton.setVisibility(View.GONE);
        	
        	holder.dragHandle.setVisibility(View.GONE);
        }
        
        
        
        // New listeners are attached on every bind, so each one captures this row's item and
        // position.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item, position));
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {

					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						CityListAdapter.this.dragStarter.startDrag(holder);
					}
					return false;
	
	            }
	    	});

        holder.selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CityListAdapter.this.locationSettings == null) {
                    CityListAdapter.this.locationSettings = new WeatherPrefs(context);
                }
                if (CityListAdapter.this.locationSettings != null) {
                	// Saves the tapped city id as the default along with its located flag, then
                	// rebinds every row so the highlight moves, and broadcasts the sequence action
                	// limited to this app's package.
                	CityListAdapter.this.locationSettings.setDefaultWeather("" + item.getCityName());
                	CityListAdapter.this.locationSettings.setDefaultWeatherLocat(item.getSelected());
                }
               
                notifyDataSetChanged();
                
                Intent intent = new Intent();
    			intent.setAction("com.ixvetix.weather.action.delete.sequence");
    			intent.setPackage(context.getPackageName());
    			context.sendBroadcast(intent);	                
            }

        });
  
        
        
        holder.cityName.setText(item.getProvinceName());	                
        // Blank weather text means no data, so the row shows the not-available text and an empty
        // range.
        if(StringHelper.isBlank(item.getExtra())){
        	holder.weatherText.setText(context.getResources().getString(R.string.not_available));
	    	holder.temperatureText.setText("");
        }
        else{
        	holder.weatherText.setText(item.getExtra());
	    	holder.temperatureText.setText(item.getPinyin());
        }	        	          
        
        // dateText shows areaCode, which createItem fills with the current temperature.
        holder.dateText.setText(item.getAreaCode());

        // Only positive air-quality values get a label; the marker substring is stripped from the
        // text and the background follows the value.
        if(item.getSelectedIndex() > 0){
    	    holder.airQualityLabel.setText(WeatherUtils.getAirQualityText(context, item.getSelectedIndex()).replace("污染",""));
    	    holder.airQualityLabel.setBackgroundResource(WeatherUtils.getAqiBgRes(item.getSelectedIndex()));
    	}
    	else{
    	    holder.airQualityLabel.setText("");
    	    holder.airQualityLabel.setBackgroundColor(Color.TRANSPARENT);
    	}
        
        // rank holds a drawable resource id, which is decoded to a bitmap on every bind.
        if(item.getRank() >= 0){
        	SoftReference<Bitmap> wr = new SoftReference<Bitmap>(BitmapFactory.decodeResource(
        					this.context.getApplicationContext().getResources(), item.getRank()));
        	holder.weatherIcon.setImageBitmap(wr.get());
        }
        

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
		View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_city_item, parent, false);

        return new CityViewHolder(view);
	}

}
