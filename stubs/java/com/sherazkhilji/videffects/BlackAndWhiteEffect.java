// Stand-in for VidEffects' BlackAndWhiteEffect (com.sherazkhilji.videffects, not served):
// VideoEditingActivity previews it for "blacknwhite" and "original", and when the effects tab
// opens. It has no parameters: choosing it is all the preview view (VideoSurfaceView) keeps; ffmpeg
// makes the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class BlackAndWhiteEffect implements ShaderInterface {

    public BlackAndWhiteEffect() {
    }
}
