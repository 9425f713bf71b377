/*
 * Handles the delete dialog's cancel button by clearing the adapter's deleting flag, so the next
 * delete tap can open a dialog again.
 */
package com.ixvetix.weather.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	
	final DeleteClickListener clickListener;
	
	DeleteCancelListener(DeleteClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	 @Override
     public void onClick(DialogInterface dialog, int id) {
		 this.clickListener.adapter.deleting = false;
    }
}
