// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.b_2 in
// the app: brightness, previewed for "bright" (VideoEditingActivity passes 2.0). It does not keep
// its parameters: which effect was chosen is all the preview view
// (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the real output.
package c.n.a;

public class b_2 implements Effect {

    public b_2(float brightness) {
    }
}
