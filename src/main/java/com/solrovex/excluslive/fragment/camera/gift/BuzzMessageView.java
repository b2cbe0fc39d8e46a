/*
 * Shows one chat line as a row with the sender's avatar, verified name and message text, and
 * slides it across its lane from the parent's right edge to a point past the left over nine
 * seconds. setChatLine must be called before startAnimation. The listener's onStart and onMoveOut
 * both fire at once when the slide begins, and onComplete fires when it ends, so the owner can
 * free the lane.
 */
package com.solrovex.excluslive.fragment.camera.gift;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.live.LiveChatLine;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class BuzzMessageView extends FlyingView {
    /**
     * These three views are assigned in createView, which runs inside the superclass constructor,
     * so they must stay without initializers; a field initializer runs after that constructor and
     * would overwrite them.
     */
    private CircleImageView avatarImageView;
    private TextView nameTextView;
    private TextView messageTextView;

    private LiveChatLine chatLine;

    private Handler handler = new Handler();

    public BuzzMessageView(Context context) {
        super(context);
    }

    @Override
    protected void createView() {
        // With attachToRoot set to true, the inflated layout becomes a child of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fly_message, this, true);
        avatarImageView = (CircleImageView) findViewById(R.id.image_avatar);
        nameTextView = (TextView) findViewById(R.id.text_name);
        messageTextView = (TextView) findViewById(R.id.text_message);
    }

    @Override
    public void startAnimation() {
        // A message has no hold or counting phase, so it reports moving out as soon as it starts.
        if (animationListener != null) {
            animationListener.onStart(this);
            animationListener.onMoveOut(this);
        }

        // X runs from one parent width (just past the parent's right edge) to 300dp left of the
        // view's own position, and Y stays fixed; a 300dp-wide row with no left margin therefore
        // ends fully off the left side.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                TranslateAnimation.ABSOLUTE, -ViewUtils.dpToPx(300),
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        // The linear interpolator and the 9000 ms duration give a constant scrolling speed.
        animation.setDuration(9000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This reports onComplete, which lets the owner reuse the lane and drop this view.
                onAnimationComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public void setChatLine(LiveChatLine chatLine) {
        this.chatLine = chatLine;
        // The chat line and its user must be non-null because both are dereferenced here.
        ImageUtils.loadAvatar(getContext(), chatLine.getUser().getAvatarUrl(), avatarImageView);
        nameTextView.setText(chatLine.getUser().getVerifiedName());
        messageTextView.setText(chatLine.getContent());
    }
}
