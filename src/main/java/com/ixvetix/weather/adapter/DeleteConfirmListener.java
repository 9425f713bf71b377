/*
 * Carries out a confirmed delete: it clears the deleting flag and removes the city through
 * WeatherManager. When the located city is removed it also clears the "location" preferences. It
 * then drops the row from the adapter and broadcasts the sequence action.
 */
package com.ixvetix.weather.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixvetix.weather.entities.WeatherManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final DeleteClickListener clickListener;
	
	DeleteConfirmListener(DeleteClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	 @Override
     public void onClick(DialogInterface dialog, int id) {
		 this.clickListener.adapter.deleting = false;
		 WeatherManager.getInstance(this.clickListener.adapter.context).removeCity(this.clickListener.item.getCityName(), this.clickListener.item.getSelected());
	        
		 
		 if(this.clickListener.item.getSelected()){
	    	Context context = this.clickListener.adapter.context;
	    	context.getSharedPreferences("location", 0).edit().clear().apply();
         }
		 
         // The position was captured at bind time, so the removal is skipped if the list is now no
         // longer than that position.
         if(this.clickListener.adapter.items != null && this.clickListener.adapter.items.size() > this.clickListener.position){
        		this.clickListener.adapter.items.remove(this.clickListener.position);
        		this.clickListener.adapter.savedCount --;	        	        	
        		this.clickListener.adapter.notifyDataSetChanged();
         }
         
         Intent intent = new Intent();
         intent.setAction("com.ixvetix.weather.action.delete.sequence");                            
         this.clickListener.adapter.context.sendBroadcast(intent);
       
         // The same intent is sent a second time, addressed by class name to the widget receiver
         // component.
         intent.setComponent(new ComponentName(this.clickListener.adapter.context, "com.ixvetix.weather.receiver.WidgetReceiver"));
         // 同时通知WidgetReceiver
         this.clickListener.adapter.context.sendBroadcast(intent);

    }
}
