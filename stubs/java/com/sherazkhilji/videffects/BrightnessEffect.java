// Stand-in for VidEffects' BrightnessEffect (com.sherazkhilji.videffects, not served): brightness,
// previewed for "bright" (VideoEditingActivity passes 2.0). It does not keep its parameters: which
// effect was chosen is all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView)
// keeps; ffmpeg makes the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class BrightnessEffect implements ShaderInterface {

    public BrightnessEffect(float brightness) {
    }
}
