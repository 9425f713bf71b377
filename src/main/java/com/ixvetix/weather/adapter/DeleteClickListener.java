/*
 * Handles a row's delete button. It refuses to delete the last remaining city and blocks a second
 * dialog while one is open; otherwise it asks for confirmation, passing itself to the confirm and
 * cancel listeners so they can reach the adapter, the item and the position.
 */
package com.ixvetix.weather.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.entities.CityRecord2;

class  DeleteClickListener implements View.OnClickListener {
	
	final CityListAdapter adapter;
	final CityRecord2 item;
	final int position;
	
	DeleteClickListener(CityListAdapter adapter, CityRecord2 item, int position){
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	 @Override
     public void onClick(View v) {
		 // With only one city left, a toast explains the refusal and no dialog opens.
		 if(adapter.items != null && adapter.items.size()==1){
    			Toast.makeText(adapter.context, 
    					adapter.context.getResources().getString(R.string.single_city_error), 
    					   Toast.LENGTH_SHORT).show();
    			return;
    	 }
    	 if(adapter.deleting)
			     return;
		    
    	adapter.deleting = true;
		
		CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(adapter.context);
	    builder.setTitle("");
	    builder.setMessage("确定要删除“" + this.item.getProvinceName() + "”天气信息吗？");
	    builder.setPositiveButtonRes(R.string.confirm_text, new DeleteConfirmListener(this));
	    builder.setNegativeButtonRes(R.string.cancel_text, new DeleteCancelListener(this));

	    CustomDialog dialog = builder.create();
	    dialog.show();
    }
}
