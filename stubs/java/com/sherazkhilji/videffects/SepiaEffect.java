// Stand-in for VidEffects' SepiaEffect (com.sherazkhilji.videffects, not served):
// VideoEditingActivity previews it for "sepia". It has no parameters: which effect was chosen is
// all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the
// real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class SepiaEffect implements ShaderInterface {

    public SepiaEffect() {
    }
}
