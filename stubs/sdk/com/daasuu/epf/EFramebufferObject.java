// Stand-in for ExoPlayerFilter's EFramebufferObject (the library is not served to this build).
package com.daasuu.epf;

public class EFramebufferObject {
}
