/*
 * Runs the live broadcast screen. It opens the camera preview through an SrsPublisher, plays a
 * three-step countdown, and then publishes to an RTMP URL built from the activity's stream config
 * and the current user id. The publisher reports RTMP, record and encode events back to this
 * fragment. A successful connect sets isStreaming, asks the activity to create the media and
 * starts a once-per-second live timer. A stop clears that state and shows the activity's end page.
 * The shared Handler moves countdown steps and timer updates onto its looper's thread, and
 * onDestroy cancels both.
 */
package com.solrovex.excluslive.fragment.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.ixnono.magicfilter.base.gpuimage.GPUImageFilter;
import com.ixnono.magicfilter.solrovex.SlidableFilter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.StreamConfig;
import com.solrovex.excluslive.util.Utils;

import java.io.IOException;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

public class CameraFragment extends AppFragment<CameraView, CameraPresenter> implements CameraView, RtmpHandler.RtmpListener,
  SrsRecordHandler.SrsRecordListener, SrsEncodeHandler.SrsEncodeListener {

  private static final String TAG = "CameraFragment";

  /**
   * Number of countdown steps before publishing. Each step takes the 300 ms animation plus a 700
   * ms delay, about one second in all.
   */
  private static final int DEFAULT_COUNT_DOWN_TIME = 3;

  /**
   * Looked up by hand in onViewCreated instead of being bound, so the binding's unbind does not
   * null it.
   */
  TextView countDownLabel;

  @BindView(R.id.live_indicator)
  View liveTimeContainer;

  @BindView(R.id.view_background)
  View backgroundView;

  @BindView(R.id.text_live_time)
  TextView liveTimeLabel;
  private SrsPublisher publisher;

  /**
   * Bound to the looper of the thread that creates the fragment. It carries the countdown steps
   * and the live-time text updates, which both touch views.
   */
  private Handler handler = new Handler();
  private Timer timer;

  /**
   * Set only in onRtmpConnected and cleared in onRtmpStopped. startBroadcast starts no countdown
   * while it is true.
   */
  private boolean isStreaming = false;

  /**
   * Countdown steps left; it goes down by one at the end of each scale animation.
   */
  private int countDownTime = 0;

  /**
   * Wall-clock time at the RTMP connect, used by updateLiveTimeText to work out the elapsed time.
   */
  long startTime;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    countDownLabel = (TextView) view.findViewById(R.id.text_count_down);

    SrsCameraView mCameraView = (SrsCameraView) view.findViewById(R.id.glsurfaceview_camera);
    // let the SrsEncodeHandler and RtmpHandler report encoding, streaming and recording events back here.
    publisher = new SrsPublisher(mCameraView);
    publisher.setEncodeHandler(new SrsEncodeHandler(this));
    publisher.setRtmpHandler(new RtmpHandler(this));
    publisher.setRecordHandler(new SrsRecordHandler(this));

    // The preview is 640x480 and the output is 480x640, the same size turned to portrait. Any
    // failure while opening the camera is treated as missing camera permission: a toast is shown
    // and the activity closes.
    try {
      publisher.setPreviewResolution(640, 480);
      publisher.setOutputResolution(480, 640);
      publisher.setVideoSmoothMode();
      publisher.startCamera();
    } catch (Exception ex) {
      Toast.makeText(getContext(), R.string.error_not_have_camera_authorization, Toast.LENGTH_SHORT).show();
      getActivity().finish();
    }
  }

  @Override
  public CameraPresenter createPresenter() {
    return new CameraPresenter(EventBusFactory.getInstance().getPresenterBus());
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_camera;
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
    // Clearing the animation and removing every handler callback stop a pending countdown from
    // calling startPublish after destruction. The timer is null if no RTMP connect ever happened.
    countDownLabel.clearAnimation();
    publisher.stopPublish();
    if (timer != null) {
      timer.cancel();
    }
    handler.removeCallbacksAndMessages(null);
  }


  public void startBroadcast() {
    backgroundView.setVisibility(View.VISIBLE);

    // The background overlay is shown on every call, but the countdown starts only when not
    // streaming.
    if (!isStreaming) {
      countDownTime = DEFAULT_COUNT_DOWN_TIME;

      countDownLabel.setText(String.valueOf(countDownTime));
      startCountDownAnimation();
    }
  }

  public void stopBroadcast() {
    publisher.stopPublish();
    publisher.stopCamera();
  }

  public void switchCamera() {
    // Moves to the next camera id and wraps back to 0 after the last one. For example, with 2
    // cameras, id 1 becomes (1+1)%2 = 0.
    publisher.switchCameraFace((publisher.getCamraId() + 1) % Camera.getNumberOfCameras());
  }

  private void startCountDownAnimation() {
    // Shrinks the label from 3x to 1x around its centre over 300 ms.
    ScaleAnimation animation = new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setInterpolator(new LinearInterpolator());
    animation.setDuration(300);

    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Trace starting from 3: after the first animation the count is 2, so the label shows 2
        // and animates again, and the same happens for 1. After the third animation the count is
        // 0, and 700 ms later the label hides and publishing starts.
        countDownTime -= 1;
        if (countDownTime > 0) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              countDownLabel.setText(String.valueOf(countDownTime));
              startCountDownAnimation();
            }
          }, 700);
        } else {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              countDownLabel.setVisibility(View.GONE);
              startPublish();
            }
          }, 700);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    countDownLabel.startAnimation(animation);
  }

  private void startPublish() {
    final StreamConfig streamConfig = ((CameraActivity) getActivity()).getStreamConfig();
    String handleString = String.valueOf(presenter.getCurrentUserId());

    String publishPoint = "rtmp://"
      + streamConfig.getStreamingIp()
      + "/"
      + streamConfig.getAppName()
      + "/"
      + handleString;
    publisher.startPublish(publishPoint);
    // Placeholder text until onRtmpConnected starts the timer.
    liveTimeLabel.setText("--:--");
    liveTimeContainer.setVisibility(View.VISIBLE);
  }

  public void startLiveTime() {
    startTime = System.currentTimeMillis();

    timer = new Timer();
    // The TimerTask runs on the Timer's own thread, so each tick posts to the handler instead of
    // touching the label directly. It fires at once and then every 1000 ms.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        updateLiveTimeText();
      }
    }, 0, 1000);
  }

  public void stopLiveTime() {
    timer.cancel();
  }

  public void updateLiveTimeText() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Computed when the posted runnable runs, so the label shows the time at drawing rather
        // than at the tick.
        long time = System.currentTimeMillis() - startTime;
        liveTimeLabel.setText(Utils.formatDuration(time));
      }
    });
  }

  // Implementation RtmpHandler.RtmpListener
  @Override
  public void onRtmpConnecting(String msg) {
    Log.e(TAG, String.format("------------------------onRtmpConnecting"));
  }

  @Override
  public void onRtmpConnected(String msg) {
    Log.e(TAG, String.format("------------------------onRtmpConnected"));

    // Marks the stream as live before the activity creates the media and the one-second timer
    // starts.
    isStreaming = true;
    getCameraActivity().createMedia();
    startLiveTime();
  }

  @Override
  public void onRtmpVideoStreaming() {

  }

  @Override
  public void onRtmpAudioStreaming() {

  }

  @Override
  public void onRtmpStopped() {
    Log.e(TAG, String.format("------------------------onRtmpStopped"));
    stopLiveTime();
    publisher.stopRecord();
    isStreaming = false;

    // Once the view bindings are cleared, backgroundView is null, so the end page is shown only
    // while the fragment's views still exist.
    if (backgroundView == null) {
      return;
    }
    backgroundView.setVisibility(View.GONE);

    getCameraActivity().showLiveEndPage();
  }

  @Override
  public void onRtmpDisconnected() {
    Log.e(TAG, String.format("------------------------onRtmpDisconnected"));
  }

  @Override
  public void onRtmpVideoFpsChanged(double fps) {

  }

  @Override
  public void onRtmpVideoBitrateChanged(double bitrate) {

  }

  @Override
  public void onRtmpAudioBitrateChanged(double bitrate) {

  }

  /**
   * Shared by every RTMP, record and encode exception callback. It logs the error, toasts its
   * message, and stops publishing and recording. Any exception thrown during these steps is
   * swallowed so the callback itself does not fail.
   */
  private void handleException(Exception e) {
    try {
      Log.e(TAG, String.format("------------------------onRtmpDisconnected"), e);
      Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
      publisher.stopPublish();
      publisher.stopRecord();
    } catch (Exception e1) {
    }
  }

  @Override
  public void onRtmpSocketException(SocketException e) {
    handleException(e);
  }

  @Override
  public void onRtmpIOException(IOException e) {
    handleException(e);
  }

  @Override
  public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
    handleException(e);
  }

  @Override
  public void onRtmpIllegalStateException(IllegalStateException e) {
    handleException(e);
  }

  @Override
  public void onRecordPause() {

  }

  @Override
  public void onRecordResume() {

  }

  @Override
  public void onRecordStarted(String msg) {

  }

  @Override
  public void onRecordFinished(String msg) {

  }

  @Override
  public void onRecordIOException(IOException e) {
    handleException(e);
  }

  @Override
  public void onRecordIllegalArgumentException(IllegalArgumentException e) {
    handleException(e);
  }

  @Override
  public void onNetworkWeak() {
    // A weak network and a resumed network are only logged.
    Log.d("Camera", "------------------------onNetworkWeak");
  }

  @Override
  public void onNetworkResume() {
    Log.d("Camera", "------------------------onNetworkResume");
  }

  @Override
  public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
    handleException(e);
  }

  public void setBeautyFilterWidth(int padding) {
    // Beauty settings apply only when the camera view's current filter is a SlidableFilter.
    // Otherwise the setters do nothing and isUseBeautyFilter returns false.
    GPUImageFilter filter = publisher.getmCameraView().getMagicFilter();
    if (filter instanceof SlidableFilter) {
      ((SlidableFilter) filter).setBeautyFilterWidth(padding);
    }
  }

  public void setUseBeautyFilter(boolean canUseBeautyFilter) {
    GPUImageFilter filter = publisher.getmCameraView().getMagicFilter();
    if (filter instanceof SlidableFilter) {
      ((SlidableFilter) filter).setUseBeautyFilter(canUseBeautyFilter);
    }
  }

  public boolean isUseBeautyFilter() {
    GPUImageFilter filter = publisher.getmCameraView().getMagicFilter();
    if (filter instanceof SlidableFilter) {
      return ((SlidableFilter) filter).isUseBeautyFilter();
    }
    return false;
  }

  public void hideLiveTime() {
    // INVISIBLE keeps the indicator's layout space, unlike GONE.
    liveTimeContainer.setVisibility(View.INVISIBLE);
  }

  public void showLiveTime() {
    liveTimeContainer.setVisibility(View.VISIBLE);
  }

  public boolean isStreaming() {
    return isStreaming;
  }

  private CameraActivity getCameraActivity() {
    // A host that is not a CameraActivity makes this cast throw ClassCastException.
    return (CameraActivity) getActivity();
  }
}
