package com.dalvora.widget.s_comview;

import android.widget.PopupWindow;

/**
 * The popup window the screens build by hand: content, size, focus, background and animation
 * are all set through the PopupWindow setters before it is shown.
 */
public class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow() {
        super();
    }
}
