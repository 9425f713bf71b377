/*
 * Shows one card for each recommendation, with a name, a status line and an icon, and handles card
 * clicks. A click is ignored in visitor mode, where the privacy dialog is shown instead, and is
 * ignored if it comes within 300 ms of the last click on the same holder. Otherwise the item's
 * type picks the action: 0 opens the detail dialog, 1 opens the link in a web view and 2 opens the
 * app market for the package. The detail dialog has two layouts. For the one name that matches a
 * string resource, the description is decoded as a JSON list of upcoming LimitInfo dates and shown
 * in a three-column grid; for any other name it is shown as plain text. Icons come from the item's
 * URL through Glide, or else from a chain of keyword checks on the name.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvetix.weather.LivingIndexDialog;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.PrivacyDialogs;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.settings.WeatherPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LivingIndexAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor copies the caller's entries into this list, so later changes to the caller's
	 * list do not change the rows here.
	 */
	private List<WeatherData.AppRecommend> items = new ArrayList<>();
	/**
	 * Used only to check visitor mode when a card is clicked.
	 */
	WeatherPrefs accountManager;

	public LivingIndexAdapter2(Context context, List<WeatherData.AppRecommend> items){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items.clear();
		this.items.addAll(items);

		accountManager = new WeatherPrefs(context);

	}

 	/**
 	 * Static, so it reads only the given recommendation and context. The fields are used
 	 * crosswise: the status becomes the title, the name fills nameView, and the description is
 	 * either JSON or plain text depending on the name.
 	 */
 	private static void showDetailDialog(Context context, WeatherData.AppRecommend recommend){
		// Limit dates must be in year-month-day form with dashes; any other form throws
		// ParseException, which is handled below.
		SimpleDateFormat dateFmt=new SimpleDateFormat("yyyy-MM-dd");
		List<WeatherData2.LimitInfo> laws = new ArrayList<>();
		final CustomDialog customDialog = new CustomDialog(context, 2131624324);
		View shareBoard = LayoutInflater.from(context).inflate(2131362003, null);
		customDialog.setContentView(shareBoard);
		customDialog.setCanceledOnTouchOutside(true);

		TextView titleView = (TextView) shareBoard.findViewById(2131232094);
		TextView nameView = (TextView) shareBoard.findViewById(2131231643);
		TextView detailView = (TextView) shareBoard.findViewById(2131231108);
		ImageView cancleView = (ImageView) shareBoard.findViewById(2131230956);
		cancleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		String name = recommend.getStatus();
		String recomment = recommend.getName();
		String descr = recommend.getDescription();

		nameView.setText(recomment);

		RecyclerView rv_list = shareBoard.findViewById(2131231861);
		rv_list.setLayoutManager(new GridLayoutManager(context, 3));
		rv_list.setHasFixedSize(true);

		// The grid layout is chosen only when the name equals that string resource exactly; every
		// other name takes the plain-text branch below.
		if(!StringHelper.isBlank(recomment) && recomment.equals(context.getResources().getString(2131558694))){
			rv_list.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.GONE);

			// Any status other than "W" with two or more characters is shown as its first two
			// characters with two spaces between them, for example "AB" becomes "A  B"; any
			// characters after the second are dropped.
			if(!StringHelper.isBlank(name) && !name.equals("W") && name.length() > 1)
				name = name.charAt(0) + "  " + name.charAt(1);

			Gson gson = new Gson();
			// The description must be a JSON array of LimitInfo; a null or empty result leaves the
			// grid without an adapter.
			List<WeatherData2.LimitInfo> items = gson.fromJson(descr, new TypeToken<List<WeatherData2.LimitInfo>>(){}.getType());
			if(items != null && items.size() > 0) {
				laws.clear();
				for (int i=0; i<items.size(); i++) {
					WeatherData2.LimitInfo item = (WeatherData2.LimitInfo) items.get(i);
					Date d = null;
					try{
						// If the date is missing or fails to parse, d stays null and the entry is
						// skipped below.
						d = item.getDate() == null ? null : dateFmt.parse(item.getDate());
					}catch(ParseException e){
						e.printStackTrace();
					}
					if(d == null)
						continue;
					Calendar limitDay=Calendar.getInstance();
					limitDay.setTime(d);
					// The difference is measured from today to the limit date.
					long daysBetween = DateUtils.daysBetween(Calendar.getInstance(), limitDay);
					// only restriction days after today are listed
					if(daysBetween > 0) {
						laws.add(item);
					}
				}
				// The grid gets an adapter only when at least one future date remains, so if all
				// the dates are past the grid shows nothing.
				if(laws.size() > 0){
					LivingIndexAdapter adapter = new LivingIndexAdapter(context, laws);
					rv_list.setAdapter(adapter);
				}
			}

			// The title is looked up by the reformatted status, so "AB" is passed as "A  B".
			titleView.setText(LivingIndexDialog.getIndexLabel(context, name));
		}else{
			rv_list.setVisibility(View.GONE);
			detailView.setVisibility(View.VISIBLE);

			detailView.setText(descr);
			titleView.setText(name);
		}

		ImageView iconView = (ImageView) shareBoard.findViewById(2131231120);

		// A non-blank icon URL wins and is cached on disk. Otherwise the keyword checks run in
		// order and the first match wins, so a name containing two keywords gets the icon of the
		// earlier one. A blank name leaves the icon the layout has.
		if(!StringHelper.isBlank(recommend.getIcon())){
			Glide.with(context)
					.load(recommend.getIcon())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iconView);
		}else {
			if (!StringHelper.isBlank(recomment)) {
				if (recomment.contains("化妆")) {
					iconView.setImageResource(2131165793);
				} else if (recomment.contains("洗车")) {
					iconView.setImageResource(2131165846);
				} else if (recomment.contains("感冒")) {
					iconView.setImageResource(2131165785);
				} else if (recomment.contains("穿衣")) {
					iconView.setImageResource(2131165773);
				} else if (recomment.contains("紫外线")) {
					iconView.setImageResource(2131165848);
				} else if (recomment.contains("运动")) {
					iconView.setImageResource(2131165847);
				} else if (recomment.contains("钓鱼")) {
					iconView.setImageResource(2131165777);
				} else if (recomment.contains("限行")) {
					iconView.setImageResource(2131165845);
				} else if (recomment.contains("交通")) {
					iconView.setImageResource(2131165833);
				} else if (recomment.contains("旅游")) {
					iconView.setImageResource(2131165837);
				} else {
					iconView.setImageResource(2131165838);
				}
			}
		}

		customDialog.show();
	}

	@Override
	public int getItemCount() {
		// Never true as written, since the list is created with the field and only filled
		// afterwards.
		if (items == null)
			return 0;
        return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		LivingIndexHolder itemHolder = (LivingIndexHolder) holder;
		holder.itemView.setTag(position);
		
		WeatherData.AppRecommend recommend = items.get(position);

		// Any name containing "空气污染" is shown with the fixed label "空气污染指数".
		if(recommend.getName().contains("空气污染")){
			itemHolder.nameView.setText("空气污染指数");
		}else {
			itemHolder.nameView.setText(recommend.getName());
		}
		
		// A blank status is replaced by a fixed string resource.
		if(StringHelper.isBlank(recommend.getStatus())){
			
			itemHolder.valueView.setText(context.getResources().getString(2131558834));
		}else{
			String name = recommend.getStatus();
			
            // For the special name, known status codes are mapped to string resources, with "W",
            // "H", "F" and "U" all mapping to the same one. Any other code of two or more
            // characters is split like in the dialog, and any other single character is shown as
            // it is.
            if(!StringHelper.isBlank(name) && recommend.getName().equals(context.getResources().getString(2131558694))) {
                if (name.equals("W"))
                    name = context.getResources().getString(2131558695);
                else if (name.equals("H"))
                    name = context.getResources().getString(2131558695);
                else if (name.equals("F"))
                    name = context.getResources().getString(2131558695);
                else if (name.equals("S"))
                    name = context.getResources().getString(2131558693);
                else if (name.equals("D"))
                    name = context.getResources().getString(2131558690);
                else if (name.equals("U"))
                    name = context.getResources().getString(2131558695);
                else if (name.equals("DT"))
                    name = context.getResources().getString(2131558691);
                else if (name.equals("DTA"))
                    name = context.getResources().getString(2131558692);
                else if (name.length() > 1)
                    name = name.charAt(0) + "  " + name.charAt(1);
            }
			itemHolder.valueView.setText(name);
		}

		// The placeholder shows while the URL loads; this list checks for "日历" first, which the
		// dialog's keyword chain does not.
		if (!StringHelper.isBlank(recommend.getIcon())) {
			Glide.with(context)
					.load(recommend.getIcon())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(2131165854)
					.into(itemHolder.iconView);
		} else {
			if (!StringHelper.isBlank(recommend.getName())) {
				if (recommend.getName().contains("日历")) {
					itemHolder.iconView.setImageResource(2131165772);
				} else if (recommend.getName().contains("化妆")) {
					itemHolder.iconView.setImageResource(2131165793);
				} else if (recommend.getName().contains("洗车")) {
					itemHolder.iconView.setImageResource(2131165846);
				} else if (recommend.getName().contains("感冒")) {
					itemHolder.iconView.setImageResource(2131165785);
				} else if (recommend.getName().contains("穿衣")) {
					itemHolder.iconView.setImageResource(2131165773);
				} else if (recommend.getName().contains("紫外线")) {
					itemHolder.iconView.setImageResource(2131165848);
				} else if (recommend.getName().contains("运动")) {
					itemHolder.iconView.setImageResource(2131165847);
				} else if (recommend.getName().contains("钓鱼")) {
					itemHolder.iconView.setImageResource(2131165777);
				} else if (recommend.getName().contains("限行")) {
					itemHolder.iconView.setImageResource(2131165845);
				} else if (recommend.getName().contains("交通")) {
					itemHolder.iconView.setImageResource(2131165833);
				} else if (recommend.getName().contains("旅游")) {
					itemHolder.iconView.setImageResource(2131165837);
				} else {
					itemHolder.iconView.setImageResource(2131165838);
				}
			}
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parenter, int viewType) {
		
		// viewType is stored as the view's tag, but the holder does not read it.
		View view = inflater.inflate(2131362114, parenter, false);
		view.setTag(viewType);
		
		return new LivingIndexHolder(view);
	}

	class LivingIndexHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
		
		TextView nameView;
		TextView valueView;
		ImageView iconView;

		/**
		 * Each holder keeps its own click time, so the 300 ms limit applies to each card view on
		 * its own.
		 */
		long lastClickTime = 0;

		public LivingIndexHolder(View view) {
			super(view);

			valueView = (TextView) view.findViewById(R.id.title);
			nameView = (TextView) view.findViewById(2131231643);
			iconView = (ImageView) view.findViewById(R.id.icon);
			view.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			// Visitor mode blocks every click action, including the debounce bookkeeping, and
			// shows the privacy dialog instead.
			if(accountManager.isVisitorMode()){
				PrivacyDialogs.showPrivacyDialog(context);
				return;
			}

			long curr = System.currentTimeMillis();
			// ignore clicks that follow the previous one within 300 ms
			if(curr - lastClickTime > 300L) {

				// The position comes from the tag set in onBindViewHolder, so it is the position
				// from the last time this view was bound.
				int position = (Integer) v.getTag();
				lastClickTime = curr;

				WeatherData.AppRecommend item = items.get(position);
				// Types other than 0, 1 and 2 do nothing, and types 1 and 2 also do nothing when
				// their link or package is blank.
				if(item.getType() == 0) {
					showDetailDialog(context, item);
				} else if(item.getType() == 1) {
					if(!StringHelper.isBlank(item.getLink())) {
						WebViewActivity.startWebView(context, item.getLink());
					}
				} else if(item.getType() == 2) {
					if(!StringHelper.isBlank(item.getPkg())) {
						AppUtils.openMarketByBrand(context, item.getPkg());
					}
				}
			}
		}
	}
}
