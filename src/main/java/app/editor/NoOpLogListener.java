package app.editor;

/**
 * Discards all log messages.
 */
public class NoOpLogListener implements c.d.a.m_2 {
  public final EditorClickListener owner;

  public NoOpLogListener(EditorClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void a(c.d.a.l_2 message) {
  }
}
