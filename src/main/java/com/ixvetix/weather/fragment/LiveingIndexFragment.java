/*
 * Shows a list of recommendation items, passed in through fragment arguments, in a three-column
 * grid. newInstance stores the list in the argument Bundle, and onCreateView inflates the layout
 * once and binds it. onActivityCreated, which runs after onCreateView, reads the list back and
 * attaches the adapter to the bound RecyclerView.
 */
package com.ixvetix.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvetix.weather.R;
import com.ixvetix.weather.adapter.LivingIndexAdapter2;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.view.LazyFragment;

import java.io.Serializable;
import java.util.List;

public class LiveingIndexFragment extends LazyFragment {

    private View rootView2;
    @BindView(R.id.rv_focus_list)
    RecyclerView mRecyclerView;
    LivingIndexAdapter2 adapter;
    List<WeatherData.AppRecommend> suggests = null;

    public static LiveingIndexFragment newInstance(List<WeatherData.AppRecommend> todaySuggests) {
        LiveingIndexFragment mf = new LiveingIndexFragment();
        Bundle datas = new Bundle();
        // The cast to Serializable throws ClassCastException if the List implementation passed in
        // is not Serializable.
        datas.putSerializable("todaySuggests", (Serializable) todaySuggests);
        mf.setArguments(datas);
        return mf;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            suggests = (List<WeatherData.AppRecommend>) bundle.getSerializable("todaySuggests");
        }

        // With no arguments or no list, no adapter is attached and the grid stays empty.
        if (suggests == null) {
            return;
        }
        adapter = new LivingIndexAdapter2(getContext(), suggests);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHorizontalScrollBarEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // The inflated root is cached so a recreated view reuses the same hierarchy.
        if (rootView2 == null) {
            rootView2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_hourly_weather, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView2.getParent();
        // A view can have only one parent, so the cached root is detached from its old container
        // before being returned again.
        if (parent != null) {
            parent.removeView(rootView2);
        }

        // The fields are rebound on every call, including when the cached root is reused.
        ButterKnife.bind(this, rootView2);
        return rootView2;

    }

}
