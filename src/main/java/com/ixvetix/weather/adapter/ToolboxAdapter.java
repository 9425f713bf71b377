/*
 * Lists PageInfo entries as rows with an icon, a title and an action label whose text and
 * background depend on the entry's selected flag. The page list passed in is kept as given. A row
 * tap reports the position read back from the row's tag to an optional OnItemClickListener.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class ToolboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnItemClickListener listener;
	private List<PageInfo> items = new ArrayList<>();
	private final LayoutInflater inflater;
	
    public ToolboxAdapter(Context context,List<PageInfo> pages) {
    	inflater = LayoutInflater.from(context);
    	// Replaces the empty default list with the caller's list by reference, so getItemCount and
    	// binding read that list directly.
    	items = pages;
    }
   
  
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ToolViewHolder viewHolder = (ToolViewHolder) holder;
		holder.itemView.setTag(position);
		PageInfo item = items.get(position);
		// PageInfo.order is used as the drawable resource id for the icon.
		viewHolder.iconView.setImageResource(item.order);
		viewHolder.titleView.setText(item.label);
		// Both branches set text, color and background, so a recycled row never keeps the other
		// state. Selected entries read 设置小组件 (set widget), and others read 添加 (add).
		if(item.selected) {
			viewHolder.actionView.setText("设置小组件");
			viewHolder.actionView.setTextColor(Color.WHITE);
			viewHolder.actionView.setBackgroundResource(2131166354);
		} else {
			viewHolder.actionView.setText("添加");
			viewHolder.actionView.setTextColor(Color.WHITE);
			viewHolder.actionView.setBackgroundResource(2131166351);
		}
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(2131362146, parent, false);
		// The holder constructor reads this tag back, so it must be set before the holder is
		// created.
		view.setTag(viewType);
		return new ToolViewHolder(view);
	}
	
    
   public  class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		   ImageView iconView;
	       TextView titleView;
	       TextView actionView;


       public ToolViewHolder(View view){
           super(view);
           int position = (Integer)view.getTag();
           iconView = (ImageView)view.findViewById(R.id.img_icon);
           titleView = (TextView)view.findViewById(R.id.tx_title);
           actionView = (TextView)view.findViewById(R.id.tx_action);
           view.setOnClickListener(this);
       }
       
       @Override
    	public void onClick(View v) {
    		// By the time of a tap, the tag holds the position set in onBindViewHolder. The size
    		// check skips positions past the end of the list.
    		int position = (Integer) v.getTag();
    		if (listener != null && items.size() > position) {
    			listener.onItemClick(position);
    		}
    	}
   	}
   
   public interface OnItemClickListener {
	   void onItemClick(int pos);
   }
}
