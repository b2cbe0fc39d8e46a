// Stand-in for yasea's SrsPublisher (the library is not served to this build): opens no camera and sends nothing;
// publishing reports connecting/connected, and stopping a publish reports stopped, through the RtmpHandler.
package net.ossrs.yasea;

import com.github.faucamp.simplertmp.RtmpHandler;

public class SrsPublisher {
    private final SrsCameraView cameraView;
    private RtmpHandler rtmpHandler;
    private SrsRecordHandler recordHandler;
    private SrsEncodeHandler encodeHandler;
    private int cameraId;
    private boolean publishing;

    public SrsPublisher(SrsCameraView view) {
        cameraView = view;
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setRecordHandler(SrsRecordHandler handler) {
        recordHandler = handler;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
        encodeHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setVideoSmoothMode() {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public int getCamraId() {
        return cameraId;
    }

    public SrsCameraView getmCameraView() {
        return cameraView;
    }

    public void startPublish(String rtmpUrl) {
        publishing = true;
        // Both events are sent at once and no connection is made. The library sends them from its
        // connecting thread, and sends connected only once the RTMP server accepts.
        rtmpHandler.notifyRtmpConnecting(rtmpUrl);
        rtmpHandler.notifyRtmpConnected(rtmpUrl);
    }

    public void stopPublish() {
        if (publishing) {
            publishing = false;
            rtmpHandler.notifyRtmpStopped();
        }
    }

    public void stopRecord() {
    }
}
