package app.editor;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.TestActivityRangeseek;

/**
 * Stores the latest statistics before updating, so the update reads the newest values.
 */
public class StatisticsListener implements StatisticsCallback {
  public final EditorClickListener owner;

  public StatisticsListener(EditorClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void apply(Statistics statistics) {
    owner.activity.statistics = statistics;
    owner.activity.updateEncodingProgress();
  }
}
