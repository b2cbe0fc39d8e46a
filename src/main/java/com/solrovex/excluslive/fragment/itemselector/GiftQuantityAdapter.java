/*
 * Pager adapter that shows one text label per page and is used to cycle through gift quantity
 * choices. Page count equals the number of labels.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovex.excluslive.R;

import java.util.List;

public class GiftQuantityAdapter extends PagerAdapter {
    private List<String> labels;

    public GiftQuantityAdapter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The label is inflated with attachToRoot false and then added by hand, so destroyItem can
        // remove exactly this view.
        TextView view = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_gift_quantity, container, false);
        view.setText(labels.get(position));
        container.addView(view);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return view;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        TextView view = (TextView) object;
        container.removeView(view);
    }
}
