// Stand-in for EcoGallery (a Gallery fork carried in the app's own package, not served): a sideways
// row of the adapter's items that scrolls; tapping an item or setSelection selects it, brings it to
// the middle, dims the others and tells the listener.
package com.ixvetix.weather.view.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {

    private static final float UNSELECTED_ALPHA = 0.5f;

    private final HorizontalScrollView scroller;
    private final LinearLayout row;
    private SpinnerAdapter adapter;
    private int selected = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public EcoGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        scroller.addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        selected = -1;
        rebuild();
    }

    private void rebuild() {
        row.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(position);
                }
            });
            row.addView(item);
        }
        if (count == 0) {
            selected = -1;
            notifyNothingSelected();
        } else if (selected >= 0) {
            int keep = Math.min(selected, count - 1);
            selected = -1;
            setSelection(keep);
        }
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= row.getChildCount()) {
            return;
        }
        selected = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            item.setSelected(i == position);
            item.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
        final View item = row.getChildAt(position);
        final int pos = position;
        // As in the library, the listener hears of the selection after layout, not during the call.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                scroller.smoothScrollTo(Math.max(0, item.getLeft() + item.getWidth() / 2 - scroller.getWidth() / 2), 0);
                notifySelected(item, pos, adapter.getItemId(pos));
            }
        });
    }
}
