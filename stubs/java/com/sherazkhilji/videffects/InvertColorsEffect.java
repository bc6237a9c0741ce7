// Stand-in for VidEffects' InvertColorsEffect (com.sherazkhilji.videffects, not served):
// VideoEditingActivity previews it for "negative". It has no parameters: which effect was chosen is
// all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the
// real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class InvertColorsEffect implements ShaderInterface {

    public InvertColorsEffect() {
    }
}
