// Stand-in for VidEffects' CrossProcessEffect (com.sherazkhilji.videffects, not served):
// VideoEditingActivity previews it for "colorswing". It has no parameters: which effect was chosen
// is all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes
// the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class CrossProcessEffect implements ShaderInterface {

    public CrossProcessEffect() {
    }
}
