/*
 * Overlays a blur and a lock icon on premium media that the current user may not see. Setting the
 * media makes the blur visible when shouldHideMedia is true, and sets the lock from the premium
 * flag and isLockViewHidden. setLockViewHidden reapplies only the lock rule. setBlurSource passes
 * the view to be blurred on to the blur view.
 */
package com.solrovex.excluslive.fragment.common;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.view.RealtimeBlurView;

public class PremiumMask extends FrameLayout {
    private RealtimeBlurView blurView;
    private View lockView;

    private Media media;
    private boolean isLockViewHidden;

    public PremiumMask(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PremiumMask(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PremiumMask(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PremiumMask(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Every constructor funnels here, so the lock starts enabled and the child views exist
        // before any setter runs.
        isLockViewHidden = false;

        // The layout is inflated without attaching and then added by hand, so its root becomes a
        // child of this frame before the lookups below.
        View mainView = LayoutInflater.from(context).inflate(R.layout.fragment_premium_mask, this, false);
        addView(mainView);
        blurView = (RealtimeBlurView) findViewById(R.id.view_blur);
        lockView = findViewById(R.id.image_lock);
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
        blurView.setVisibility(shouldHideMedia() ? View.VISIBLE : View.INVISIBLE);
        updateLockViewVisibility();
    }

    public boolean shouldHideMedia() {
        // With no media there is nothing to hide.
        if(media == null) return false;

        // Hidden only when the media is premium, not owned by the viewer, and not subscribed. For
        // example, premium 1, another user's media and subscribed 0 give true.
        return media.getIsPremium() > 0 && !media.isMyMedia() && media.getUser().getMyRelationship().getIsSubscribed() <= 0;
    }

    public boolean isLockViewHidden() {
        return isLockViewHidden;
    }

    public void setLockViewHidden(boolean lockViewHidden) {
        isLockViewHidden = lockViewHidden;
        updateLockViewVisibility();
    }

    public void updateLockViewVisibility() {
        boolean isVisible = !isLockViewHidden;

        // Without media only the hidden flag counts. With media the lock also needs the premium
        // flag, whatever the ownership or subscription.
        if(media != null) isVisible = isVisible && media.getIsPremium() > 0;

        lockView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBlurSource(View blurSource) {
        blurView.setBlurSource(blurSource);
    }
}
