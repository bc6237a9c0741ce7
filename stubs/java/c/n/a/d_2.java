// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.d_2 in
// the app: the effect VideoEditingActivity previews for "colorswing". It has no parameters: which
// effect was chosen is all the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView)
// keeps; ffmpeg makes the real output.
package c.n.a;

public class d_2 implements Effect {

    public d_2() {
    }
}
