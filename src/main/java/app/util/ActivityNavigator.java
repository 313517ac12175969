/*
 * Starts activities and applies one of a fixed set of enter and exit animation pairs, chosen by an
 * integer code. startActivityWithAnim builds an explicit Intent and hands it to
 * startIntentWithAnim. That method starts the Intent, optionally finishes the caller, then calls
 * overrideTransition.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import com.dalvora.widget.R;

public class ActivityNavigator {
	public static void startActivityWithAnim(Activity activity,Class<? extends Activity> clazz,int animType,boolean closeActivity){
		// A null class here, or a null activity below, makes the call return without doing
		// anything.
		if(clazz == null){ return; }

		Intent intent = new Intent();
		intent.setClass(activity, clazz);

		startIntentWithAnim(activity,intent,animType,closeActivity);
	}

	public static void startIntentWithAnim(Activity activity,Intent intent,int animType,boolean closeActivity){
		if(activity == null){ return; }

		activity.startActivity(intent);
		if (closeActivity) {
			activity.finish();
		}
		// The transition is overridden after startActivity and finish so it applies to the switch
		// they just began.
		overrideTransition(activity,animType);
	}

	/**
	 * activity must not be null here. Codes 0 to 6 pick specific pairs, -1 skips the override, and
	 * any other value uses the magnify and fade pair.
	 */
	public static void overrideTransition(Activity activity,int animType){
		if (animType == 0) {
			// 从右往左滑动
			activity.overridePendingTransition(R.anim.base_actoac_slide_in_right, R.anim.base_actoac_slide_out_left);
		} else if (animType == 1) {
			// 从左往右滑动
			activity.overridePendingTransition(R.anim.base_actoac_slide_in_left, R.anim.base_actoac_slide_out_right);
		}else if(animType == 2){
			activity.overridePendingTransition(R.anim.base_actoac_easein, R.anim.base_actoac_easeout);
		}else if(animType == 3){
			activity.overridePendingTransition(R.anim.base_actoac_slide_bottom_to_top, R.anim.base_actoac_slide_none_medium_time);
		}else if(animType == 4){
			activity.overridePendingTransition(R.anim.base_actoac_slide_none_medium_time, R.anim.base_actoac_slide_top_to_bottom);
		}else if(animType == 5){
			activity.overridePendingTransition(R.anim.base_actoac_popup_scale_in, R.anim.base_actoac_slide_none);
		}else if(animType == 6){
			activity.overridePendingTransition(R.anim.base_actoac_slide_none, R.anim.base_actoac_popup_scale_out);
		}else if(animType == -1){
			// 不要动画
		}else{
			activity.overridePendingTransition(R.anim.base_actoac_magnify_fade_in, R.anim.base_actoac_fade_out);
		}
	}
}
