/*
 * Shows a full-window loading indicator as a dialog. The constructor inflates a layout with a
 * progress bar, success and error icons and a message, and the show methods switch which of these
 * is visible. showError, showSuccess and showSuccessMessage each swap the spinner for an icon and
 * call dismissDelayed. dismissDelayed waits half a second off the UI thread, dismisses, and then
 * resets to the loading state, so the same instance can be shown again. A LoadingCallback set
 * through setOnDialogDismiss is told of dismissals and back-key presses.
 */
package com.dalvora.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvora.widget.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {
	private View contentView;
	private TextView messageView;
	private ImageView successView;
	private ImageView errorView;
	private ProgressBar progressBar;
	private LoadingCallback listener;

	public LoadingDialog(Context context) {
		super(context, R.style.base_dialog_loading);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
		contentView = getLayoutInflater().inflate(R.layout.base_dialog_loadinghud, null);
		messageView = (TextView) contentView.findViewById(R.id.id_tv_loadinghud_message);
		successView = (ImageView) contentView.findViewById(R.id.id_iv_loadinghud_success);
		errorView = (ImageView) contentView.findViewById(R.id.id_iv_loadinghud_error);
		progressBar = (ProgressBar) contentView.findViewById(R.id.id_pbar_loadinghud);
		setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The dialog listens to its own dismissals; a later setOnDismissListener call from outside
		// would replace this and stop the LoadingCallback from receiving onDismissed.
		super.setOnDismissListener(this);
	}

	public void showError(String message) {
		showErrorIcon();
		// A null message clears any earlier text instead of leaving it in place.
		if (message != null) {
			messageView.setText(message);
		}
		else {
			messageView.setText("");
		}
		dismissDelayed();
	}

	public void showSuccess() {
		messageView.setText(R.string.success);
		showSuccessIcon();
		dismissDelayed();
	}
	
	public void setMessage(String message){
		messageView.setText(message);
	}

	/**
	 * The icons are only made visible here and in showSuccessIcon; showLoading hides them again
	 * after every delayed dismiss.
	 */
	protected void showErrorIcon() {
		progressBar.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	protected void showSuccessIcon() {
		progressBar.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The listener is null when no callback was set.
		if (listener != null) {
			listener.onDismissed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down sends a cancel notice; default handling is kept, so back
		// still cancels the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
			listener.onCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void setOnDialogDismiss(LoadingCallback listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Resets to the spinner-only state with the loading text.
	 */
	protected void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		successView.setVisibility(View.GONE);
		messageView.setText(getContext().getText(R.string.loading));
	}

	public void showSuccessMessage(String message) {
		showSuccessIcon();
		if (message != null) {
			messageView.setText(message);
		}
		else {
			messageView.setText("");
		}
		dismissDelayed();
	}

	/**
	 * The sleep runs on a background thread and onPostExecute on the UI thread, so dismiss and the
	 * view changes happen on the thread that owns the views. Calling this several times starts
	 * several tasks, each of which dismisses and resets once its own wait ends.
	 */
	protected void dismissDelayed() {
		new AsyncTask<String, Integer, Long>() {
			@Override
			protected Long doInBackground(String... params) {
				try {
					Thread.sleep(500L);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				dismiss();
				// Resetting after dismiss means the next show() starts from the spinner, not from
				// the last icon.
				showLoading();
			}
		}.execute();
	}

	/**
	 * onDismissed fires on any dismissal; onCancel fires on a back key-down, before the default
	 * handling cancels the dialog.
	 */
	public interface LoadingCallback {
		void onDismissed();
		void onCancel();
	}

}
