package app;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up drawables by their resource name, as stored in Group.icon, Scene.icon and Light.icon.
 */
public class IconUtils {

    /**
     * Returns the drawable id for name, or 0 when the app has no drawable of that name.
     */
    public static int getIconRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
     */
    public static Drawable loadIcon(Context context, String name) {
        return context.getResources().getDrawable(getIconRes(context, name));
    }
}
