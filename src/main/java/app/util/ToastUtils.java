/*
 * Shows short toasts through one shared Toast so new messages replace the text on screen instead
 * of stacking. init must be called first to supply the application context.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    protected static Toast toast;
    private static Context appContext;
    private static long lastShownAt;

    public static void init(Context context){
        appContext = context.getApplicationContext();
    }
    private static long nowTime;
    private static String lastMessage;

    public static void show(String message) {
        if (toast == null) {
            toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
            toast.show();
            lastShownAt = System.currentTimeMillis();
        } else {

            nowTime = System.currentTimeMillis();

            // A repeated message is shown again without resetting its text; a new one updates the
            // text and is remembered.
            if (message.equals(lastMessage)) {

                if (nowTime - lastShownAt > 0) {
                    toast.show();
                }

            } else {
                lastMessage = message;
                toast.setText(message);
                toast.show();
            }
        }

        lastShownAt = nowTime;
    }
}
