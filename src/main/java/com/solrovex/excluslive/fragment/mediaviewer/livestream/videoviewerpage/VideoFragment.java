/*
 * Shows one media item in the viewer with a seek slider and a play button whose listeners are
 * supplied from outside. The listener setters store the listener and attach it at once if the view
 * is already bound, and onViewCreated attaches whatever was stored, so either call order works.
 * The slider is shown only for video media and is hidden while the keyboard is open. Deleting and
 * minimizing are passed to the presenter.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.videoviewerpage;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.Constant;

import org.greenrobot.eventbus.Subscribe;

public class VideoFragment extends
        MediaViewerFragment<VideoView, VideoPresenter> implements VideoView {

    @BindView(R.id.seek_bar_player)
    SeekBar slider;

    @BindView(R.id.btn_play_handler)
    View playButton;

    private SeekBar.OnSeekBarChangeListener onSeekBarPlayerChangeListener;
    private View.OnClickListener onPlayClickListener;

    /**
     * Returns the bound slider, which is null before the views are bound and after unbind clears
     * them.
     */
    public SeekBar getSlider() {
        return slider;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_viewer;
    }

    @Override
    public VideoPresenter createPresenter() {
        // The presenter gets the fragment's media argument with the PROFILE list type and posts on
        // the shared presenter bus.
        MediaParams mediaParams = new MediaParams(getMediaArgument(), MediaListType.PROFILE);
        return new VideoPresenter(EventBusFactory.getInstance().getPresenterBus(), mediaParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slider is VISIBLE only when the "media" argument's type equals
        // Constant.MediaType.VIDEO; any other type sets it GONE, so it takes no layout space.
        Media media = (Media) getArguments().getSerializable("media");
        boolean showSlider = media.getType() == Constant.MediaType.VIDEO;
        slider.requestFocusFromTouch();
        slider.setVisibility(showSlider ? View.VISIBLE : View.GONE);
        // Attaches listeners stored by setters that ran before the view existed; if none was set
        // yet, null is attached and a later setter call replaces it.
        slider.setOnSeekBarChangeListener(onSeekBarPlayerChangeListener);
        playButton.setOnClickListener(onPlayClickListener);
    }

    @Override
    public void changeMedia(Media media) {
        super.changeMedia(media);
        // Keeps the inherited comment fragment showing the same media that was just swapped in.
        mediaCommentFragment.setMedia(media);
    }

    @Override
    protected void onTokenCountClicked() {
        super.onTokenCountClicked();
        // The base handling runs first, then the presenter is asked to minimize the player.
        presenter.notifyMinimizeMediaPlayer();
    }

    /**
     * Storing the listener keeps it for onViewCreated when the slider is not bound yet.
     */
    public void setOnSeekBarPlayerChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarPlayerChangeListener) {
        this.onSeekBarPlayerChangeListener = onSeekBarPlayerChangeListener;
        if (slider != null) {
            slider.setOnSeekBarChangeListener(onSeekBarPlayerChangeListener);
        }
    }

    public void setOnPlayClickListener(View.OnClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
        if (playButton != null) {
            playButton.setOnClickListener(onPlayClickListener);
        }
    }

    @Override
    protected void deleteCurrentMedia() {
        // Deletes the inherited media field, which holds the item currently shown.
        presenter.deleteMedia(media);
    }

    @Override
    @Subscribe
    public void onEvent(KeyboardEvent event) {
        // The base class handles the event first; here an open keyboard hides the slider and a
        // closed one sets it VISIBLE.
        super.onEvent(event);
        if (event.isKeyboardOpened()) {
            slider.setVisibility(View.GONE);
        } else {
            slider.setVisibility(View.VISIBLE);
        }
    }
}
