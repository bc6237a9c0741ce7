package app.editor;

import belrolor.videomaker.TestActivityRangeseek;

/**
 * Stores the latest result before updating, so the update reads the newest values.
 */
public class StatisticsListener implements c.d.a.x {
  public final EditorClickListener owner;

  public StatisticsListener(EditorClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void a(c.d.a.w result) {
    owner.activity.encodeProgress = result;
    owner.activity.updateEncodingProgress();
  }
}
