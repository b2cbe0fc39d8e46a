// Stand-in for FrescoImageViewer's OnDismissListener (the library is not served to this build).
package com.stfalcon.frescoimageviewer;

public interface OnDismissListener {
    void onDismiss();
}
