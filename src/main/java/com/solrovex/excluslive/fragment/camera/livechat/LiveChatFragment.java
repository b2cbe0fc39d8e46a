/*
 * Shows the chat of a live stream: a reversed message list, a floating like animation, and a
 * bottom bar for sending normal or paid broadcast messages. LiveChatPresenter pushes incoming
 * lines, likes, the signed-in profile and balance changes through the LiveChatView methods. Taps
 * from the adapter come back here to open a user popup or, for the stream owner, a ban/mute menu.
 * onViewCreated must run before addMessage, because it creates the adapter and the layout manager
 * that addMessage reads. The current Media lives on the presenter, and setMedia decides when the
 * list is reset.
 */
package com.solrovex.excluslive.fragment.camera.livechat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public class LiveChatFragment extends AppFragment<LiveChatView, LiveChatPresenter> implements LiveChatView {

    /**
     * Upper bound on list size; addMessage drops the oldest row once an insert goes past it.
     */
    private static final int MAX_MESSAGE_COUNT = 100;

    @BindView(R.id.recycler_view_live_chat)
    RecyclerView recyclerView;

    @BindView(R.id.view_like)
    LiveLikeLayout liveLikeLayout;

    @BindView(R.id.view_chat_bottom_toolbar)
    View bottomToolbar;

    @BindView(R.id.btn_broadcast)
    ToggleButton broadcastButton;

    @BindView(R.id.edit_text_message)
    EditText messageEditText;

    @BindView(R.id.btn_send)
    View sendButton;

    private LiveChatAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Signed-in user's profile, set by setData after loadData. It stays null until then, and while
     * null sendBroadcastMessage skips the balance check.
     */
    private User user;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_chat;
    }

    /**
     * Keeps the manager in a field for addMessage's scroll check. Reverse layout draws index 0 at
     * the bottom, so inserting at 0 puts the newest line at the bottom, as a chat expects.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        return layoutManager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapter taps are forwarded to this fragment's public onUserClicked and onMessageClicked.
        adapter = new LiveChatAdapter(getContext(), new LiveChatAdapter.OnClickSpannableListener() {
            @Override
            public void onUserClicked(User user) {
                LiveChatFragment.this.onUserClicked(user);
            }

            @Override
            public void onMessageClicked(LiveChatLine liveChatLine, View view) {
                LiveChatFragment.this.onMessageClicked(liveChatLine, view);
            }
        });
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        // The broadcast toggle is shown only when the host is not a CameraActivity.
        broadcastButton.setVisibility(shouldHideBroadCastButton() ? View.GONE : View.VISIBLE);
        // Starts the profile fetch; the result arrives later through setData.
        presenter.loadData();
    }

    @Override
    public LiveChatPresenter createPresenter() {
        return new LiveChatPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_send)
    public void onSendClicked() {
        sendMessage();
    }

    /**
     * The toggle's checked state chooses which presenter call sends the text.
     */
    private void sendMessage() {
        if (broadcastButton.isChecked()) {
            sendBroadcastMessage();
        } else {
            sendNormalMessage();
        }
    }

    private void sendNormalMessage() {
        String msg = messageEditText.getText().toString();
        // Empty input does nothing. The field is cleared only when the presenter reports the send
        // was accepted; on false the text stays so the user can resend after the "connecting"
        // toast.
        if(!TextUtils.isEmpty(msg)) {
            if(presenter.sendMessage(msg)) {
                messageEditText.setText("");
            } else {
                Toast.makeText(getContext(), R.string.connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendBroadcastMessage() {
        String msg = messageEditText.getText().toString();
        if (!TextUtils.isEmpty(msg)) {
            if (user != null) {
                // Example: a price of 50 and a balance of 30 give missingMoney 20. The upgrade
                // prompt then opens with 20, nothing is sent, and the typed text is kept. A price
                // of 0 never blocks a non-negative balance.
                long missingMoney = presenter.getBroadcastMessagePrice() - user.getBalance();
                if (missingMoney > 0) {
                    hideKeyboard();
                    ViewUtils.showUpgradeBalance(getContext(), getMainActivity().getSupportFragmentManager(), missingMoney);
                    return;
                }
            }

            if (presenter.sendBroadcastMessage(msg)) {
                messageEditText.setText("");
            } else {
                Toast.makeText(getContext(), R.string.connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private CameraActivity getCameraActivity() {
        return (CameraActivity) getActivity();
    }

    @Override
    public void addMessage(LiveChatLine line) {
        // Measured before inserting. If position 0 is visible, the user is at the newest line and
        // the list follows new messages; otherwise their scroll position is left alone.
        boolean isInBottom = layoutManager.findFirstVisibleItemPosition() == 0;
        adapter.insertItem(0, line);
        // With 100 rows, an insert makes 101, and removing index 100, the oldest row, brings the
        // count back to 100. The policy notice is an ordinary row and ages out the same way.
        if (adapter.getItemCount() > MAX_MESSAGE_COUNT) {
            adapter.removeItem(MAX_MESSAGE_COUNT);
        }
        if (isInBottom) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void addLike() {
        liveLikeLayout.showLikeAnimation();
    }

    public boolean isToobarVisible() {
        return bottomToolbar.getVisibility() == View.VISIBLE;
    }

    /**
     * Focus changes before Utils.toggleKeyboard in both branches, so the message field holds focus
     * when the bar is shown and loses it when the bar is hidden.
     */
    public void setToolbarVisible(boolean isVisible) {
        bottomToolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            messageEditText.requestFocus();
            Utils.toggleKeyboard(getContext());
        } else {
            messageEditText.clearFocus();
            Utils.toggleKeyboard(getContext());
        }
    }

    @Subscribe
    public void onEvent(KeyboardEvent event) {
        // When a KeyboardEvent reports the keyboard closed, the bottom bar is hidden as well; an
        // opened keyboard changes nothing here.
        if (!event.isKeyboardOpened()) {
            bottomToolbar.setVisibility(View.GONE);
            messageEditText.clearFocus();
        }
    }

    public void onUserClicked(final User user) {
        hideKeyboard();
        FragmentNavigationManager.showUserPopup(getActivity().getSupportFragmentManager(), user, false, true);
    }

    public void onMessageClicked(final LiveChatLine chatLine, View view) {
        hideKeyboard();
        Media media = presenter.getMedia();
        // The moderation menu appears only for the owner of the current stream, and never for the
        // owner's own lines. In every other case the tap just closes the keyboard.
        if (media == null || media.getUserId() != User.getCurrentUserId()) return;
        if (chatLine.getUser().getId() == User.getCurrentUserId()) return;
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.inflate(R.menu.live_chat_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_ban_viewer:
                        confirmBan(chatLine.getUser());
                        break;
                    case R.id.menu_mute_viewer:
                        confirmMute(chatLine.getUser());
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void confirmMute(final User user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.sure_to_mute)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Mute and ban differ only in the BanLevel passed; both send reason id 0.
                        presenter.ban(user.getId(), Constant.BanLevel.MUTED, 0L);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void confirmBan(final User user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.sure_to_ban)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.ban(user.getId(), Constant.BanLevel.BANNED, 0L);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void addPolicyMessage() {
        adapter.addPolicyMessage();
    }

    /**
     * Stores the media without touching the list or the policy notice, unlike setMedia.
     */
    public void onCreateStreamSuccess(Media media) {
        presenter.setMedia(media);
    }

    /**
     * Cases: for the first media, the policy notice is added. For a different media id, old rows
     * are cleared and a fresh notice is added. For the same id, the list is kept. Both checks read
     * the old media, so the presenter is updated last.
     */
    public void setMedia(Media media) {
        if (presenter.getMedia() == null) {
            addPolicyMessage();
        }
        if (presenter.getMedia() != null && presenter.getMedia().getId() != media.getId()) {
            adapter.clear();
            addPolicyMessage();
        }
        presenter.setMedia(media);
    }

    private boolean shouldHideBroadCastButton() {
        FragmentActivity activity = getActivity();
        // Also true while detached, when getActivity returns null.
        return activity == null || activity instanceof CameraActivity;
    }

    @Override
    public void updateBalance(int balance) {
        // Balance updates that arrive before the profile loads are dropped, since there is no user
        // to update.
        if (user != null) {
            user.setBalance(balance);
        }
    }

    @Override
    public void setData(User user) {
        this.user = user;
    }
}
