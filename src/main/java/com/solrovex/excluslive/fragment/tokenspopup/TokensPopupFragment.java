/*
 * Dialog that offers token packs for purchase and states how many tokens are needed. onViewCreated
 * first sets up the billing helper, then creates the adapter and list, then asks the presenter to
 * load packs. setData fills the list, preselects the first pack and requests store prices.
 * updateItemPrice also runs when the billing helper finishes setup, so prices are requested after
 * whichever of the two events comes last. Pay purchases the selected pack, activity results go to
 * the billing helper first, and the helper is disposed with the view.
 */
package com.solrovex.excluslive.fragment.tokenspopup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.core.view.CustomRecyclerViewItemClickListener;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppDialogFragment;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.iap.IabUtil;
import com.solrovex.excluslive.util.iap.Inventory;
import com.solrovex.excluslive.util.iap.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class TokensPopupFragment extends AppDialogFragment<TokensPopupView, TokensPopupPresenter> implements TokensPopupView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_token_need)
    TextView textViewTokenNeed;
    @BindView(R.id.btn_pay)
    Button buttonPay;
    TokensPopupAdapter adapter;
    IabUtil iabUtil;

    @OnClick(R.id.btn_pay)
    public void onButtonPayClicked() {
        // Buys the pack last passed to onItemSelected; setData preselects the first pack.
        iabUtil.purchaseToken(adapter.getSelectedItem());
    }

    @OnClick(R.id.btn_cancel)
    public void onButtonCancelClicked() {
        dismiss();
    }

    @Override
    public TokensPopupPresenter createPresenter() {
        return new TokensPopupPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        adapter = new TokensPopupAdapter(getActivity());
        setupRecyclerView();
        presenter.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the first look at every result; only results it does not handle
        // reach the base fragment.
        if (!iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The billing helper is released whenever the dialog's view is torn down.
        iabUtil.disposeIabHelper();
    }

    @Override
    protected void adjustDialogSize() {
        // only make the dialog window background transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init() {
        // init runs before the adapter exists, so the setup callback may run while adapter is
        // still null; updateItemPrice guards for that.
        iabUtil = new IabUtil();
        iabUtil.setActivity(getMainActivity());
        iabUtil.setupHelper(new IabUtil.OnCompleteSetupHelperListener() {
            @Override
            public void accept() {
                updateItemPrice();
            }
        });
        // Defaults to 0 when the "needed_tokens" argument is missing.
        long neededTokens = getArguments().getLong("needed_tokens", 0);
        textViewTokenNeed.setText(getResources().getString(R.string.token_need, Utils.formatNumber(neededTokens)));
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        // Only plain clicks act, selecting the tapped pack; press, long-press and show-press
        // events are ignored.
        recyclerView.addOnItemTouchListener(new CustomRecyclerViewItemClickListener(getContext(), recyclerView, new CustomRecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemShowPressed(RecyclerView parent, int position, View clickedView) {

            }

            @Override
            public void onItemClicked(RecyclerView parent, int position, View clickedView) {
                IapItem item = adapter.getItem(position);
                onItemSelected(item);
            }

            @Override
            public void onItemLongClicked(RecyclerView parent, int position, View clickedView) {

            }

            @Override
            public void onItemPressedDown(RecyclerView parent, int position, View clickedView) {

            }
        }));
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    private void onItemSelected(IapItem item) {
        // A null item leaves both the current selection and the button text unchanged.
        if (item == null) {
            return;
        }
        adapter.setSelectedItem(item);
        String price = item.getPrice();
        if (price != null) {
            buttonPay.setText(getResources().getString(R.string.pay, price));
        } else {
            // Before store prices arrive the price is null, so the button label is filled with an
            // empty string.
            buttonPay.setText(getResources().getString(R.string.pay, ""));
        }
    }

    private long getUserId() {
        return presenter.getCurrentUserId();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tokens_popup;
    }

    private void updateItemPrice() {
        // Returns early if the billing setup finishes before onViewCreated has created the
        // adapter.
        if (adapter == null) {
            return;
        }
        List<IapItem> items = adapter.getItems();
        // IAP ids are collected in list order so the store can be asked for all of them in one
        // query.
        List<String> iapIds = new ArrayList<>();
        for (IapItem item : items) {
            iapIds.add(item.getIapId());
        }
        iabUtil.querySkuDetail(iapIds, new IabUtil.OnCompleteQuerySkuDetailListener() {
            @Override
            public void accept(Inventory inventory) {
                // Only packs the store returned details for get a price; the others keep the
                // adapter's fallback of the raw value. All rows are then rebound to show the new
                // prices.
                for (IapItem item : items) {
                    SkuDetails skuDetails = inventory.getSkuDetails(item.getIapId());
                    if (skuDetails != null) {
                        item.setPrice(skuDetails.getPrice());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setData(List<IapItem> items) {
        // Items are set first so getFirstItem sees them, then the first pack is selected, then
        // prices are requested for the new list.
        adapter.setItems(items);
        onItemSelected(adapter.getFirstItem());
        updateItemPrice();
    }
}
