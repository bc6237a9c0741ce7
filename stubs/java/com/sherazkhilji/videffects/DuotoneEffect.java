// Stand-in for VidEffects' DuotoneEffect (com.sherazkhilji.videffects, not served): a two-colour
// (duotone) effect, previewed for "blue" with blue and red. It does not keep its parameters: which
// effect was chosen is all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView)
// keeps; ffmpeg makes the real output.
package com.sherazkhilji.videffects;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class DuotoneEffect implements ShaderInterface {

    public DuotoneEffect(int firstColor, int secondColor) {
    }
}
