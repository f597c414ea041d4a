package jalvomex.rainyphotovideomaker.customdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid whose item can be dragged onto another cell after a long press. The grid only reports
 * the move; the listener reorders the data, and the grid redraws from its adapter.
 */
public class DynamicGridView extends GridView {
    private DragCallback dragListener;
    private boolean editMode;
    private boolean dragStarted;
    /**
     * INVALID_POSITION whenever no drag is running.
     */
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(DragCallback listener) {
        dragListener = listener;
    }

    /**
     * position is the cell of the pressed item. dragStarted is reset so that onDragStarted is
     * reported once, on the first move into another cell.
     */
    public void startEditMode(int position) {
        editMode = true;
        dragStarted = false;
        dragPosition = position;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) event.getX(), (int) event.getY());
                    // Only a move into a different, existing cell counts. Staying in the same cell
                    // or over a gap reports nothing.
                    if (position != INVALID_POSITION && position != dragPosition) {
                        int from = dragPosition;
                        dragPosition = position;
                        if (!dragStarted) {
                            dragStarted = true;
                            // The listener must be set before edit mode starts, since it is called
                            // here without a check.
                            dragListener.onDragStarted(from);
                        }
                        // from is the cell the item held before this move, so the listener always
                        // gets the item's current index. A fast move can skip over cells.
                        dragListener.onPositionChanged(from, position);
                        // The listener may have left edit mode already; the views are rebuilt
                        // either way so they show its new order.
                        invalidateViews();
                    }
                    // Moves in edit mode are consumed, so the grid doesn't scroll while an item is
                    // dragged.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel ends the drag, and the event still goes on to the grid's own
                    // handling.
                    stopEditMode();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DragCallback {
        void onDragStarted(int position);

        void onPositionChanged(int oldPosition, int newPosition);
    }
}
