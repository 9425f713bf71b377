/*
 * Shows a four-column grid of life services passed in through the launching Intent: a "最近使用"
 * section built from ids cached by LifeCacheStore, then one titled section per category name.
 * onCreate reads the two Intent extras before calling setupRecyclerView, which needs them to
 * filter allServices by typeNames. Header rows are LifeApp objects whose app type is "title_type",
 * and they span the whole row. recentIds is handed to ServiceRouter on each click and written back
 * to the cache when the user leaves through the back button or the back key.
 */
package com.ixvetix.weather.lifeServices;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.adapter.ServiceListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.lifeservice.LifeApp;

import cache.LifeCacheStore;

import app.util2.ServiceRouter;

import com.ixvetix.weather.utils.StringHelper;

//服务列表页面
public class MoreLifeActivity extends Activity {


    ServiceListAdapter serviceAdapter;
    LifeCacheStore lifeCache;

    /**
     * Replaced by the Intent extra in onCreate, so this empty list only exists until then.
     */
    List<LifeApp> allServices = new ArrayList<>();
    /**
     * Headers and service items in display order; the adapter and the span lookup both index this
     * same list by position.
     */
    List<LifeApp> displayItems = new ArrayList<>();
    /**
     * Scratch buffer refilled for each category; its items are copied into displayItems.
     */
    List<LifeApp> typeItems = new ArrayList<>();
    /**
     * Ids parsed from the cache; the list is reversed before display, so the last cached id shows
     * first.
     */
    ArrayList<String> recentIds = new ArrayList<>();
    List<String> typeNames = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private void setupRecyclerView() {

        displayItems.clear();

        // 读取缓存
        lifeCache = new LifeCacheStore(this);
        // The cache holds the List.toString form written by saveRecentIds, e.g. "[a1, b2]";
        // removing the brackets and splitting on commas gives "a1" and " b2", and trim drops the
        // space.
        String cached = lifeCache.getLifeIds();
        if (!StringHelper.isEmpty(cached)) {
            String[] ids = cached.replace("[", "")
                    .replace("]", "").split(",");
            for (int i = 0; i < ids.length; i++) {
                recentIds.add(ids[i].trim());
            }
            Log.d("zxr", "lifeIds==" + recentIds);
        }

        // 添加最近使用
        if (recentIds != null && recentIds.size() > 0) {
            LifeApp title = new LifeApp();
            title.setName("最近使用");
            title.setAppType("title_type");
            displayItems.add(title);

            List<LifeApp> recentList = new ArrayList<>();
            for (int i = 0; i < recentIds.size(); i++) {
                // Ids with no matching service are skipped; an id listed twice adds its service
                // twice.
                for (int j = 0; j < allServices.size(); j++) {
                    LifeApp item = allServices.get(j);
                    if (item.getId().equals(recentIds.get(i))) {
                        recentList.add(item);
                        break;
                    }
                }
            }
            // Reversing before the cap keeps the last eight matches, e.g. twelve matches in order
            // 1..12 keep 12 down to 5.
            Collections.reverse(recentList);
            if (recentList.size() > 8) {
                recentList = recentList.subList(0, 8);
            }
            displayItems.addAll(recentList);
        }

        // 添加分类
        if (allServices != null && allServices.size() > 0) {
            // Sections follow typeNames order; a service whose type is not in typeNames is never
            // shown, and a category with no services gets no header.
            for (int i = 0; i < typeNames.size(); i++) {
                typeItems.clear();
                for (int j = 0; j < allServices.size(); j++) {
                    LifeApp item = allServices.get(j);
                    if (typeNames.get(i).equals(item.getAppType())) {
                        typeItems.add(item);
                    }
                }

                if (typeItems.size() > 0) {
                    LifeApp title = new LifeApp();
                    title.setName(typeNames.get(i));
                    title.setAppType("title_type");
                    displayItems.add(title);
                    // addAll copies the references, so clearing typeItems for the next category
                    // leaves these rows in place.
                    displayItems.addAll(typeItems);
                }
            }
        }

        serviceAdapter = new ServiceListAdapter(this, displayItems);
        // Four columns, vertical orientation, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);
        //设置跨列的个数
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all four columns so it sits alone on its row; each service takes
                // one cell.
                String appType = displayItems.get(position).getAppType();
                if (!appType.equals("title_type")) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new ServiceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LifeApp item) {
                // Items without an id are ignored.
                if (item != null && recentIds != null && item.getId() != null) {
                    ServiceRouter.openLifeService(MoreLifeActivity.this, item,
                            recentIds, allServices, typeNames);
                }
            }
        });
    }

    /**
     * Writes the List.toString form that setupRecyclerView parses; an empty list writes nothing,
     * so any earlier cache value stays.
     */
    private void saveRecentIds() {
        if (recentIds != null && recentIds.size() > 0) {
            String lifeIds = recentIds.toString();
            lifeCache.saveLifeIds(lifeIds);
        }
    }

    @OnClick({R.id.back_bt})
    public void onClick(View v) {
        if (v.getId() == R.id.back_bt) {
            // Saving before finish is shared with the back-key path so both exits keep the recent
            // ids.
            saveRecentIds();
            MoreLifeActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morelife);
        ButterKnife.bind(this);

        // The unchecked casts expect serializable lists under these keys; typeList must be present
        // because its toString is logged right away.
        allServices = (List<LifeApp>) getIntent().getSerializableExtra("lifeServicesItems");
        typeNames = (List<String>) getIntent().getSerializableExtra("typeList");

        Log.d("zxr", "typeList===" + typeNames.toString());
        setupRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            saveRecentIds();
            MoreLifeActivity.this.finish();
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
