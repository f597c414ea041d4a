/*
 * Drags the view it is attached to: each move shifts the view by the finger's change in screen
 * position since the previous event.
 */
package jalvomex.rainyphotovideomaker.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view along with the finger.
 */
public class TouchDragListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because event coordinates relative to the view
                // shift as the view moves, which would corrupt the delta.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(view.getX() + event.getRawX() - lastX);
                view.setY(view.getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Returning true consumes the down event, which is needed for the moves that follow to
        // reach this listener.
        return true;
    }
}
