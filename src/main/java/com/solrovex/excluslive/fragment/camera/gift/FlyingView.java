/*
 * Base for rows that animate through a lane. It turns off clipping so animated content can draw
 * outside its bounds, builds the subclass content in the constructor, and relays the animation
 * phases to one optional listener. Subclasses must call onAnimationComplete when their last
 * animation ends.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import android.content.Context;
import android.widget.LinearLayout;

abstract public class FlyingView extends LinearLayout {
    public interface AnimationListener {
        void onStart(FlyingView view);
        void onMoveOut(FlyingView view);
        void onComplete(FlyingView view);
    }

    protected AnimationListener animationListener;

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public FlyingView(Context context) {
        super(context);
        init(context);
    }

    protected abstract void createView();

    public abstract void startAnimation();

    /**
     * createView runs before subclass field initializers, so a subclass must not give initializers
     * to the fields it assigns there.
     */
    private void init(final Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        setClipToOutline(false);
        createView();
    }

    protected void onAnimationComplete() {
        if (animationListener != null) {
            animationListener.onComplete(this);
        }
    }
}
