// Stand-in (not served) for the effect type of VidEffects (com.sherazkhilji.videffects) that its
// VideoSurfaceView takes (the library's ShaderInterface); the effects are the classes in
// com.sherazkhilji.videffects. In the library an effect supplies a shader for the live preview;
// here an effect only records what was chosen (the exported video is made by ffmpeg).
package com.sherazkhilji.videffects.interfaces;

public interface ShaderInterface {
}
