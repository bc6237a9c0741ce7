package app.listeners;

import belrolor.videomaker.newscreen.CategoryActivity;

/**
 * Finishes the activity.
 */
public class CategoryCloseListener implements c.a.a.l_2.j_2  {

    public final CategoryActivity activity;

    public CategoryCloseListener(CategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity whichever button was pressed; which is never checked.
     */
    @Override
    public void a(c.a.a.l_2 dialog, c.a.a.c_2 which) {
        activity.finish();
    }
}
