/*
 * Lets the user pick an image through an ACTION_GET_CONTENT chooser and passes a local copy
 * onward. A button tap runs pickImage. The chosen uri returns to onActivityResult, which makes the
 * copy with copyToCache and hands its absolute path, with the parent UploadMediaFragment, to the
 * listener. If copying fails, it shows a toast instead.
 */
package com.solrovex.excluslive.fragment.uploadmedia.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gallery page of the upload picker: the picked image is copied into the app's cache, and that
 * file's path goes to the listener.
 */
public class UploadMediaGalleryFragment extends AppFragment<EmptyView, EmptyPresenter> {
    /**
     * The only request this page starts; results carrying any other code are ignored.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private OnMediaSelectedListener onMediaSelectedListener;

    public void setOnMediaSelectedListener(OnMediaSelectedListener onMediaSelectedListener) {
        this.onMediaSelectedListener = onMediaSelectedListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upload_media_gallery;
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type can be chosen, yet the copy is always named with a .jpg extension.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and results without a uri return before any file is
        // created.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // The listener gets the path of the cache copy, never the picked uri itself.
            File file = copyToCache(data.getData());
            if (onMediaSelectedListener != null) {
                // The cast requires UploadMediaFragment as the parent fragment, or it throws
                // ClassCastException.
                onMediaSelectedListener.onMediaSelected((UploadMediaFragment) getParentFragment(), file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.error_upload_photo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A content uri has no file path of its own, while the upload needs a file.
     */
    private File copyToCache(Uri uri) throws IOException {
        File dir = new File(getContext().getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "gallery_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams, whether the copy finishes or throws.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // ContentResolver.openInputStream can return null; turning that into an IOException
            // sends it to the caller's catch like any other failure.
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            // Copies in 8192-byte chunks until read returns -1 at end of stream; a 20000-byte
            // image needs at least three reads, for example 8192, 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }
}
