/*
 * Turns one- and two-finger touches into the activity's overlay matrix and applies it to the video
 * view. Each gesture snapshots the overlay into the touch matrix, and every move rebuilds from
 * that snapshot: one finger translates by its offset from the down point, and two fingers scale
 * around their midpoint by the ratio of the current to the starting distance. All gesture state
 * lives in the activity and is reached through its static accessors.
 */
package app.listeners;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import belrolor.videomaker.newscreen.PicstunActivity;

/**
 * Moves and scales the video view by touch.
 */
public class PicstunTouchListener implements View.OnTouchListener {

    public final PicstunActivity activity;

    public PicstunTouchListener(PicstunActivity activity) {
        this.activity = activity;
    }

    // touch modes: 0 none, 1 drag, 2 zoom
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits, so a second finger's down and up arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                PicstunActivity.getTouchMatrix(activity).set(PicstunActivity.getOverlayMatrix(activity));

                // The first touch point goes into the midpoint holder, which drag mode uses as the
                // start position.
                PicstunActivity.getMidPoint(activity).set(event.getX(), event.getY());

                PicstunActivity.setTouchMode(activity, 1);

                PicstunActivity.setLastEvent(activity, null);

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom mode starts only when the fingers begin more than 10 apart; otherwise the
                // mode stays as it was, usually drag.
                PicstunActivity.setStartDistance(activity, PicstunActivity.runComputePinchDistance(activity, event));

                if (PicstunActivity.getStartDistance(activity) > 10f) {
                    PicstunActivity.getTouchMatrix(activity).set(PicstunActivity.getOverlayMatrix(activity));

                    PicstunActivity.runComputeMidPoint(activity, PicstunActivity.getMidPoint(activity), event);

                    PicstunActivity.setTouchMode(activity, 2);
                }

                // The four slots hold pointer 0 and 1 coordinates as x0, x1, y0, y1, and the
                // starting rotation angle is recorded next to them.
                PicstunActivity.setLastEvent(activity, new float[4]);

                PicstunActivity.getLastEvent(activity)[0] = event.getX(0);

                PicstunActivity.getLastEvent(activity)[1] = event.getX(1);

                PicstunActivity.getLastEvent(activity)[2] = event.getY(0);

                PicstunActivity.getLastEvent(activity)[3] = event.getY(1);

                PicstunActivity.setRotationAngle(activity, PicstunActivity.runComputeRotationAngle(activity, event));

                break;


            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends both gestures; a finger left down does nothing on move
                // until a new ACTION_DOWN.
                PicstunActivity.setTouchMode(activity, 0);

                PicstunActivity.setLastEvent(activity, null);

                break;

            case MotionEvent.ACTION_MOVE:
                if (PicstunActivity.getTouchMode(activity) == 1) {
                    // Example: down at (100, 200) and a move to (130, 180) restores the snapshot
                    // and shifts it by (30, -20).
                    PicstunActivity.getOverlayMatrix(activity).set(PicstunActivity.getTouchMatrix(activity));

                    float deltaX = event.getX() - PicstunActivity.getMidPoint(activity).x;

                    float deltaY = event.getY() - PicstunActivity.getMidPoint(activity).y;

                    PicstunActivity.getOverlayMatrix(activity).postTranslate(deltaX, deltaY);

                } else if (PicstunActivity.getTouchMode(activity) == 2) {
                    float currentDistance = PicstunActivity.runComputePinchDistance(activity, event);

                    if (currentDistance > 10f) {
                        PicstunActivity.getOverlayMatrix(activity).set(PicstunActivity.getTouchMatrix(activity));

                        // Scale is capped at 1.5 but not from below; with a start of 200, a
                        // distance of 100 gives 0.5, and 400 gives 2, which becomes 1.5.
                        float scale = currentDistance / PicstunActivity.getStartDistance(activity);

                        scale = (scale > 1.5f) ? 1.5f : scale;

                        PicstunActivity.getOverlayMatrix(activity).postScale(scale, scale,
                                PicstunActivity.getMidPoint(activity).x,
                                PicstunActivity.getMidPoint(activity).y);
                    }

                    // Because && binds tighter than ||, this branch runs for two pointers with a
                    // saved last event, or for any move with three pointers.
                    if (PicstunActivity.getLastEvent(activity) != null && event.getPointerCount() == 2 ||
                            event.getPointerCount() == 3) {
                        PicstunActivity.setNewRotation(activity, PicstunActivity.runComputeRotationAngle(activity, event));

                        float deltaAngle = PicstunActivity.getNewRotation(activity) - PicstunActivity.getRotationAngle(activity);

                        float data[] = new float[9];

                        PicstunActivity.getOverlayMatrix(activity).getValues(data);

                        float translateX = data[Matrix.MTRANS_X];

                        float translateY = data[Matrix.MTRANS_Y];

                        float deltaScaleX = data[Matrix.MSCALE_X];

                        int mViewCenterX = v.getWidth() / 2;

                        int mViewCenterY = v.getHeight() / 2;
                    }
                }
        }

        // The matrix is applied after every action, and returning true keeps the gesture's later
        // events coming to this listener.
        PicstunActivity.getVideoView(activity).setTransform(PicstunActivity.getOverlayMatrix(activity));

        return true;
    }

}
