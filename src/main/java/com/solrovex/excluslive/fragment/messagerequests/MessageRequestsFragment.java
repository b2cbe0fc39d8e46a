/*
 * Lists pending message requests by wiring a MessageRequestsAdapter and a MessageRequestsPresenter
 * into the shared recycler fragment. Tapping a row's deny button asks the presenter to ignore that
 * conversation. When the server answers, the presenter calls back removeConversation, which drops
 * the row from the adapter. Any other tap on a row opens the chat for that conversation. The title
 * shows the pending request count taken from global data.
 */
package com.solrovex.excluslive.fragment.messagerequests;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.Conversation;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageRequestsFragment extends AppRecyclerFragment<Conversation, PtrFrameLayout, MessageRequestsView, MessageRequestsPresenter> implements MessageRequestsView {

    @BindView(R.id.emptyView) TextView emptyView;


    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View view) {
        MessageRequestsAdapter adapter = (MessageRequestsAdapter) recyclerView.getAdapter();
        Conversation conversation = adapter.getItem(position);
        // The clicked child view decides the action: only the deny button is handled separately,
        // and every other view id falls to opening the chat.
        switch (view.getId()) {
            case R.id.btn_deny:
                presenter.ignoreConverstion(conversation);
                break;
            default:
                getMainActivity().showChat(conversation);
                break;
        }
    }

    @Override
    public MessageRequestsPresenter createPresenter() {
        return new MessageRequestsPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<Conversation> createAdapter() {
        return new MessageRequestsAdapter(getActivity());
    }

    @Override
    protected String getErrorMessage(Throwable error, boolean pull2RefreshError) {
        return "";
    }

    @Override
    public void removeConversation(Conversation value) {
        // The cast holds because createAdapter only ever produces a MessageRequestsAdapter for
        // this list.
        MessageRequestsAdapter adapter =(MessageRequestsAdapter)  mRecyclerView.getAdapter();
        adapter.removeConversation(value);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        // The count goes into the title's format string. It is 0 when global data has no request
        // count, so the title never receives null.
        return getString(R.string.fragment_title_message_request, presenter.getMessageRequestCount());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_message_request;
    }

}
