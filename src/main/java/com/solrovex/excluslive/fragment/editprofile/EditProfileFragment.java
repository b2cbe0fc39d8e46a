/*
 * Lets the current user change their display name and short description. Once the view exists, the
 * fragment asks EditProfilePresenter to load the user, and the result comes back through setData.
 * The done icon in the toolbar sends both fields to editProfile, and a successful save closes the
 * screen through back navigation. Focus changes recolour the underline below each field to show
 * which one is active.
 */
package com.solrovex.excluslive.fragment.editprofile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.User;

public class EditProfileFragment extends AppFragment<EditProfileView, EditProfilePresenter> implements EditProfileView, View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.edit_text_nick_name)
    EditText nickNameEditText;
    @BindView(R.id.edit_text_description)
    EditText descriptionEditText;
    @BindView(R.id.view_nick_name_underline)
    View nickNameUnderlineView;
    @BindView(R.id.view_description_underline)
    View descriptionUnderlineView;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The data arrives later on the main thread through setData, so anything typed before then
        // is overwritten.
        this.presenter.loadData();
        setupListeners();
    }

    private void setupListeners() {
        nickNameEditText.setOnFocusChangeListener(this);
        descriptionEditText.setOnFocusChangeListener(this);
    }

    @Override
    public EditProfilePresenter createPresenter() {
        return new EditProfilePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    public void showError(Throwable throwable, boolean b) {
        super.showError(throwable, b);
    }

    @Override
    public void notifyEditProfileSuccess() {
        // Back navigation closes this screen once the edit request succeeds.
        getActivity().onBackPressed();
    }

    @Override
    public void setData(User user) {
        nickNameEditText.setText(user.getFullName());
        // setSelection puts the cursor after the last character of the name; if the full name is
        // null, length() throws, the exception is swallowed and the cursor stays where it was.
        try {
            nickNameEditText.setSelection(user.getFullName().length());
        } catch (Exception e) {
        }
        String desc = user.getShortDescription();
        descriptionEditText.setText(desc);
        // TextUtils.isEmpty is true for both null and "", so the cursor is moved only when the
        // description has text.
        if (!TextUtils.isEmpty(desc)) {
            descriptionEditText.setSelection(user.getShortDescription().length());
        }
    }

    @Override
    public void showContent() {
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // The custom header is inflated into the toolbar area, and its done icon routes clicks to
        // this fragment's onClick.
        View wrapTopToolbarFl = inflatTopToolbar(R.layout.header_edit_profile);
        View doneButton = wrapTopToolbarFl.findViewById(R.id.image_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.edit_profile);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_done:
                // String.valueOf turns the Editable contents into a String; an empty name stops
                // the save without any message, while an empty description is sent as it is.
                String name = String.valueOf(nickNameEditText.getText());
                String description = String.valueOf(descriptionEditText.getText());
                if (!name.isEmpty()) {
                    presenter.editProfile(name, description);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain is handled: when a field gains focus, both underlines are set, so the
        // field that lost focus needs no separate work.
        if (!hasFocus) return;
        switch (v.getId()) {
            case R.id.edit_text_nick_name:
                // The focused field gets the progress_bar drawable and the other field gets the
                // plain border colour; the next case mirrors this.
                nickNameUnderlineView.setBackgroundResource(R.drawable.progress_bar);
                descriptionUnderlineView.setBackgroundResource(R.color.color_border);
                break;
            case R.id.edit_text_description:
                nickNameUnderlineView.setBackgroundResource(R.color.color_border);
                descriptionUnderlineView.setBackgroundResource(R.drawable.progress_bar);
                break;
        }
    }
}
