/*
 * Shows the conversation list inside the notifications pager, with MessagesPresenter doing the
 * loading and paging and MessagesAdapter drawing the rows. The presenter passes pending stats to
 * setData before the first page arrives. Read-state events come back through
 * markConversationIsRead, which redraws a matching row in place. A click either goes to the main
 * activity or opens a user popup.
 */
package com.solrovex.excluslive.fragment.notifications.messages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.PendingStats;
import com.solrovex.excluslive.util.FragmentNavigationManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class MessagesFragment extends AppRecyclerFragment<Conversation, PtrFrameLayout, MessagesView, MessagesPresenter>
        implements MessagesView {
    @BindView(R.id.emptyView)
    TextView emptyView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Position 0 is the summary row only while the adapter shows it, and tapping it opens the
     * message requests. On a conversation row, a tap on the avatar opens the participant's popup
     * and any other tap opens the chat. The keyboard is hidden after every click.
     */
    @Override
    protected void onItemClicked(RecyclerView parentView, int position, View clickedView) {
        MessagesAdapter adapter = (MessagesAdapter) parentView.getAdapter();
        if (position == 0 && adapter.isShowPendingStats()) {
            getMainActivity().showMessageRequests();
        } else {
            Conversation conversation = adapter.getItem(position);
            if (clickedView.getId() != R.id.image_avatar) {
                getMainActivity().showChat(conversation);
            } else {
                FragmentNavigationManager.showUserPopup(getChildFragmentManager(), conversation.getParticipant());
            }
        }
        hideKeyboard();
    }

    @Override
    public MessagesPresenter createPresenter() {
        return new MessagesPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<Conversation> createAdapter() {
        return new MessagesAdapter(getActivity());
    }

    /**
     * Only stores the stats. They take effect when the next list is handed to the adapter's
     * setItems.
     */
    @Override
    public void setData(PendingStats pendingStats) {
        ((MessagesAdapter) mAdapter).setPendingStats(pendingStats);
    }

    /**
     * Every error yields an empty message, whatever the cause or refresh mode.
     */
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return "";
    }

    @Override
    public void markConversationIsRead(long conversationId) {
        // Scans the whole list and marks every conversation with this id as read. position ends as
        // the indexOf result for the last match, and only that row is redrawn. With no match it
        // stays -1 and nothing is redrawn.
        List<Conversation> conversationList = mAdapter.getItems();
        int position = -1;
        for (Conversation conversation : conversationList) {
            if (conversation.getId() == conversationId) {
                position = conversationList.indexOf(conversation);
                conversation.setIsRead(1L);
            }
        }
        if (position != -1) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_messages;
    }
}
