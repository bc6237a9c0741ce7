// Stand-in (not served) for the effect type of VidEffects (com.sherazkhilji.videffects) that its
// VideoSurfaceView takes; the effects themselves are c.n.a.a_2 ... k_2 in the app. In the library
// an effect supplies a shader for the live preview; here an effect only records what was chosen
// (the exported video is made by ffmpeg).
package c.n.a;

public interface Effect {
}
