// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.k_2 in
// the app: vignette, previewed for "vignette" (VideoEditingActivity passes 1.0). It does not keep
// its parameters: which effect was chosen is all the preview view
// (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the real output.
package c.n.a;

public class k_2 implements Effect {

    public k_2(float vignette) {
    }
}
