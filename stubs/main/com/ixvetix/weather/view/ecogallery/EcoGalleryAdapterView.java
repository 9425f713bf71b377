// Stand-in for EcoGallery's EcoGalleryAdapterView (carried in the app's own package, not served): the
// adapter-backed base of the gallery, which tells its listener which item is selected.
package com.ixvetix.weather.view.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class EcoGalleryAdapterView<T extends Adapter> extends FrameLayout {

    private GalleryItemSelectedListener listener;

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    public abstract void setSelection(int position);

    public void setOnItemSelectedListener(GalleryItemSelectedListener listener) {
        this.listener = listener;
    }

    protected void notifySelected(View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(this, view, position, id);
        }
    }

    protected void notifyNothingSelected() {
        if (listener != null) {
            listener.onNothingSelected(this);
        }
    }

    public interface GalleryItemSelectedListener {

        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }
}
