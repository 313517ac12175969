/*
 * Builds a selector that shows one drawable when focused, selected or pressed and another
 * otherwise.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorDrawables {

    /**
     * The first matching state set wins, so the three selected states must come before enabled.
     * The empty set comes last and catches every other state, including disabled.
     */
    public static StateListDrawable createStateList(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_focused}, selected);
        drawable.addState(new int[] {android.R.attr.state_selected}, selected);
        drawable.addState(new int[] {android.R.attr.state_pressed}, selected);
        drawable.addState(new int[] {android.R.attr.state_enabled}, normal);
        drawable.addState(new int[] {}, normal);
        return drawable;
    }
}
