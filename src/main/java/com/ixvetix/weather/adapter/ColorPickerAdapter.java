/*
 * Shows a fixed palette of sixteen hex colors as tappable swatches and reports the one the user
 * picks. Swatches after the first are drawn by tinting one base bitmap that the constructor
 * decodes once; the first entry uses its own pair of images and never shows a check mark. The
 * current choice lives in selectedColor. Each tap overwrites it, redraws every row so that only
 * the new swatch is marked, and then notifies the optional listener.
 */
package com.ixvetix.weather.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.ImageUtils;

public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnColorSelectedListener listener;

    /**
     * Order matters: index 0 gets the special rendering in onBindViewHolder, and the position
     * passed to the listener indexes into this array.
     */
    public static final String[] COLORS = { "#ffffff","#000000", "#fd6b6b","#fe8050","#a0522d","#fea501", "#d3af37","#fec601", "#17e686", "#78df8e", "#39aca9", "#00e6ff",
            "#1d8fff", "#4767bc", "#7b60fd", "#c46def" };

	private final LayoutInflater inflater;
    private Context context;
    /**
     * Matched against COLORS by exact string equality, so a value written differently, e.g.
     * "#FFFFFF", marks no swatch as selected.
     */
    String selectedColor="#ffffff";
    /**
     * Decoded once and shared as the source image for every tinted swatch, so binding does not
     * decode it again for each row.
     */
    Bitmap baseBitmap;

    public ColorPickerAdapter(Context context,String selectedColor) {
        this.context = context;
        this.selectedColor = selectedColor;
        inflater = LayoutInflater.from(context);
        baseBitmap = BitmapFactory.decodeResource(this.context.getResources(), 2131165631);
    }
   
  
	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		ColorViewHolder viewHolder = (ColorViewHolder) holder;
		holder.itemView.setTag(position);
		if(position==0){//第一项：不显示选中标记，图标随是否选中而不同
			viewHolder.checkIcon.setVisibility(View.GONE);
        	if(COLORS[position].equals(selectedColor)) {
        		Bitmap trans = BitmapFactory.decodeResource(this.context.getResources(), 2131165633);
        		viewHolder.colorIcon.setImageBitmap(trans);
        	}else{
        		Bitmap marker = BitmapFactory.decodeResource(this.context.getResources(), 2131165632);
    			viewHolder.colorIcon.setImageBitmap(marker);
        	}
        	
		}else{
			if(COLORS[position].equals("#ffffff")) {
    			Bitmap whiteBitmap = BitmapFactory.decodeResource(this.context.getResources(), 2131165634);
    			viewHolder.colorIcon.setImageBitmap(whiteBitmap);
			} else {
				// Color.parseColor turns an entry such as "#fd6b6b" into the opaque ARGB int
				// 0xFFFD6B6B, which tints the shared base image. This happens again on every bind.
				Bitmap circleBitmap = ImageUtils.tintBitmap(baseBitmap,Color.parseColor(COLORS[position]));
				viewHolder.colorIcon.setImageBitmap(circleBitmap);
			}
			// Visibility is reset here because a recycled holder may come from position 0, where
			// the check mark was set to GONE.
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
			if(COLORS[position].equals(selectedColor)) {
				viewHolder.checkIcon.setBackgroundResource(2131166384);
			} else {
				viewHolder.checkIcon.setBackgroundResource(2131166413);
			}
		}
		
		// A new listener capturing this position is attached on each bind. notifyDataSetChanged
		// runs before the callback, so the previous check mark is cleared even if no listener is
		// set.
		viewHolder.container.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				selectedColor = COLORS[position];
				notifyDataSetChanged();
				if(listener != null) {
					listener.onColorSelected(position,selectedColor);
				}
			}
			
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view type (0 here, since getItemViewType is not overridden) is stored as the tag
		// because the holder constructor reads it back.
		View view = inflater.inflate(2131362140, parent, false);
		view.setTag(viewType);
		return new ColorViewHolder(view);
	}
	
    
   /**
    * Finds the container, swatch and check-mark views once per inflated row. Taps are handled by
    * the listener that onBindViewHolder sets on the container.
    */
   public  class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout container;
       ImageView colorIcon;
       ImageView checkIcon;

       public ColorViewHolder(View view){
           super(view);
           int position = (Integer)view.getTag();
           container = (RelativeLayout)view.findViewById(R.id.itemLayout);
           colorIcon = (ImageView)view.findViewById(R.id.icon);
           checkIcon = (ImageView)view.findViewById(R.id.icon_check);
       }

       @Override
       public void onClick(View v) {
           int position = (Integer) v.getTag();
       }
   	}
   
   /**
    * Receives the tapped index into COLORS together with its hex string.
    */
   public interface OnColorSelectedListener {
	   void onColorSelected(int position,String color);
   }
}
