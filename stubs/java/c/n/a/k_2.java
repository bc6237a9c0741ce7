// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.k_2 in
// the app: vignette, previewed for "vignette" (VideoEditingActivity passes 1.0). It keeps its
// parameters for the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView); ffmpeg makes
// the real output.
package c.n.a;

public class k_2 implements Effect {

    public final float vignette;

    public k_2(float vignette) {
        this.vignette = vignette;
    }
}
