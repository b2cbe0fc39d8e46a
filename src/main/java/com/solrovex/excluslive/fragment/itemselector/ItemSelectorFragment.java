/*
 * Gift picker panel with tabbed pages of gift items, a pager of preset quantities with prev and
 * next buttons, the user's balance and a send button. On view creation it builds both pagers,
 * preselects the first item and asks the presenter to load the profile; the presenter then calls
 * setData and showContent, which prints the balance. Sending, from either the send button or a tap
 * on an item, compares the total cost with the balance. It either opens the top-up flow for the
 * shortfall or passes the item and quantity to the OnGiftSelectedListener.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemSelectorFragment extends AppFragment<ItemSelectorView, ItemSelectorPresenter> implements ItemSelectorView, ItemsAdapter.OnItemSelectedListener {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.text_user_balance)
    TextView userBalanceTextView;
    @BindView(R.id.quantity_view_pager)
    ViewPager quantityViewPager;
    @BindView(R.id.btn_prev_quantity)
    ImageButton previousButton;
    @BindView(R.id.btn_next_quantity)
    ImageButton nextButton;
    @BindView(R.id.btn_send)
    ImageButton sendButton;
    private ItemSelectorAdapter itemSelectorAdapter;
    private User user;
    private OnGiftSelectedListener listener;
    /**
     * quantities and quantityTexts are parallel lists: quantity pager position i selects both
     * quantities[i] and the label quantityTexts[i].
     */
    private List<Long> quantities = new ArrayList<>();
    private List<String> quantityTexts = new ArrayList<>();
    private Item selectedItem;

    @Override
    public ItemSelectorPresenter createPresenter() {
        return new ItemSelectorPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initQuantityData();

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        List<Item> items = presenter.getItems();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width in dp divided by 90 gives items per row. For example, 1080 px at density 3
        // is 360 dp, so 4 per row, and two rows make pages of 8.
        int dpWidth = (int) (metrics.widthPixels / metrics.density);
        int itemCountOneRow = dpWidth / 90;
        itemSelectorAdapter = new ItemSelectorAdapter(getContext(), getChildFragmentManager(), items, itemCountOneRow * 2, this);
        viewPager.setAdapter(itemSelectorAdapter);

        // Select first item
        selectedItem = items.get(0);
        itemSelectorAdapter.setSelectedItem(selectedItem);
        // The profile load starts only after both adapters exist, so its callbacks find the views
        // ready.
        presenter.loadData();
    }

    private void initQuantityData() {
        // This order must match the labels added below, because one pager position indexes both
        // lists.
        quantities.addAll(Arrays.asList(1L, 9L, 99L, 199L, 999L));
        quantityTexts.add(getString(R.string.send_1_gift));
        quantityTexts.add(getString(R.string.send_9_gifts));
        quantityTexts.add(getString(R.string.send_99_gifts));
        quantityTexts.add(getString(R.string.send_199_gifts));
        quantityTexts.add(getString(R.string.send_999_gifts));
        quantityViewPager.setAdapter(new GiftQuantityAdapter(quantityTexts));
    }

    @Override
    public void setData(User user) {
        this.user = user;
    }

    @Override
    public void showContent() {
        super.showContent();
        // Reads user, so setData must run before this; the presenter calls setData and then
        // showContent.
        userBalanceTextView.setText(Utils.formatNumber(user.getBalance()));
    }

    @OnClick(R.id.btn_prev_quantity)
    public void onPrevQuantityClicked() {
        // Keeps the quantity pager from moving below the first page.
        if (quantityViewPager.getCurrentItem() > 0) {
            quantityViewPager.setCurrentItem(quantityViewPager.getCurrentItem() - 1, true);
        }
    }

    @OnClick(R.id.btn_next_quantity)
    public void onNextQuantityClicked() {
        // Keeps the quantity pager from moving past the last page.
        if (quantityViewPager.getCurrentItem() < quantityViewPager.getAdapter().getCount() - 1) {
            quantityViewPager.setCurrentItem(quantityViewPager.getCurrentItem() + 1, true);
        }
    }

    @OnClick(R.id.btn_send)
    public void onSendClicked() {
        long quantity = quantities.get(quantityViewPager.getCurrentItem());
        // While the profile has not arrived, user is null, so the balance check is skipped and the
        // gift goes straight to the listener.
        if (user != null) {
            long itemPrice = selectedItem.getPrice();
            // Example: price 50 and quantity 99 give 4950; with a balance of 1000 the difference
            // is 3950, so the top-up flow opens for 3950 and nothing is sent. A difference of zero
            // or less falls through to sending.
            long totalPrice = itemPrice * quantity;
            long priceDifference = totalPrice - user.getBalance();
            if (priceDifference > 0) {
                ViewUtils.showUpgradeBalance(getContext(), getMainActivity().getSupportFragmentManager(), priceDifference);
                return;
            }
        }

        // When no listener is set, the choice is dropped.
        if (listener != null) {
            listener.onItemSelected(selectedItem, quantity);
        }
    }

    @Override
    public void onItemSelected(Item item) {
        selectedItem = item;
        itemSelectorAdapter.setSelectedItem(selectedItem);
        onSendClicked();
    }

    public OnGiftSelectedListener getListener() {
        return listener;
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateBalance(int balance) {
        if (user == null) {
            return;
        }
        user.setBalance(balance);
        userBalanceTextView.setText(Utils.formatNumber(user.getBalance()));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_item_selector;
    }

    /**
     * Receives the final choice; quantity is always one of the preset values in quantities.
     */
    public interface OnGiftSelectedListener {
        void onItemSelected(Item item, long quantity);
    }
}
