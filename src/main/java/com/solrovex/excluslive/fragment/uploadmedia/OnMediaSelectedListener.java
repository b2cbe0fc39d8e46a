/*
 * Receives the chosen image path along with the UploadMediaFragment it came from.
 */
package com.solrovex.excluslive.fragment.uploadmedia;

public interface OnMediaSelectedListener {
    void onMediaSelected(UploadMediaFragment uploadMediaFragment, String imagePath);
}
