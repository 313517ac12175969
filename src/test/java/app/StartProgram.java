package app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;



import androidx.viewpager.widget.ViewPager;

import com.raldazo.sheng.model.ui_welcome.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric (the host): the Application as the manifest names it, the permissions
 * granted, Bluetooth and location on, the launcher activity started and the main looper run. Each screen the
 * app opens is started from the intent it sent, as the system would, and printed with its visible texts; a PNG of
 * each goes to target/screens/. Typed input follows the -D properties below, then the guide is paged through.
 * Run it with `mvn -B -q test -Dtest=StartProgram`; add -Dmesh.name=.. and
 * -Dmesh.password=.. to type them into the login form as a user would.
 * The class name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() {
        Host.prepare(true);
        if (System.getProperty("mesh.name") != null) {
            Host.installLights(System.getProperty("mesh.name"), System.getProperty("mesh.password", ""));
        }
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.run(1100);
        Host.answerPermissions(activity, true);
        int n = 0;
        while (activity != null && n < 8) {
            Host.run(activity.getClass().getSimpleName().equals("MainActivity") ? 8000 : 2000);
            show(activity, n++);
            if (activity.getClass().getSimpleName().equals("LoginActivity") && System.getProperty("mesh.name") != null) {
                type(activity, "id_et_normal_name", System.getProperty("mesh.name"));
                type(activity, "id_et_normal_password", System.getProperty("mesh.password", ""));
                activity.findViewById(Host.id(activity, "id_bt_normal_login")).performClick();
                Host.run(1000);
            } else if (activity.getClass().getSimpleName().equals("GuiActivity") && System.getProperty("mesh.name") != null) {
                // The user pages to the guide's last page and taps its button.
                ViewPager pager = activity.findViewById(Host.id(activity, "id_vp_gui"));
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page);
                    Host.run(300);
                }
                show(activity, n++);
                activity.findViewById(Host.id(activity, "id_bt_turn")).performClick();
                Host.run(500);
            }
            activity = Host.next(activity);
        }
    }

    private static void type(Activity a, String idName, String text) {
        EditText edit = a.findViewById(Host.id(a, idName));
        edit.setText(text);
        System.out.println("    typed '" + text + "' into " + idName);
    }

    private static void show(Activity a, int n) {
        System.out.println("=== Screen: " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
        View root = a.getWindow().getDecorView();
        print(root, "    ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + n + "-" + a.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + file);
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(indent + (v instanceof EditText ? "[" + text + "]" : text));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent);
            }
        }
    }
}
