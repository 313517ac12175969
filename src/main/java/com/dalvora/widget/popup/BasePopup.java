/*
 * Base for popups shown in a Dialog anchored to the bottom of the screen. The constructor reads
 * the screen width and builds the dialog around an empty FrameLayout container as wide as the
 * screen. show builds content lazily: the first call runs onBeforeShow, createView, setContent and
 * onContentReady, and later calls just show the same dialog again. onAfterShow runs on every show.
 * Back key-downs and dialog dismissals both route to the subclass's onClose.
 */
package com.dalvora.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import app.util.DisplayUtils;

/**
 * 基础弹出框
 * 
 */
public abstract class BasePopup<V extends android.view.View> 
implements 
	OnKeyListener,
	OnDismissListener
{

	protected void onContentReady(V contentView)
	{
		
	}
	/**
	 * 创建界面
	 * @return View
	 */
	protected abstract V createView();

	/**
	 * 弹出前
	 */
	protected void onBeforeShow()
	{
		
	}

	/**
	 * 弹出后
	 */
	protected void onAfterShow()
	{
		
	}

	/**
	 * 关闭
	 */
	public abstract void onClose();

	@Override
	public void onDismiss(DialogInterface dialog)
	{
    	// Any dismissal, including a cancel by touching outside or pressing back, reaches onClose
    	// here.
    	onClose();
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
            // The result of onBackPressed is ignored and false is returned, so the dialog's own
            // back handling still runs and cancels it.
            onBackPressed();
		}
		
		return false;
	}

	/**
	 * 返回事件，关闭弹出框
	 * 
	 * @return 始终返回false
	 */
	public boolean onBackPressed()
	{
		onClose();
		return false;
	}

	protected Activity activity;
	/**
	 * Set once the content has been created and never reset, so createView runs at most once per
	 * instance.
	 */
	private boolean shown = false;
	protected int screenWidth;
	private Dialog dialog;
	private FrameLayout container;

	public BasePopup(Activity activity)
	{
		this.activity = activity;
		DisplayMetrics dm = DisplayUtils.getDisplayMetrics(activity);
		screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		setupDialog();
	}

	@SuppressWarnings("deprecation")
	private void setupDialog()
	{
		container = new FrameLayout(activity);
		container.setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		container.setFocusable(true);
		container.setFocusableInTouchMode(true);
		dialog = new Dialog(activity);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(this);
		dialog.setOnDismissListener(this);
		Window window = dialog.getWindow();
		if (window != null)
		{
			window.setGravity(Gravity.BOTTOM);
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// requestFeature has to come before setContentView, or the framework throws.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setContentView(container);
		}
		// The container starts as wide as the screen, with a wrapped height.
		setLayoutSize(screenWidth, LayoutParams.WRAP_CONTENT);
	}

	public void setContent(View view)
	{
		// Only one content view is held; any earlier one is removed.
		container.removeAllViews();
		container.addView(view);
	}

	protected final void dismiss()
	{
		dialog.dismiss();
	}

	public ViewGroup getContainer()
	{
		return container;
	}

	public final void show()
	{
		if (shown)
		{
			dialog.show();
			onAfterShow();
			return;
		}
		onBeforeShow();
		V content = createView();
		setContent(content);
		onContentReady(content);
		shown = true;
		dialog.show();
		onAfterShow();
	}

	/**
	 * MATCH_PARENT for the width becomes screenWidth, and 0 means the default for that dimension.
	 * For example, on a 1080 px wide screen setLayoutSize(0, 0) gives 1080 by WRAP_CONTENT, and
	 * setLayoutSize(300, 0) gives 300 by WRAP_CONTENT. A height of MATCH_PARENT passes through
	 * unchanged.
	 */
	public void setLayoutSize(int width, int height)
	{
		if (width == LayoutParams.MATCH_PARENT)
		{
			width = screenWidth;
		}
		// 0 表示使用默认值：宽度为屏幕宽度，高度为WRAP_CONTENT
		if (width == 0 && height == 0)
		{
			width = screenWidth;
			height = LayoutParams.WRAP_CONTENT;
		}
		else if (width == 0)
		{
			width = screenWidth;
		}
		else if (height == 0)
		{
			height = LayoutParams.WRAP_CONTENT;
		}
		LayoutParams params = container.getLayoutParams();
		// Creates params when the container has none; otherwise edits the existing object in place
		// and sets it back so a new layout pass is requested.
		if (params == null)
		{
			params = new LayoutParams(width, height);
		}
		else
		{
			params.width = width;
			params.height = height;
		}
		container.setLayoutParams(params);
	}

}
