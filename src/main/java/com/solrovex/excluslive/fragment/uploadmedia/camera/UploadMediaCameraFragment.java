/*
 * Lets the user take a photo with the device camera and reports it once the camera app returns. A
 * button tap runs captureImage, which either requests CAMERA permission and stops, or creates a
 * new target file and starts the capture intent. onActivityResult then hands the file's path, with
 * the parent UploadMediaFragment, to the listener. imageFile is the state carried between those
 * two calls.
 */
package com.solrovex.excluslive.fragment.uploadmedia.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.common.EmptyPresenter;
import com.solrovex.excluslive.fragment.common.EmptyView;
import com.solrovex.excluslive.fragment.uploadmedia.OnMediaSelectedListener;
import com.solrovex.excluslive.fragment.uploadmedia.UploadMediaFragment;

import java.io.File;

/**
 * Camera page of the upload picker: the camera app writes the photo into a cache file (shared
 * through the app's FileProvider), and that file's path goes to the listener.
 */
public class UploadMediaCameraFragment extends AppFragment<EmptyView, EmptyPresenter> {
    /**
     * Request codes tell the permission callback apart from the capture result; only these two
     * codes are acted on below.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 2;

    private OnMediaSelectedListener onMediaSelectedListener;
    /**
     * Set in captureImage just before the intent starts and read back in onActivityResult; while
     * it is still null, no result is delivered.
     */
    private File imageFile;

    public void setOnMediaSelectedListener(OnMediaSelectedListener onMediaSelectedListener) {
        this.onMediaSelectedListener = onMediaSelectedListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upload_media_camera;
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_capture_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
    }

    public void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a result array that is not exactly one entry (for example empty when the
        // request is interrupted), shows a toast. A grant starts nothing, so capture begins on the
        // next button tap.
        if (requestCode == REQUEST_CAMERA_PERMISSION
                && (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(getContext(), R.string.error_not_have_camera_authorization, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The app declares CAMERA, so the capture intent needs that permission granted first.
     */
    private void captureImage() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        File dir = new File(getContext().getCacheDir(), "images");
        // The result is not checked because mkdirs also returns false when the folder already
        // exists.
        dir.mkdirs();
        // The millisecond timestamp gives each capture its own name, such as camera_<millis>.jpg,
        // so an earlier photo is not overwritten.
        imageFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus ".fileprovider" and has to match a FileProvider
        // configured for the app, or this call throws; the camera receives a content uri, not a
        // file path.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", imageFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the receiving camera app write into the uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every check must hold: a cancelled capture, a missing file reference or no listener
        // delivers nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK
                && imageFile != null && onMediaSelectedListener != null) {
            // The cast requires this fragment to be a child of UploadMediaFragment; under any
            // other parent it throws ClassCastException.
            onMediaSelectedListener.onMediaSelected((UploadMediaFragment) getParentFragment(), imageFile.getAbsolutePath());
        }
    }
}
