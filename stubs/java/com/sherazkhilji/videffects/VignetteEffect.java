// Stand-in for VidEffects' VignetteEffect (com.sherazkhilji.videffects, not served): vignette,
// previewed for "vignette" (VideoEditingActivity passes 1.0). It does not keep its parameters:
// which effect was chosen is all the preview view
// (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class VignetteEffect implements ShaderInterface {

    public VignetteEffect(float vignette) {
    }
}
