/*
 * Binds the fragment's five view fields by id from the given root view and clears them again on
 * unbind. Each required lookup throws, naming the field, if the id is missing, and the typed
 * lookups also throw if the view has the wrong type.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrovex.excluslive.R;

public class AnimationPlayerFragment_ViewBinding implements Unbinder {

    private AnimationPlayerFragment target;

    @UiThread
    public AnimationPlayerFragment_ViewBinding(AnimationPlayerFragment target, View source) {
        this.target = target;

        target.animationPlayerView = Utils.findRequiredViewAsType(source, R.id.view_animation_player, "field 'animationPlayerView'", ViewGroup.class);
        target.blockClickButton = Utils.findRequiredView(source, R.id.btn_block_click, "field 'blockClickButton'");
        target.userInfoView = Utils.findRequiredView(source, R.id.view_user_info, "field 'userInfoView'");
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'nameTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnimationPlayerFragment target = this.target;
        // unbind works only once: the target reference is cleared before the fields, so a second
        // call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.animationPlayerView = null;
        target.blockClickButton = null;
        target.userInfoView = null;
        target.avatarImageView = null;
        target.nameTextView = null;
    }
}
