/*
 * Declares no members; an instance carries only what LiveData defines.
 */
package com.solrovex.excluslive.model.live;

public class LiveLike extends LiveData {

}
