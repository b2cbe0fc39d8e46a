/*
 * Screen listing the viewers a user has banned or muted, with the mode taken from the ban_level
 * argument. createPresenter reads the id and ban_level arguments into fields, and the title,
 * toolbar and click handling all compare against those fields. Tapping a row opens a dialog whose
 * choices depend on whether the signed-in user owns the list and whether the ban is permanent. The
 * toolbar's right button lifts every ban at this level, and after any change the presenter calls
 * reshowView to reload the list.
 */
package com.solrovex.excluslive.fragment.bannedusers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.util.Constant;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class BannedUsersFragment extends AppRecyclerFragment<BannedViewer,
        PtrFrameLayout,
        BannedUsersView,
        BannedUsersPresenter>
        implements BannedUsersView, View.OnClickListener {
    @BindView(R.id.emptyView)
    TextView emptyView;
    private long userID;
    private long banLevel;
    private Button rightButton;

    @Override
    protected String getErrorMessage(Throwable throwable, boolean pullToRefresh) {
        return "";
    }

    @Override
    protected void onItemClicked(RecyclerView parent, int position, View view) {
        BannedViewer viewer = ((BannedUsersAdapter) parent.getAdapter()).getItem(position);

        String title = viewer.getViewer().getFullName();
        String[] options;
        // A user viewing someone else's list may only open profiles, while the owner also gets a
        // lift option and, for timed bans, a make-permanent option. The array order must match the
        // indexes handled in onCreateDialog: 0 profile, 1 lift, 2 forever.
        if (presenter.getAuthID() != userID) {
            options = new String[]{getString(R.string.profile)};
        } else {
            // A permanent ban builds only two entries, so index 2 can never be chosen.
            if (viewer.getIsBanForever()) {
                options = new String[2];
                options[0] = getString(R.string.profile);
                // The BANNED level labels the action unblock, and any other level is treated as
                // muting.
                if (Constant.BanLevel.BANNED == banLevel) {
                    options[1] = getString(R.string.unblock);
                } else {
                    options[1] = getString(R.string.unmute);
                }
            } else {
                options = new String[3];
                options[0] = getString(R.string.profile);
                if (Constant.BanLevel.BANNED != banLevel) {
                    options[1] = getString(R.string.unmute);
                    options[2] = getString(R.string.mute_forever);
                } else {
                    options[1] = getString(R.string.unblock);
                    options[2] = getString(R.string.ban_forever);
                }
            }
        }

        onCreateDialog(viewer, title, options);

    }

    public void onCreateDialog(BannedViewer viewer, String title, String[] options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped entry's position in options, so onItemClicked
                        // decides the label but not the action.
                        switch (which) {
                            case 0:
                                showProfile(viewer);
                                break;
                            case 1:
                                unban(viewer);
                                break;
                            case 2:
                                banForever(viewer);
                                break;
                        }
                    }

                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();

        // Needs the presenter, userID and banLevel already set; non-owners get the button hidden
        // with no click listener.
        View view = inflatTopToolbar(R.layout.header_with_right_button);
        rightButton = (Button) view.findViewById(R.id.btn_right);

        if (presenter.getAuthID() != userID) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            if (Constant.BanLevel.BANNED == banLevel) {
                rightButton.setText(R.string.unban_all);
            } else {
                rightButton.setText(R.string.unmute_all);
            }

            rightButton.setOnClickListener(this);
        }
    }

    @Override
    protected String getTitle() {
        if (Constant.BanLevel.BANNED == banLevel) {
            return getString(R.string.fragment_title_banned_users_screen);
        } else {
            return getString(R.string.fragment_title_muted_users_screen);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_banned_users;
    }

    @Override
    public BannedUsersPresenter createPresenter() {
        // These fields are filled here, as a side effect of creating the presenter, and every
        // owner check in this fragment reads them.
        userID = getArguments().getLong("id");
        banLevel = getArguments().getLong("ban_level");
        return new BannedUsersPresenter(EventBusFactory.getInstance().getPresenterBus(), userID, banLevel);
    }

    @Override
    protected BaseListAdapter<BannedViewer> createAdapter() {
        return new BannedUsersAdapter(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the right toolbar button triggers
        // unbanAll.
        super.onClick(v);

        if (v.getId() == R.id.btn_right) {
            presenter.unbanAll();
        }
    }

    @Override
    public void setData(List<BannedViewer> viewers) {
        super.setData(viewers);
        // rightButton must already exist from setupTopToolbar. An empty list disables unban-all,
        // even for non-owners whose button is invisible.
        if (viewers.size() == 0) {
            rightButton.setEnabled(false);
        } else {
            rightButton.setEnabled(true);
        }
    }

    private void showProfile(BannedViewer viewer) {
        getMainActivity().showProfile(viewer.getViewer().getId());
    }

    private void unban(BannedViewer viewer) {
        // A duration of 0 is sent to lift the ban.
        presenter.updateBannedViewer(userID, viewer, 0);
    }

    private void banForever(BannedViewer viewer) {
        // A duration of -1 is sent for a permanent ban.
        presenter.updateBannedViewer(userID, viewer, -1);
    }

    @Override
    public void reshowView() {
        // Reloads the list without pull-to-refresh mode once the presenter reports a change.
        loadData(false);
    }
}
