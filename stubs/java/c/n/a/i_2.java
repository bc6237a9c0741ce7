// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.i_2 in
// the app: the effect VideoEditingActivity previews for "sepia". It has no parameters: which effect
// was chosen is all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps;
// ffmpeg makes the real output.
package c.n.a;

public class i_2 implements Effect {

    public i_2() {
    }
}
