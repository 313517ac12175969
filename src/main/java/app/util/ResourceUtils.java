package app.util;

import android.content.res.ColorStateList;

public class ResourceUtils {

    /**
     * Text colours for a clickable view: pressed while touched, normal otherwise.
     */
    public static ColorStateList stateColor(int normal, int pressed) {
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_pressed},
                new int[] {}
        };
        int[] colors = new int[] {pressed, normal};
        return new ColorStateList(states, colors);
    }
}
