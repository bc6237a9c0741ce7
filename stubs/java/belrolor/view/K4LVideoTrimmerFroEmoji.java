// Stand-in for the editor's fork of k4l-video-trimmer's K4LVideoTrimmer view (not served; renamed
// belrolor.view.K4LVideoTrimmerFroEmoji in the app): shows the video with a two-thumb range bar and
// keeps the chosen range in startPosition/endPosition (ms), which VideoEditingActivity reads when
// it exports; controlView is the tap-to-play layer over the video. See VideoTrimmerBase.
package belrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class K4LVideoTrimmerFroEmoji extends VideoTrimmerBase {

    public View controlView;
    public int startPosition;
    public int endPosition;

    public K4LVideoTrimmerFroEmoji(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmerFroEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView = playView;
    }

    @Override
    int getRangeStart() {
        return startPosition;
    }

    @Override
    int getRangeEnd() {
        return endPosition;
    }

    @Override
    void setRange(int startMs, int endMs) {
        this.startPosition = startMs;
        this.endPosition = endMs;
    }
}
