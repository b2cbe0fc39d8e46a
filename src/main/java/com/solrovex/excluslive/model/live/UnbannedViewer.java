/*
 * Declares no members; an instance carries only what SocketData defines.
 */
package com.solrovex.excluslive.model.live;

import com.solrovex.excluslive.model.SocketData;

public class UnbannedViewer extends SocketData {
}
