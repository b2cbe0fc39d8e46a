/*
 * Runs the chat screen for one conversation. The conversation comes from the fragment arguments or
 * is fetched by user id through the presenter. Once it is known, getConversationCompleted connects
 * the chat socket, gives the presenter its id and the current user's profile, and loads the
 * message list. Lines are drawn newest-at-bottom through a reversed layout; arriving socket lines
 * are inserted at index 0 and become the selected line so their time shows. A gift picker fragment
 * shares the bottom area with the message toolbar, and showing one hides the other. The socket
 * disconnects on every pause and reconnects on resume once a conversation is set.
 */
package com.solrovex.excluslive.fragment.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.fragment.itemselector.ItemSelectorFragment;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.ConversationLine;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ChatFragment 
        extends AppRecyclerFragment<ConversationLine, PtrFrameLayout, ChatView, ChatPresenter> 
        implements ChatView, ItemSelectorFragment.OnGiftSelectedListener {

    @BindView(R.id.recyclerView)
    RecyclerView messagesRecyclerView;
    @BindView(R.id.edit_text_message)
    EditText messageEditText;
    @BindView(R.id.btn_gift)
    ImageButton giftButton;
    @BindView(R.id.btn_send)
    ImageButton sendButton;
    @BindView(R.id.view_item_selector_container)
    View itemSelectorContainer;
    @BindView(R.id.view_bottom_toolbar)
    View bottomToolbar;

    private Conversation conversation;

    private ItemSelectorFragment itemSelectorFragment;

    /**
     * With a reversed layout, index 0 is drawn at the bottom, so the newest line, inserted at 0,
     * sits next to the input field.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        return layoutManager;
    }

    /**
     * Both are assigned in setupTopToolbar and written by getConversationCompleted, so the toolbar
     * must exist before a conversation arrives.
     */
    private CircleImageView avatarButton;
    private TextView titleTextView;

    /**
     * Any tap first selects the tapped row so its time appears. A tap on the avatar opens the
     * participant's popup, and a tap on the media panel opens the media. Every tap then closes the
     * gift picker and the keyboard if they are open.
     */
    @Override
    protected void onItemClicked(RecyclerView parent, int position, View view) {
        ((ChatAdapter) mAdapter).setSelectedPosition(position);
        switch (view.getId()) {
            case R.id.image_avatar:
                FragmentNavigationManager.showUserPopup(getFragmentManager(), conversation.getParticipant());
                break;
            case R.id.view_media_content:
                onMediaItemClicked(position);
                break;
        }
        if (itemSelectorContainer.getVisibility() == View.VISIBLE) {
            hideGift();
        }

        if (messageEditText.isFocused()) {
            messageEditText.clearFocus();
            hideKeyboard();
        }
    }

    @Override
    protected void onItemLongClicked(RecyclerView parent, int position, View view) {
    }

    /**
     * Removed media, which is null, is ignored. A stream opens as a single-item list and any other
     * media opens in the profile list, through the inherited onMediaItemClicked(MediaParams).
     */
    private void onMediaItemClicked(int position) {
        ConversationLine conversationLine = mAdapter.getItem(position);
        Media media = conversationLine.getMeta().getMedia();
        if (media == null) {
            return;
        }

        // media type 3 is a live stream
        MediaListType type;
        if (media.getType() == Constant.MediaType.STREAMING) {
            type = MediaListType.SINGLE;
        } else {
            type = MediaListType.PROFILE;
        }

        onMediaItemClicked(new MediaParams(media, type));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView.setEnabled(false);

        // The picker fragment is put in its container before the container is hidden, so showGift
        // only has to reveal it.
        itemSelectorFragment = new ItemSelectorFragment();
        itemSelectorFragment.setOnGiftSelectedListener(this);
        replaceViewWithFragmentWithoutAddBackStack(R.id.view_item_selector_container, itemSelectorFragment);
        itemSelectorContainer.setVisibility(View.GONE);

        // Arguments are required. A serialized conversation is used directly; otherwise the
        // presenter fetches one by user_id and later calls back getConversationCompleted.
        if (getArguments().getSerializable("conversation") != null) {
            getConversationCompleted((Conversation) getArguments().getSerializable("conversation"));
        } else {
            long userId = getArguments().getLong("user_id");
            presenter.getConverstionByUserID(userId);
        }

        // Taps on empty list space close the gift picker and the keyboard, the same way a row tap
        // does.
        messagesRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectorContainer.getVisibility() == View.VISIBLE) {
                    hideGift();
                }

                if (messageEditText.isFocused()) {
                    messageEditText.clearFocus();
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects even when no conversation was ever set; onResume reconnects only when one
        // exists.
        presenter.disconnectSocket();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation != null) {
            presenter.connectSocket(conversation.getId());
        }
    }

    /**
     * The order matters. The conversation is stored first because getTitle and onResume read it,
     * and setPresenterData runs before loadData. The presenter created before the conversation was
     * known holds id -1, and its loadData returns without loading while the id is negative.
     */
    @Override
    public void getConversationCompleted(Conversation conversation) {
        this.conversation = conversation;
        presenter.connectSocket(conversation.getId());
        setPresenterData(conversation);
        setupCommonTopToolbar();
        loadingView.setVisibility(View.VISIBLE);
        showLoading(true);
        presenter.loadData(true);
        ImageUtils.loadAvatar(getContext(), conversation.getParticipant().getAvatarUrl(), avatarButton);
        titleTextView.setText(getTitle());
    }

    /**
     * The current user is either the creator or the target. If the creator id matches the
     * signed-in id, the creator becomes the presenter's profile; otherwise the target does.
     */
    private void setPresenterData(Conversation conver) {
        presenter.setConversationId(conver.getId());
        if (conver.getCreatorId() == presenter.getMyID()) {
            presenter.setMyProfile(conver.getCreator());
        } else {
            presenter.setMyProfile(conver.getTarget());
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public ChatPresenter createPresenter() {
        // -1 marks a conversation that is not yet known; the presenter skips every load until
        // setPresenterData supplies the real id.
        long conversationId = conversation != null ? conversation.getId() : -1;
        return new ChatPresenter(EventBusFactory.getInstance().getPresenterBus(), conversationId);
    }

    @Override
    protected BaseListAdapter<ConversationLine> createAdapter() {
        return new ChatAdapter(getActivity());
    }

    @Override
    public void setData(List<ConversationLine> data) {
        super.setData(data);
        if (!data.isEmpty()) {
            ((ChatAdapter) mAdapter).setSelectedPosition(0);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isSupportGradientTitle() {
        return false;
    }

    /**
     * Returns true when the press was used to close the gift picker, and false otherwise.
     */
    @Override
    public boolean onBackPressed() {
        if (itemSelectorContainer.getVisibility() == View.VISIBLE) {
            hideView(itemSelectorContainer);
            showView(bottomToolbar);
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_gift)
    public void onGiftClicked() {
        if (messageEditText.isFocused()) {
            messageEditText.clearFocus();
            hideKeyboard();
        }
        showGift();
    }

    @OnClick(R.id.btn_send)
    public void onSendClicked() {
        // The message is trimmed, and a blank message is ignored. When sendMessage returns false,
        // the text stays in the field so the user can retry, and a socket-connecting toast is
        // shown.
        String message = messageEditText.getText().toString().trim();
        if (!message.isEmpty()) {
            boolean success = presenter.sendMessage(message);
            if (success) {
                messageEditText.setText("");
            } else {
                Toast.makeText(getMainActivity().getApplicationContext(), getString(R.string.socket_connecting),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void addMessage(ConversationLine conversationLine) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messagesRecyclerView.getLayoutManager();
        // Whether the newest line was visible is checked before inserting, so the list follows new
        // lines only when the user was already at the bottom and is not pulled away from older
        // lines they are reading.
        boolean scrollToTop = layoutManager.findFirstVisibleItemPosition() == 0;
        mAdapter.insertItem(0, conversationLine);
        ChatAdapter adapter = (ChatAdapter) mAdapter;
        // The explicit refresh is needed because setSelectedPosition(0) does nothing when 0 was
        // already selected. For example, with 0 selected, the old newest line moves to 1, and
        // refreshing 1 hides its time.
        adapter.notifyItemChanged(adapter.getCurrentSelectedPosition() + 1); // previously selected line moved down by one
        adapter.setSelectedPosition(0);
        if (scrollToTop) {
            messagesRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onItemSelected(Item item, long quantity) {
        // The gift always goes to the conversation's participant, with an empty message.
        presenter.sendGift(item.getId(), quantity, "", conversation.getParticipant().getId());
    }

    @Override
    protected String getErrorMessage(Throwable t, boolean pullToRefresh) {
        return "";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_chat;
    }

    /**
     * The chat header replaces the default toolbar content. The fragment itself handles avatar
     * taps, routed through onClick.
     */
    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        View view = inflatTopToolbar(R.layout.header_chat);
        avatarButton = (CircleImageView) view.findViewById(R.id.btn_avatar);
        avatarButton.setOnClickListener(this);
        titleTextView = (TextView) view.findViewById(R.id.text_fragment_title);
    }

    @Override
    protected String getTitle() {
        return conversation != null ? conversation.getParticipant().getFullName() : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_avatar:
                FragmentNavigationManager.showUserPopup(getFragmentManager(), conversation.getParticipant());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The toolbar and the picker are never shown together: showGift and hideGift always swap the
     * two.
     */
    private void showGift() {
        bottomToolbar.setVisibility(View.GONE);
        showView(itemSelectorContainer);
    }

    private void hideGift() {
        hideView(itemSelectorContainer);
        showView(bottomToolbar);
    }

    @Override
    protected boolean handleBackPress() {
        return true;
    }
}
