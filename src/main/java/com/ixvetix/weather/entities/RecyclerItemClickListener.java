/*
 * Turns gestures on a RecyclerView into item callbacks. A long press reports onItemLongClick, and
 * the release of a double tap reports onItemClick, each with the child under the finger and its
 * layout position. Events pass through a gesture detector that is built lazily on the first
 * intercepted event.
 */
package com.ixvetix.weather.entities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetectorCompat gestureHelper;

    public RecyclerItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Built on the first event because only then is the recycler, and so its context, at hand.
        if (gestureHelper == null) {
            initGestureDetector(recyclerView);
        }
        // The detector's result becomes the intercept decision, so only a handled double tap takes
        // the gesture from the children.
        return gestureHelper.onTouchEvent(motionEvent);
    }

    private void initGestureDetector(final RecyclerView recyclerView) {
        gestureHelper = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning false leaves single taps to the children.
                        return false;
                    }

                    public void onLongPress(MotionEvent e) {
                        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if ((view != null) && (listener != null))
                            listener.onItemLongClick(view, recyclerView.getChildLayoutPosition(view));
                    }

                    public boolean onDoubleTapEvent(MotionEvent e) {
                        // Only the release of the second tap counts as a click; its down and move
                        // events pass through.
                        if (e.getAction() == MotionEvent.ACTION_UP) {
                            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                            if ((view != null) && (listener != null)) {
                                listener.onItemClick(view, recyclerView.getChildLayoutPosition(view));
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
