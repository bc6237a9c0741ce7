// Stand-in for VidEffects' ContrastEffect (com.sherazkhilji.videffects, not served): contrast,
// previewed for "contrast" (VideoEditingActivity passes 1.0). It does not keep its parameters:
// which effect was chosen is all the preview view
// (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class ContrastEffect implements ShaderInterface {

    public ContrastEffect(float contrast) {
    }
}
