/*
 * Builds plain Dialogs from a layout resource. Both show overloads fill in the public static
 * defaults and hand off to createDialog. createDialog inflates the layout into a Dialog using the
 * library's dialog style, then sets the window animation, gravity and size. The returned dialog is
 * not yet displayed; the caller calls show() on it.
 */
package com.dalvora.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.dalvora.widget.R;

/**
 * Dialog工厂类;
 */

public class DialogFactory {

	/**
	 * These defaults are mutable statics, so changing one affects every later show call in the
	 * process.
	 */
	public static int DEFAULT_GRAVITY = Gravity.CENTER;
	public static int DEFAULT_WIDTH = LayoutParams.WRAP_CONTENT;
	public static int DEFAULT_HEIGHT = LayoutParams.WRAP_CONTENT;
	public static int DEFAULT_ANIM = R.style.base_dialog_buttom_and_center_anim;
	
	public static Dialog show(Context context, int layout){
		return createDialog(context, layout, DEFAULT_GRAVITY, DEFAULT_ANIM, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	public static Dialog show(Context context, int layout, int animStype){
		return createDialog(context, layout, DEFAULT_GRAVITY, animStype, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}
	
	public static Dialog createDialog(Context context, int layout, int gravity, int animStype, int width, int height)
	{
		Dialog dialog = new Dialog(context,R.style.base_dialog_test);
		View contentView = View.inflate(context, layout, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(animStype);
        window.setGravity(gravity);
        // Width and height are pixel sizes or LayoutParams constants such as WRAP_CONTENT.
        window.setLayout(width, height);
        
        return dialog;
	}
	
}// end class
