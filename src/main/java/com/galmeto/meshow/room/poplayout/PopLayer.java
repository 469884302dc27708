package com.galmeto.meshow.room.poplayout;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galmeto.meshow.room.mode.ExitCallback;

/**
 * A layer over a screen's root view that shows one content view at a time (a buy panel, a menu),
 * at the bottom unless another gravity is set.
 */
public class PopLayer {
    private View parent;

    private PopupWindow window;

    private int gravity = Gravity.BOTTOM;

    /** The view shown now, or last shown. */
    public View content;

    /** Told when the layer closes. */
    public PopupWindow.OnDismissListener dismissListener;

    /** Told of the outcome of what the layer shows; callers clear it before a show. */
    public ExitCallback callback;

    public PopLayer(View parent) {
        this.parent = parent;
    }

    public void setContent(View content) {
        dismiss();
        this.content = content;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        if (content == null || isShowing()) {
            return;
        }
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(dismissListener);
        window.showAtLocation(parent, gravity, 0, 0);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            window.setOnDismissListener(dismissListener);
            window.dismiss();
        }
        window = null;
    }
}
