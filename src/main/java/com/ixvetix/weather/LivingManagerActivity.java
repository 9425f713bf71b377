/*
 * Lets the user pick and order the living indexes to show, starting from today's suggestions
 * passed in the intent bundle. loadItems merges those suggestions with the order saved in
 * WeatherPrefs into a subscribed list and an unsubscribed list. Each list is shown in a
 * three-column grid through its own LivingManagerAdapter, and the subscribed grid supports
 * dragging. The adapters call back onSubscribe, onUnsubscribe and onStartDrag to move items, and
 * saveSelection writes both lists back as JSON and broadcasts an update. loadItems must run after
 * ButterKnife.bind because it configures the bound RecyclerViews.
 */
package com.ixvetix.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.adapter.LivingManagerAdapter;
import com.ixvetix.weather.entities.ChannelItem;
import com.ixvetix.weather.entities.DragTouchCallback;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StringHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.settings.WeatherPrefs;

public class LivingManagerActivity extends Activity implements LivingManagerAdapter.SelectionListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.unSubRecyclerView)
    RecyclerView unSubRecyclerView;
    @BindView(R.id.unsubheadTitle)
    RelativeLayout unsubheadTitle;

    List<ChannelItem> subscribedItems = new ArrayList<>();
    List<ChannelItem> unSubscribedItems = new ArrayList<>();
    List<ChannelItem> pendingItems = new ArrayList<>();
    ItemTouchHelper itemTouchHelper;
    /**
     * Read from the bundle in onCreate and shortened by loadItems as suggestions are matched to
     * saved items.
     */
    ArrayList<WeatherData.AppRecommend> todaySuggests;
    LivingManagerAdapter subscribedAdapter;
    LivingManagerAdapter unSubscribedAdapter;
    WeatherPrefs prefs;

    @OnClick({R.id.back, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                saveSelection();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.activity_living_manager);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        todaySuggests = (ArrayList<WeatherData.AppRecommend>) bundle.getSerializable("todaySuggests");
        loadItems();
    }

    private void loadItems() {
        prefs = new WeatherPrefs(this);
        // With no suggestions the method returns before any adapter or drag helper exists, so both
        // grids stay empty.
        if (todaySuggests == null || todaySuggests.size() == 0) {
            return;
        }
        List<ChannelItem> currentList = new ArrayList<>();
        pendingItems.clear();
        String orderStr = prefs.getLivingOrderData();
        if (!StringHelper.isBlank(orderStr)) {
            Gson gson = new Gson();
            List<ChannelItem> savedItems = gson.fromJson(orderStr, new TypeToken<List<ChannelItem>>() {
            }.getType());
            for (int j = 0; j < savedItems.size(); j++) {
                ChannelItem item = savedItems.get(j);
                for (WeatherData.AppRecommend info : todaySuggests) {
                    // A saved item matches the first suggestion whose name contains the saved
                    // title with every occurrence of that literal removed; it then takes the
                    // suggestion's current name and icon. A saved item that matches nothing is
                    // dropped.
                    if (info.getName().contains(item.title.replace("指数", ""))) {
                        item.title = info.getName();
                        item.icon = info.getIcon();
                        if (item.used) {
                            currentList.add(item);
                        } else {
                            unSubscribedItems.add(item);
                        }
                        // Removing the suggestion stops it from being claimed twice and leaves
                        // only new suggestions afterwards; the break is required, since continuing
                        // the for-each after remove would throw ConcurrentModificationException.
                        todaySuggests.remove(info);
                        break;
                    }
                }
            }
        }
        subscribedItems.clear();
        // 展示新增的生活指数
        if (todaySuggests != null && todaySuggests.size() > 0) {
            for (int j = 0; j < todaySuggests.size(); j++) {
                WeatherData.AppRecommend appRecommend = todaySuggests.get(j);
                ChannelItem item = new ChannelItem();
                item.title = appRecommend.getName();
                item.icon = appRecommend.getIcon();
                item.used = true;
                subscribedItems.add(item);
            }
        }
        // New suggestions come first, then previously used items in saved order; for example saved
        // [A used, B unused] with today's [A, B, C] gives subscribed [C, A] and unsubscribed [B].
        if (currentList.size() > 0) {
            subscribedItems.addAll(currentList);
        }

        subscribedAdapter = new LivingManagerAdapter(this, subscribedItems, this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(subscribedAdapter);

        // The callback gets the adapter together with the same list object the adapter shows.
        itemTouchHelper = new ItemTouchHelper(new DragTouchCallback(subscribedAdapter, subscribedItems));
        itemTouchHelper.attachToRecyclerView(recyclerView);

        unSubscribedAdapter = new LivingManagerAdapter(this, unSubscribedItems, this);
        GridLayoutManager manager2 = new GridLayoutManager(this, 3);
        manager2.setOrientation(1);
        unSubRecyclerView.setLayoutManager(manager2);
        unSubRecyclerView.setNestedScrollingEnabled(false);
        unSubRecyclerView.setHasFixedSize(true);
        unSubRecyclerView.setAdapter(unSubscribedAdapter);
        // The lower grid and its header are shown only when at least one item is unsubscribed.
        if (unSubscribedItems != null && unSubscribedItems.size() > 0) {
            unsubheadTitle.setVisibility(View.VISIBLE);
            unSubRecyclerView.setVisibility(View.VISIBLE);
        } else {
            unsubheadTitle.setVisibility(View.GONE);
            unSubRecyclerView.setVisibility(View.GONE);
        }
    }

    private void saveSelection() {
        // Fewer than three subscribed items blocks saving with a toast and keeps the screen open.
        if (null == subscribedItems || subscribedItems.size() < 3) {
            Toast.makeText(this, "至少保留3个生活指数", Toast.LENGTH_LONG).show();
            return;
        }
        // Subscribed items are written first and unsubscribed ones after; on the next load the
        // used flag, not the position, sorts them back into the two groups.
        List<ChannelItem> items = new ArrayList<>();
        for (int i = 0; i < subscribedItems.size(); i++) {
            items.add(subscribedItems.get(i));
        }
        if (null != unSubscribedItems && unSubscribedItems.size() > 0) {
            for (int i = 0; i < unSubscribedItems.size(); i++) {
                items.add(unSubscribedItems.get(i));
            }
        }
        // HTML escaping is turned off so characters such as < or = are stored literally in the
        // JSON.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().disableHtmlEscaping().create();
        String orderData = gson.toJson(items);
        prefs.setLivingOrderData(orderData);
        // Sent only after the new order is stored, so any receiver that reloads it sees the saved
        // data.
        sendBroadcast(new Intent("com.ixvetix.weather.update.living"));
        onBackPressed();
    }

    /**
     * Reached through the SelectionListener that both adapters receive as this activity.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder drag) {
        itemTouchHelper.startDrag(drag);
    }

    @Override
    public void onSubscribe(int position) {
        // Out-of-range positions are ignored; the item moves to the end of the subscribed grid,
        // and both adapters refresh fully because positions in both lists shift.
        if (unSubscribedItems.size() > position) {
            ChannelItem item = unSubscribedItems.remove(position);
            item.used = true;
            subscribedItems.add(item);
            subscribedAdapter.notifyDataSetChanged();
            unSubscribedAdapter.notifyDataSetChanged();
            if (unSubscribedItems != null && unSubscribedItems.size() == 0) {
                unsubheadTitle.setVisibility(View.GONE);
                unSubRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUnsubscribe(int position) {
        // Same move in reverse: the item is appended to the unsubscribed grid and that section is
        // shown again.
        if (subscribedItems.size() > position) {
            ChannelItem item = subscribedItems.remove(position);
            item.used = false;
            unSubscribedItems.add(item);
            unSubscribedAdapter.notifyDataSetChanged();
            subscribedAdapter.notifyDataSetChanged();
            if (unSubscribedItems != null && unSubscribedItems.size() > 0) {
                unsubheadTitle.setVisibility(View.VISIBLE);
                unSubRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
