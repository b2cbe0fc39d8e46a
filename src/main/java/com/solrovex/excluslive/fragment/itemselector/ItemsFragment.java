/*
 * Shows a list of Item objects, read from the fragment arguments, in a grid and passes taps on
 * them to one outside listener. onViewCreated builds the grid and an ItemsAdapter that reports
 * clicks back to this fragment, and onItemSelected forwards them. A selection given through
 * setSelectedItem is kept in a field. It is applied at once if the adapter already exists, or
 * later when onViewCreated creates it.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.itemselector.ItemsAdapter.OnItemSelectedListener;
import com.solrovex.excluslive.model.Item;

import java.util.List;

/**
 * Fragment for show all available items. On click item listener is registered in adapter to communicate on item
 * select.
 */

public class ItemsFragment extends Fragment implements ItemsAdapter.OnItemSelectedListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private OnItemSelectedListener listener;
    /**
     * Holds the last selection so that a call made before the view exists is not lost;
     * onViewCreated hands it to the new adapter.
     */
    private Item selectedItem;
    private ItemsAdapter itemsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_items, container, false);
    }

    /**
     * The column count is half the "item_per_page" argument, using integer division: 8 gives 4
     * columns and 7 gives 3.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        Bundle args = getArguments();
        int itemPerPage = args.getInt("item_per_page");
        return new GridLayoutManager(getActivity(), itemPerPage / 2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(createLayoutManager());
        Bundle args = getArguments();
        // The "items" argument must hold a serialized List of Item; the cast is unchecked, so a
        // wrong element type shows up only when an element is used.
        List<Item> items = (List<Item>) args.getSerializable("items");
        itemsAdapter = new ItemsAdapter(getContext(), items, this);
        // Apply any earlier selection before the adapter is attached, so the first layout already
        // shows it.
        if (selectedItem != null) {
            itemsAdapter.setSelectedItem(selectedItem);
        }
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setSelectedItem(Item selectedItem) {
        this.selectedItem = selectedItem;
        if (itemsAdapter != null) {
            itemsAdapter.setSelectedItem(selectedItem);
        }
    }

    /**
     * The adapter calls this because it was given this fragment as its listener; with no outside
     * listener set, the click is dropped.
     */
    @Override
    public void onItemSelected(Item item) {
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

}
