// Stand-in for k4l-video-trimmer's K4LVideoTrimmer view (not served; renamed belrolor.view in the
// app): shows the video with a two-thumb range bar and keeps the chosen range in startMs/endMs
// (ms), which TestActivityRangeseek's tools read when saving. See VideoTrimmerBase.
package belrolor.view;

import android.content.Context;
import android.util.AttributeSet;

public class K4LVideoTrimmer extends VideoTrimmerBase {

    public int startMs;
    public int endMs;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int getRangeStart() {
        return startMs;
    }

    @Override
    int getRangeEnd() {
        return endMs;
    }

    @Override
    void setRange(int startMs, int endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
