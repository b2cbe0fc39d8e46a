/*
 * Receives the Media built when the user confirms the upload editor.
 */
package com.solrovex.excluslive.fragment.uploadeditor;

import com.solrovex.excluslive.model.Media;

public interface OnCreateMediaListener {
    void onCreateMedia(Media media);
}
