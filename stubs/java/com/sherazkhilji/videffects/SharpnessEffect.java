// Stand-in for VidEffects' SharpnessEffect (com.sherazkhilji.videffects, not served): sharpness,
// previewed for "unsharp" (0.0) and "sharp" (1.0). It does not keep its parameters: which effect
// was chosen is all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps;
// ffmpeg makes the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class SharpnessEffect implements ShaderInterface {

    public SharpnessEffect(float sharpness) {
    }
}
