/*
 * Turns RecyclerView touches into item callbacks for tap, long press, press down and show press.
 * Each callback carries the adapter item's position and the deepest visible view under the finger.
 * onInterceptTouchEvent feeds touches to a GestureDetector. The detector's callbacks look up the
 * item again from each event, and the recursive findChildViewUnder finds the inner view by screen
 * coordinates. String tags on views decide where that search stops and whether a touch is ignored.
 */
package com.solrovex.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class CustomRecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView view, int position, View rawView);
        void onItemLongClicked(RecyclerView view, int position, View rawView);
        void onItemPressedDown(RecyclerView view, int position, View rawView);
        void onItemShowPressed(RecyclerView view, int position, View rawView);
    }


    /**
     * The RecyclerView is captured so the gesture callbacks, which get only a MotionEvent, can
     * find the item under it.
     */
    public CustomRecyclerViewItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector report the finished tap, which is what
                // triggers onItemClicked.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childViewUnder = recyclerView.findChildViewUnder(e.getX(), e.getY());
                View rawView = findChildViewUnder(recyclerView, e.getRawX(), e.getRawY());
                if (childViewUnder != null && mListener != null) {
                    mListener.onItemLongClicked(recyclerView, recyclerView.getChildAdapterPosition(childViewUnder), rawView);
                }
            }

            @Override
            public void onShowPress(MotionEvent e) {
                View childViewUnder = recyclerView.findChildViewUnder(e.getX(), e.getY());
                View rawView = findChildViewUnder(recyclerView, e.getRawX(), e.getRawY());
                if (childViewUnder != null && mListener != null) {
                    mListener.onItemShowPressed(recyclerView, recyclerView.getChildAdapterPosition(childViewUnder), rawView);
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                View childViewUnder = recyclerView.findChildViewUnder(e.getX(), e.getY());
                View rawView = findChildViewUnder(recyclerView, e.getRawX(), e.getRawY());
                if (childViewUnder != null && mListener != null) {
                    mListener.onItemPressedDown(recyclerView, recyclerView.getChildAdapterPosition(childViewUnder), rawView);
                }
                // Returning false means a press alone never counts as a click.
                return false;
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        View rawView = findChildViewUnder(recyclerView, motionEvent.getRawX(), motionEvent.getRawY());
        // Falls back to the item view when the screen-coordinate search finds no visible child.
        if (rawView == null) rawView = childViewUnder;

        // Only the deepest view found is checked, so a tag on one of its parents does not block
        // the touch. The event also never reaches the detector.
        if (rawView != null && rawView.getTag() != null && "tag_ignore_touch".equals(rawView.getTag())) {
            return false;
        }

        // The detector is fed only when an item lies under the touch and a listener exists, since
        // the && short-circuits. A true result makes the RecyclerView take the rest of this touch
        // from its children.
        if (childViewUnder != null && mListener != null && mGestureDetector.onTouchEvent(motionEvent)) {
            mListener.onItemClicked(recyclerView, recyclerView.getChildLayoutPosition(childViewUnder), rawView);
            return true;
        }
        return false;
    }

    /**
     * Descends through visible children that contain the screen point and returns a leaf view, or
     * a group tagged to stop the search. It returns null when no visible child contains the point.
     * Children are scanned last to first, so the one drawn on top wins.
     */
    public View findChildViewUnder(View view, float xPosition, float yPosition) {
        if (!(view instanceof ViewGroup)) {
            return view;
        } else if ("tag_ignore_touch_inside".equals(view.getTag())) {
            return view;
        } else if ("tag_ignore_touch".equals(view.getTag())) {
            return view;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // get all view in ViewGroup
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View childView = viewGroup.getChildAt(i);
            int[] pos = new int[2];
            childView.getLocationOnScreen(pos);
            // Bounds are inclusive: a child at screen x 100 with width 50 matches x from 100 to
            // 150.
            if (childView.getVisibility() == View.VISIBLE && xPosition >= pos[0] && xPosition <= pos[0] + childView.getWidth() &&
                    yPosition >= pos[1] && yPosition <= pos[1] + childView.getHeight()) {
                return findChildViewUnder(childView, xPosition, yPosition);
            }
        }
        return null;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}
