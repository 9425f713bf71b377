/*
 * An editor for news channels laid out as a five-column grid. A single list holds the header "my
 * channels", the user's channels, the header "recommended", and the recommended channels, in that
 * order. Adapter callbacks move channels between the two sections by changing their type and
 * position in that list, and ItemTouchHelper drags reorder the same list. Leaving edit mode saves
 * the channels now in the user's section and sends a broadcast. onCreate must call initViews
 * before initChannels, because initChannels uses recyclerView.
 */
package com.ixvetix.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.adapter.ChannelAdapter;
import com.ixvetix.weather.entities.Channel;
import com.ixvetix.weather.entities.ChannelStore;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.entities.DragTouchCallback;

import java.util.ArrayList;
import java.util.List;

import config.StatsReporter;

public class NewsTitleManagerActivity extends Activity implements View.OnClickListener, ChannelAdapter.ChannelListener {

    /**
     * Type 1 marks headers, type 2 the user's removable channels and type 3 recommended channels;
     * the section order above is kept by every move.
     */
    protected List<Channel> channels = new ArrayList<>();
    protected ChannelAdapter adapter;
    protected ItemTouchHelper itemTouchHelper;
    protected RecyclerView recyclerView;
    protected TextView editButton;
    boolean editMode = false;

    private void initChannels() {
        Channel header1 = new Channel();
        header1.setType(1);
        header1.setName("我的频道");
        header1.setHint("(按住拖动调整顺序)");
        channels.add(header1);

        // When storage returns null or an empty list, the defaults fill the section and are saved,
        // so the next launch finds them.
        List<Channel> us=ChannelStore.getMyChannels(this);
        if(us==null || us.size()==0){
            if (us == null) {
                us = new ArrayList<>();
            }
            us.addAll(MainActivity.defaultChannels);
            ChannelStore.saveMyChannels(this,MainActivity.defaultChannels);
        }
        for(int i=0;i<us.size();i++){
            Channel channel = us.get(i);
            // Every stored channel is re-marked as type 2 and removable, whatever values it was
            // saved with.
            channel.setType(2);
            channel.setRemovable(true);
            channels.add(channel);
        }

        Channel header2 = new Channel();
        header2.setType(1);
        header2.setName("推荐频道");
        header2.setHint("(点击添加更多频道)");
        // The second header is added even when there are no recommendations, so the add and remove
        // callbacks can always find it.
        channels.add(header2);
        List<Channel> recommends=ChannelStore.getRecommendChannels(this);
        if(recommends!=null && recommends.size()>0){
            for(int i=0;i<recommends.size();i++){
                Channel channel = recommends.get(i);
                channel.setType(3);
                channel.setRemovable(false);
                channels.add(channel);
            }
        }

        adapter = new ChannelAdapter(this, channels, this);
        GridLayoutManager manager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all 5 spans and fill a whole row; each channel takes 1, giving five
                // channels per row.
                if (channels.get(position).getType() == 1) {
                    return 5;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The callback receives the same list the adapter shows, so a drag reorders the data in
        // place.
        itemTouchHelper = new ItemTouchHelper(new DragTouchCallback(adapter, channels));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void initViews() {
        findViewById(R.id.title_back).setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.edit_button);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        editButton.setOnClickListener(this);



        if (editMode) {
            editButton.setText("保存");
        } else {
            editButton.setText("编辑");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.edit_button:
                editMode=!editMode;
                adapter.setEditMode(editMode);
                if (editMode) {
                    editButton.setText("保存");
                } else {
                    // The listener is registered again each time editing is saved.
                    adapter.setChannelListener(this);
                    editButton.setText("编辑");
                    // 保存我的频道，并通知资讯页刷新标题
                    List<Channel> mine = new ArrayList<>();
                    // Type 2 entries are collected in the current list order, so the saved order
                    // follows any drags.
                    for (Channel channel : channels) {
                        if (channel.getType() == 2) {
                            mine.add(channel);
                        }
                    }
                    ChannelStore.saveMyChannels(this, mine);
                    sendBroadcast(new Intent("com.ixvetix.weather.news.title.update"));
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.channel_manager_activity);
        StatsReporter statsReporter=new StatsReporter(this);
        initViews();
        initChannels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemRemove(int index) {
        // Only removable entries react; taps on headers or recommended channels do nothing.
        if (channels.get(index).isRemovable()) {
            Channel temp = channels.remove(index);
            temp.setRemovable(false);
            temp.setType(3);

            int len = channels.size();
            // Scanning from the end, the first header found is the recommended header. The removed
            // channel goes just after it and becomes the first recommendation. For example,
            // removing A at index 1 from [H1, A, B, H2, R1] leaves H2 at 2, then A is inserted at
            // 3 to give [H1, B, H2, A, R1], and the adapter is told of a move from 1 to 3.
            for (int i = len - 1; i >= 0; i--) {
                if (channels.get(i).getType() == 1) {
                    if (i > 0) {
                        channels.add(i + 1, temp);
                        adapter.notifyItemMoved(index, i + 1);
                        // Rebinding lets the moved item redraw with its new type.
                        adapter.notifyItemChanged(i + 1);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void onItemAdd(int index) {
        Channel temp = channels.get(index);
        if (temp != null) {
            int len = channels.size();
            // The tapped recommendation lies after the last header, so removing it leaves i
            // unchanged, and inserting at i puts it at the end of the user's section. For example,
            // tapping R1 at index 3 in [H1, A, H2, R1, R2] finds i=2 and gives [H1, A, R1, H2,
            // R2].
            for (int i = len - 1; i >= 0; i--) {
                if (channels.get(i).getType() == 1) {
                    //不能无条件添加到size-1的位置，因为size-1的位置可能是一个分类标题，所以只能加到它前面一位
                    if (i > 0) {
                        temp = channels.remove(index);
                        temp.setType(2);
                        temp.setRemovable(true);
                        channels.add(i, temp);
                        //如果最后一位还是分类标题（推荐频道是空的），则更新它的类型（因为从推荐频道加了一个到我的频道）
                        if (channels.get(channels.size() - 1).getType() == 1) {
                            adapter.updateItemType(i, 2);
                        } else {
                            adapter.notifyItemMoved(index, i);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    return;
                }
            }
        }
    }
}
