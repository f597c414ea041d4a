package jalvomex.rainyphotovideomaker.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jalvomex.rainyphotovideomaker.R;

/**
 * An image sticker the user drags. Touching it hides the other stickers' controls and shows its
 * own: a frame around the image and a remove icon on its top-right corner.
 * It is a FrameLayout, not an ImageView: the editor's hide loops set every ImageView they find to
 * GONE, which must not happen to a sticker.
 */
public class StickerView extends FrameLayout {
    private StickerControls.HideControlsListener hideControlsListener;
    private ImageView imageView;
    private ImageView removeView;
    private GradientDrawable frame = new GradientDrawable();
    private float lastX;
    private float lastY;

    public StickerView(Context context, StickerControls.HideControlsListener hideControlsListener) {
        super(context);
        this.hideControlsListener = hideControlsListener;
        // The editor adds it without layout params; a FrameLayout would then stretch it over the
        // whole layer.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A 24 dp icon: at density 3.0 it is 72 px, and the frame stroke is 72 / 12 = 6 px.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        frame.setStroke(iconSize / 12, Color.WHITE);

        imageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half an icon of room on each side, so the icon can sit on the image's corner.
        imageParams.setMargins(iconSize / 2, iconSize / 2, iconSize / 2, iconSize / 2);
        addView(imageView, imageParams);

        removeView = new ImageView(context);
        removeView.setImageResource(R.drawable.remove);
        // Top-right of the sticker's bounds. Because of the image margins, the icon's center sits
        // on the image's corner.
        addView(removeView, new LayoutParams(iconSize, iconSize, Gravity.TOP | Gravity.RIGHT));
        // Taking the sticker out of its parent is the only effect of a tap on the icon.
        removeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        // A new sticker starts with its controls showing.
        setControlItemsHidden(false);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        imageView.setBackground(hidden ? null : frame);
        // INVISIBLE keeps the icon's space, so hiding the controls neither resizes nor shifts the
        // sticker.
        removeView.setVisibility(hidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // All controls are hidden first, then this sticker's are shown again. In the
                // reverse order, this sticker could end up hidden too.
                hideControlsListener.hideControls();
                setControlItemsHidden(false);
                // Raw coordinates, because the sticker itself moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Every touch is consumed, so the sticker keeps getting moves. Taps on the remove icon
        // reach its own click listener first.
        return true;
    }
}
