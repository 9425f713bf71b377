/*
 * Lists the holidays that FestivalProvider builds in a vertical RecyclerView and opens
 * HolidayDetailActivity for a tapped entry, marked as not a solar term. The inflated view is kept
 * and reused, so the list is built only when the view is first created.
 */
package app.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.adapter.DateListAdapter;
import com.ixvetix.weather.R;
import com.ixvetix.weather.calendar.HolidayDetailActivity;
import com.ixvetix.weather.view.LazyFragment;
import holiday.CalendarDay;
import holiday.FestivalProvider;

import java.util.ArrayList;
import java.util.List;

public class PublicHolidayFragment extends LazyFragment implements DateListAdapter.OnDateClickListener {

	View rootView8;
	List<CalendarDay> holidays = new ArrayList<>();
	RecyclerView recyclerView;
	DateListAdapter adapter;

	public PublicHolidayFragment() {
	}

	/**
	 * Clears before adding, so repeated calls replace the list rather than appending duplicates;
	 * the adapter shares this list object and only needs a change notification.
	 */
	private void loadHolidays() {
		holidays.clear();
		FestivalProvider provider = new FestivalProvider();
		holidays.addAll(provider.buildHolidayList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDateClick(String name, String formattedDate) {
		// Passes the tapped name and its preformatted date as extras; is_solar_term false tells
		// the detail screen this is a holiday.
		Intent intent = new Intent(getContext(), HolidayDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("date", formattedDate);
		intent.putExtra("is_solar_term", false);
		startActivity(intent);
		// The transition override must follow startActivity to apply to the launch just started.
		getActivity().overridePendingTransition(R.anim.hold, R.anim.close_je);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Returns the cached view detached from its previous parent, so the adapter and list are
		// not rebuilt.
		if (rootView8 != null) {
			ViewGroup parent = (ViewGroup) rootView8.getParent();
			if (parent != null) {
				parent.removeView(rootView8);
			}
			return rootView8;
		}
        rootView8 = inflater.inflate(R.layout.fragment_holiday_layout, container, false);
        adapter = new DateListAdapter(this.getContext(), holidays);
        recyclerView = (RecyclerView) rootView8.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
		// The listener and data are set after the adapter exists, since loadHolidays notifies that
		// adapter.
		adapter.setOnDateClickListener(this);
		loadHolidays();

        return rootView8;
    }
	
}
