/*
 * Builds a bottom confirm popup on top of BasePopup. createView stacks a header bar, an optional
 * divider, the subclass's body from createBodyView and an optional footer in a vertical
 * LinearLayout. Unless a header view is already held, the header is built as a RelativeLayout with
 * a cancel button on the left, a centered message and a confirm button on the right. Each button
 * calls onClose and then onCancel or onConfirm. The protected style fields are read only while the
 * view is built, so subclasses must set them before the first show.
 */
package com.dalvora.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtils;
import app.util.ResourceUtils;

/**
 * 底部确认框，取消按钮，中间messageview，确认按钮
 * 
 */
public abstract class BaseConfirmPopup<V extends android.view.View> extends BasePopup<View>
{
	protected boolean showDivider = true;
	protected int dividerColor = 0xff33b5e5;
	/**
	 * dividerHeight is used as raw pixels, while headerHeight and buttonPadding are in dp and go
	 * through DisplayUtils.dp2px.
	 */
	protected int dividerHeight = 1;

	protected int headerBackgroundColor = Color.WHITE;
	protected int headerHeight = 40;
	protected int buttonPadding = 15;
	protected boolean showCancel = true;

	/**
	 * An empty text leaves the TextView's text unset; the constructor replaces the cancel and
	 * confirm texts with the platform's cancel and OK strings.
	 */
	protected CharSequence cancelText = "";
	protected CharSequence confirmText = "";
	protected CharSequence messageText = "";

	/**
	 * cancelColor and confirmColor are each paired with buttonTextColor through
	 * ResourceUtils.stateColor to build the button text colors; messageColor is applied as is.
	 */
	protected int cancelColor = 0xff33b5e5;
	protected int confirmColor = 0xff33b5e5;
	protected int messageColor = Color.BLACK;
	protected int buttonTextColor = 0xff0288ce;

	/**
	 * A size of 0 keeps the TextView's default size; any other value goes to setTextSize, which
	 * reads it as sp.
	 */
	protected int cancelTextSize = 0;
	protected int confirmTextSize = 0;
	protected int messageTextSize = 0;

	protected int backgroundColor = Color.WHITE;

	/**
	 * Kept after its first creation, so later header builds reuse the same TextView.
	 */
	private View messageView;

	public BaseConfirmPopup(Activity activity)
	{
		super(activity);
		cancelText = activity.getString(android.R.string.cancel);
		confirmText = activity.getString(android.R.string.ok);
	}

	/**
	 * 创建中间内容区域
	 */
	protected abstract V createBodyView();

	/**
	 * Empty hook, called after onClose when the cancel button is clicked.
	 */
	protected void onCancel()
	{

	}

	protected abstract void onConfirm();

	/**
	 * This method is final so every subclass keeps the header, divider, body and footer order;
	 * BasePopup calls it only on the first show.
	 */
	@Override
	protected final View createView()
	{
		LinearLayout root = new LinearLayout(activity);
		root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		root.setBackgroundColor(backgroundColor);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(0, 0, 0, 0);
		root.setClipToPadding(false);

		View header = getHeaderView();
		if (header != null)
		{
			root.addView(header);
		}

		if (showDivider)
		{
			View divider = new View(activity);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
			divider.setLayoutParams(param);
			divider.setBackgroundColor(dividerColor);
			root.addView(divider);
		}

		View dialogView = createBodyView();
		// A height of 0 with weight 1 gives the body whatever vertical space the header, divider
		// and footer leave inside the root.
		root.addView(dialogView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		View footer = getFooterView();
		if (footer != null)
		{
			root.addView(footer);
		}

		return root;
	}

	/**
	 * Returns the held footer view or null, and a null footer is simply not added; subclasses can
	 * override this to supply one.
	 */
	protected View getFooterView()
	{
		View view = null;
		if (footerView != null)
		{
			view = footerView;
		}
		return view;
	}

	private View footerView;
	private TextView cancelButton;
	private TextView confirmButton;
	private View headerView;

	/**
	 * A held headerView takes priority. Otherwise a new header is built on each call, and its
	 * buttons are recorded in cancelButton and confirmButton.
	 */
	protected View getHeaderView()
	{
		View view = null;
		if (headerView != null)
		{
			view = headerView;
		}
		else
		{
			RelativeLayout header = new RelativeLayout(activity);
			// headerHeight is in dp and is converted to pixels for the fixed header height.
			int height = DisplayUtils.dp2px(activity, headerHeight);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			header.setLayoutParams(param);
			header.setBackgroundColor(headerBackgroundColor);
			header.setGravity(Gravity.CENTER_VERTICAL);

			// add cancel button
			TextView cancel = new TextView(activity);
			cancelButton = cancel;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// GONE rather than INVISIBLE, so a hidden cancel button takes no space; the message
			// still centers on the parent.
			cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			cancel.setLayoutParams(p);
			cancel.setBackgroundColor(Color.TRANSPARENT);
			cancel.setGravity(Gravity.CENTER);
			int px = DisplayUtils.dp2px(activity, buttonPadding);
			cancel.setPadding(px, 0, px, 0);
			if (!TextUtils.isEmpty(cancelText))
			{
				cancel.setText(cancelText);
			}
			cancel.setTextColor(ResourceUtils.stateColor(cancelColor, buttonTextColor));
			if (cancelTextSize != 0)
			{
				cancel.setTextSize(cancelTextSize);
			}
			cancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// onClose runs before the subclass hook, so the popup's own close handling
					// happens first.
					onClose();
					onCancel();
				}
			});
			header.addView(cancel);

			// add message view
			if (messageView == null)
			{
				TextView message = new TextView(activity);
				RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				p2.leftMargin = p2.rightMargin = DisplayUtils.dp2px(activity, buttonPadding);
				p2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				p2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				message.setLayoutParams(p2);
				message.setGravity(Gravity.CENTER);
				if (!TextUtils.isEmpty(messageText))
				{
					message.setText(messageText);
				}
				message.setTextColor(messageColor);
				if (messageTextSize != 0)
				{
					message.setTextSize(messageTextSize);
				}

				messageView = message;
			}
			// The message view is added even when it was created by an earlier call.
			header.addView(messageView);

			// add confirm button
			TextView confirm = new TextView(activity);
			confirmButton = confirm;
			RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			p3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			confirm.setLayoutParams(p3);
			confirm.setBackgroundColor(Color.TRANSPARENT);
			confirm.setGravity(Gravity.CENTER);
			// Reuses px from the cancel button, so both buttons get the same horizontal padding.
			confirm.setPadding(px, 0, px, 0);
			if (!TextUtils.isEmpty(confirmText))
			{
				confirm.setText(confirmText);
			}
			confirm.setTextColor(ResourceUtils.stateColor(confirmColor, buttonTextColor));
			if (confirmTextSize != 0)
			{
				confirm.setTextSize(confirmTextSize);
			}
			confirm.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					onClose();
					onConfirm();
				}
			});
			header.addView(confirm);
			view = header;
		}

		return view;
	}
}
