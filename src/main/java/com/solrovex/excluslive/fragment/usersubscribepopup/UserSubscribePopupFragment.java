/*
 * Shows a dialog that offers a subscription to one user. onViewCreated reads the User from the
 * "user" argument, sets up an IabUtil for that user's id, stores the user in the presenter and
 * fills the avatar, background and description from it. The cancel button only dismisses the
 * dialog. The subscribe button dismisses it and then starts the purchase through the same IabUtil.
 * updateUserInfo reads the user back from the presenter, so the presenter can also trigger it to
 * redraw.
 */
package com.solrovex.excluslive.fragment.usersubscribepopup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppDialogFragment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.iap.IabUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSubscribePopupFragment extends AppDialogFragment<UserSubscribePopupView, UserSubscribePopupPresenter> implements UserSubscribePopupView {

    @BindView(R.id.image_background)
    ImageView imageBackgroundView;

    @BindView(R.id.image_avatar)
    CircleImageView imageAvatarView;

    @BindView(R.id.text_description)
    TextView textDescriptionView;

    private IabUtil iabUtil;

    @Override
    public UserSubscribePopupPresenter createPresenter() {
        return new UserSubscribePopupPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_subscribe_popup;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The "user" argument must hold a serializable User; without one, user.getId() below
        // throws a NullPointerException.
        User user = (User) getArguments().getSerializable("user");
        iabUtil = new IabUtil();
        iabUtil.setActivity(getMainActivity());
        iabUtil.setUserId(user.getId());
        // onSubscribe later calls subscribe() on this same instance, which is set up here with the
        // activity and the user id.
        iabUtil.setupHelper(null);


        // The user is stored in the presenter before the redraw because updateUserInfo reads it
        // from there, not from this local.
        presenter.setUser(user);
        updateUserInfo();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_subscribe)
    public void onSubscribe() {
        dismiss();
        iabUtil.subscribe();
    }

    @Override
    public void updateUserInfo() {
        User user = presenter.getUser();
        if (user != null) {
            ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), imageAvatarView);
            ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), imageBackgroundView);

            // The description resource is a format string, and its placeholder receives the user's
            // full name.
            textDescriptionView.setText(String.format(getString(R.string.subscribe_popup_description), user.getFullName()));
        }
    }
}
