package k.b.callbacks;

import belrolor.view.RangeSeekBarView;

/**
 * Every callback passes the same three values: the view, whoMoved (the thumb) and percent (its
 * position).
 */
public interface RangeSeekListener {
    void onStartTouch(RangeSeekBarView rangeSeekBarView, int whoMoved, float percent);

    void onRangeChanged(RangeSeekBarView rangeSeekBarView, int whoMoved, float percent);

    void onStopTouch(RangeSeekBarView rangeSeekBarView, int whoMoved, float percent);

    void onRangeReset(RangeSeekBarView rangeSeekBarView, int whoMoved, float percent);
}
