// Stand-in for FrescoImageViewer's ImageViewerView (the library is not served to this build): shows the images full
// screen in a ViewPager of Fresco views; a tap shows/hides the overlay, a vertical fling dismisses.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageViewerView<T> extends RelativeLayout {

    public interface OverlayVisibilityChangedListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private final ViewPager pager;
    private final GestureDetector gestureDetector;
    private ImageViewer.DataSet<T> dataSet;
    private View overlayView;
    private OnDismissListener onDismissListener;
    private OverlayVisibilityChangedListener overlayVisibilityChangedListener;

    public ImageViewerView(Context context) {
        this(context, null);
    }

    public ImageViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (overlayView != null) {
                    boolean visible = overlayView.getVisibility() != VISIBLE;
                    overlayView.setVisibility(visible ? VISIBLE : GONE);
                    if (overlayVisibilityChangedListener != null) {
                        overlayVisibilityChangedListener.onVisibilityChanged(visible);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Unlike the library, where the image follows the drag and is dismissed on
                // release, this stub dismisses only on a mostly vertical fling covering over a
                // quarter of the view's height (over 400 px on a 1600 px view).
                if (e1 != null && Math.abs(velocityY) > Math.abs(velocityX)
                        && Math.abs(e2.getY() - e1.getY()) > getHeight() / 4f && onDismissListener != null) {
                    onDismissListener.onDismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void setUrls(ImageViewer.DataSet<T> dataSet, int startPosition) {
        this.dataSet = dataSet;
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(startPosition);
    }

    public void updateImages(List<T> images) {
        T current = getCurrentItem();
        dataSet.data = images;
        pager.getAdapter().notifyDataSetChanged();
        // the shown image stays on screen when images come in before it
        scrollToItem(current);
    }

    public T getCurrentItem() {
        int position = pager.getCurrentItem();
        return position < dataSet.data.size() ? dataSet.data.get(position) : null;
    }

    public void scrollToItem(T item) {
        int position = dataSet.data.indexOf(item);
        if (position >= 0) {
            pager.setCurrentItem(position);
        }
    }

    public void setOverlayView(View view) {
        overlayView = view;
        if (view.getParent() == null) {
            addView(view);
        }
    }

    public void setOverlayVisibilityChangedListener(OverlayVisibilityChangedListener listener) {
        overlayVisibilityChangedListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataSet.data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are plain SimpleDraweeViews fitted to the screen, so unlike the library's
            // zoomable pages there is no pinch or double-tap zoom.
            SimpleDraweeView view = new SimpleDraweeView(container.getContext());
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            view.setImageURI(dataSet.format(position));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
