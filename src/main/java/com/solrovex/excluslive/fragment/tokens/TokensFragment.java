/*
 * Shows the token packs, the user's current balance and a toolbar button that opens the token
 * history. onViewCreated asks the presenter for the user, whose answer arrives through
 * setData(User) and then showDataUser, and it creates the billing helper. Each pack list from the
 * presenter first goes through updateItemPriceIntoList, which asks the helper for store details
 * and writes the store prices into the items. Tapping a row starts a purchase. Activity results go
 * to the helper first, and the helper is disposed in onDestroyView.
 */
package com.solrovex.excluslive.fragment.tokens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.StringUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.iap.IabUtil;
import com.solrovex.excluslive.util.iap.Inventory;
import com.solrovex.excluslive.util.iap.SkuDetails;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TokensFragment extends AppRecyclerFragment<IapItem, PtrFrameLayout, TokensView, TokensPresenter> implements TokensView, View.OnClickListener {
    final static String TAG = "TokensFragment";

    @BindView(R.id.text_current_balance)
    TextView balanceTextView;

    /**
     * Set by setData(User) and read by showDataUser; it stays null until the first user response
     * arrives.
     */
    private User user;
    /**
     * Created in init and used by price queries, purchases and activity results, so it is null
     * before onViewCreated has run.
     */
    IabUtil iabUtil;

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View view) {
        // The tapped pack is looked up by adapter position and handed straight to the billing
        // helper for purchase.
        onIapItemClicked(mAdapter.getItem(position));
    }

    @Override
    protected void onItemLongClicked(RecyclerView recyclerView, int position, View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only the user record for the balance; the pack list is fed in through
        // setData(List).
        presenter.loadData(getUserId());
        init();
    }

    /**
     * Creates the billing helper for the main activity. It is released again in onDestroyView.
     * The packs can arrive before the store is set up, so their prices are queried again then.
     */
    private void init() {
        iabUtil = new IabUtil();
        iabUtil.setActivity(getMainActivity());
        iabUtil.setupHelper(new IabUtil.OnCompleteSetupHelperListener() {
            @Override
            public void accept() {
                updateItemPriceIntoList(mAdapter.getItems());
                // Redraws every row so the cost text can pick up any prices now written into the
                // items.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // Only btn_right of this header gets a listener, and onClick maps it to the history
        // screen.
        View v = inflatTopToolbar(R.layout.header_with_right_button);

        Button button = v.findViewById(R.id.btn_right);
        button.setText(R.string.fragment_token_history);
        button.setOnClickListener(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_token_title);
    }

    @Override
    public TokensPresenter createPresenter() {
        return new TokensPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<IapItem> createAdapter() {
        return new TokensAdapter(getActivity());
    }

    @Override
    public void setData(User model) {
        this.user = model;
    }

    @Override
    public void updateCurrentUserData() {
        // The presenter calls this on UpdateMyUserInfoEvent; reloading the user refreshes the
        // balance shown.
        presenter.loadData(getUserId());
    }

    @Override
    public void updateCurrentPromotion() {

    }

    @Override
    public void setData(List<IapItem> listData) {
        // The price lookup starts on the incoming items before the base class gets the list, so
        // the same item objects receive their prices when the query answers.
        updateItemPriceIntoList(listData);
        super.setData(listData);
    }

    @Override
    public void addLoadMoreData(List<IapItem> listData) {
        updateItemPriceIntoList(listData);
        super.addLoadMoreData(listData);
    }

    /**
     * Collects the IAP id of each item in list order and queries the helper for those SKUs. In the
     * callback, only items whose id has SkuDetails get a price; the others keep theirs, so the
     * adapter shows their token value instead. An empty list sends an empty id list.
     */
    private void updateItemPriceIntoList(final List<IapItem> listData) {
        final List<String> listItemId = new ArrayList<>();
        for (IapItem iapItem: listData) {
            listItemId.add(iapItem.getIapId());
        }
        iabUtil.querySkuDetail(listItemId, new IabUtil.OnCompleteQuerySkuDetailListener() {
            @Override
            public void accept(Inventory inventory) {
                for (IapItem iapItem: listData) {
                    SkuDetails skuDetails = inventory.getSkuDetails(iapItem.getIapId());
                    if (skuDetails != null) {
                        iapItem.setPrice(skuDetails.getPrice());
                    }
                }
            }
        });
    }

    @Override
    public void showDataUser() {
        // The balance view is nulled when the binding is unbound, and the user is null before the
        // first response; either case skips the update.
        if (user != null && balanceTextView != null) {
            String tokenHeldText = Utils.formatNumber(user.getBalance());
            balanceTextView.setText(tokenHeldText);
            // Paints the balance text with a gradient from the gradient_start color to the
            // gradient_end color.
            StringUtils.createGradientColor(balanceTextView, getResources().getColor(R.color.gradient_start),
                    getResources().getColor(R.color.gradient_end));
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; this class adds only the btn_right case.
        super.onClick(v);
        if (v.getId() == R.id.btn_right) {
            showTokensHistoryFragment();
        }
    }

    private void showTokensHistoryFragment() {
        getMainActivity().showTokensHistoryFragment();
    }

    private long getUserId() {
        // The fragment must be created with arguments. Bundle.getLong returns 0 when "user_id" is
        // absent.
        return getArguments().getLong("user_id");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the billing helper reports as handled stop here; only the others reach the
        // base fragment.
        if (!iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the helper created in init from onViewCreated, so each view lifetime gets its
        // own helper.
        iabUtil.disposeIabHelper();
    }

    @Override
    protected View getFirstContentView() {
        // Needs the inflated view, so it works only after onCreateView has returned.
        return getView().findViewById(R.id.view_tokens_content);
    }

    private void onIapItemClicked(IapItem iapItem) {
        iabUtil.purchaseToken(iapItem);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_tokens;
    }
}
