package k.b.callbacks;

import belrolor.view.RangeSeekBarView;

/**
 * Every callback passes the same three values: the view, whoMoved and speedPercent.
 */
public interface RangeSeekListener {
    void onStartTouch(RangeSeekBarView rangeSeekBarView, int whoMoved, float speedPercent);

    void onRangeChanged(RangeSeekBarView rangeSeekBarView, int whoMoved, float speedPercent);

    void onStopTouch(RangeSeekBarView rangeSeekBarView, int whoMoved, float speedPercent);

    void onRangeReset(RangeSeekBarView rangeSeekBarView, int whoMoved, float speedPercent);
}
