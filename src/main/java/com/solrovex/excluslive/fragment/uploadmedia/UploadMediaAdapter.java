/*
 * Supplies the pages of the upload picker's pager, with the gallery at position 0 and the camera
 * at position 1. getItem builds each page, gives it the parent tag and the selection listener, and
 * keeps a reference so the parent can reach it through the getters. The camera page is counted
 * only when a camera is available, leaving just the gallery otherwise. getIconId maps a tab index
 * to its icon in the same order.
 */
package com.solrovex.excluslive.fragment.uploadmedia;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.uploadmedia.camera.UploadMediaCameraFragment;
import com.solrovex.excluslive.fragment.uploadmedia.gallery.UploadMediaGalleryFragment;
import com.solrovex.excluslive.util.Utils;

public class UploadMediaAdapter extends FragmentPagerAdapter {
    /**
     * Icon order must match the getItem positions: gallery first, camera second.
     */
    private static final int[] IMAGE_RES_ID = new int[]{
            R.drawable.ic_gallery,
            R.drawable.ic_image_capture
    };

    final int PAGE_COUNT = 2;
    private Context context;
    private OnMediaSelectedListener onMediaSelectedListener;
    private String parentFragmentTag;

    /**
     * Null until the pager first asks for that page through getItem.
     */
    UploadMediaGalleryFragment uploadMediaGalleryFragment;
    UploadMediaCameraFragment uploadMediaCameraFragment;

    public UploadMediaGalleryFragment getUploadMediaGalleryFragment() {
        return uploadMediaGalleryFragment;
    }

    public UploadMediaCameraFragment getUploadMediaCameraFragment() {
        return uploadMediaCameraFragment;
    }

    public UploadMediaAdapter(Context context, FragmentManager fm, OnMediaSelectedListener onMediaSelectedListener, String parentFragmentTag) {
        super(fm);
        this.context = context;
        this.onMediaSelectedListener = onMediaSelectedListener;
        this.parentFragmentTag = parentFragmentTag;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                uploadMediaGalleryFragment = new UploadMediaGalleryFragment();
                uploadMediaGalleryFragment.setParentFragmentTag(parentFragmentTag);
                uploadMediaGalleryFragment.setOnMediaSelectedListener(onMediaSelectedListener);
                return uploadMediaGalleryFragment;
            case 1:
                uploadMediaCameraFragment = new UploadMediaCameraFragment();
                uploadMediaCameraFragment.setParentFragmentTag(parentFragmentTag);
                uploadMediaCameraFragment.setOnMediaSelectedListener(onMediaSelectedListener);
                return uploadMediaCameraFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Without a camera this returns 1, so position 1 is never requested and only one tab
        // exists.
        return Utils.isCameraAvailable(context) ? PAGE_COUNT : PAGE_COUNT - 1;
    }

    public int getIconId(int index) {
        // Valid only for 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
        return IMAGE_RES_ID[index];
    }
}
