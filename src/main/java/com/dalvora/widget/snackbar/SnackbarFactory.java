/*
 * Creates short-duration Material Snackbars with a custom background color and message text color.
 * makeSnackbar builds one and passes it to setColors, which can also recolor any existing
 * Snackbar. The returned Snackbar is not shown; the caller calls show().
 */
package com.dalvora.widget.snackbar;

import android.view.View;
import android.widget.TextView;

import com.dalvora.widget.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarFactory {
	
	public static Snackbar makeSnackbar(View view, String msg, int viewBackgroundColor, int textColor) {
		Snackbar snackBar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
		SnackbarFactory.setColors(snackBar, viewBackgroundColor, textColor);
		return snackBar;
	}
	
	public static void setColors(Snackbar snackBar, int viewBackgroundColor, int textColor) {
		View sbView = snackBar.getView();
		if(sbView != null){
			sbView.setBackgroundColor(viewBackgroundColor);
			
			// Looks up the message TextView inside the Snackbar's view by id, so that only the
			// text color changes.
			TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
			textView.setTextColor(textColor);
		}
	}

}
