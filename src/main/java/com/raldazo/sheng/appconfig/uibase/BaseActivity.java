/*
 * Base screen for the app's activities. onCreate installs a shared frame with a status-bar spacer,
 * a title bar and a content container, and it offers two hooks: initBeforeContent runs before that
 * frame is set, and initData runs once every field is ready. Subclass layouts passed to either
 * setContentView overload go into the container and are then bound with ButterKnife, and onDestroy
 * releases that binding. A main-thread Handler and one LoadingDialog back the loading helpers.
 * Each helper returns early while finishing, calls the dialog directly on the main thread and
 * posts the call from any other thread. onDestroy clears pending posts and dismisses a dialog that
 * is still showing.
 */
package com.raldazo.sheng.appconfig.uibase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.drawable.RoundRectDrawable;
import app.util.DisplayUtils;
import app.util.SelectorDrawables;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvora.widget.loading.LoadingDialog;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.snackbar.SnackbarFactory;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set by each setContentView call, and a later call replaces it, so onDestroy releases only
     * the last binding.
     */
    private Unbinder unbinder;
    protected FrameLayout contentLayout;
    protected ComTitleBar titleBar;
    protected LinearLayout wrapLayout;
    protected View statusView;
    protected LoadingDialog loadingDialog;
    protected Handler handler;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the base layout is set, which suits window requests that Android accepts
        // only before content is set.
        initBeforeContent();
        // Calls the superclass directly because this class's own setContentView overloads add into
        // contentLayout, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        FrameLayout layout = getWindow().getDecorView().findViewById(android.R.id.content);
        wrapLayout = findViewById(R.id.id_ll_base_wrap);
        statusView = findViewById(R.id.id_base_status);
        // Sizes the spacer to the system status bar height so the title bar sits below it.
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        int h = DisplayUtils.getStatusBarHeight(this);
        params.height = h;
        statusView.setLayoutParams(params);
        titleBar = findViewById(R.id.id_v_ctb_base_title);
        contentLayout = findViewById(R.id.id_fl_base_content);
        // Created on the main thread inside onCreate, so it posts to the main looper; the loading
        // helpers rely on this to move dialog calls off worker threads.
        handler = new Handler();
        loadingDialog = new LoadingDialog(this);
        // Forwards the dialog's dismiss and cancel events to the overridable hooks
        // onDialogDismissed and onDialogCancelled.
        loadingDialog.setOnDialogDismiss(new LoadingDialog.LoadingCallback() {
            @Override
            public void onDismissed() {
                onDialogDismissed();
            }

            @Override
            public void onCancel() {
                onDialogCancelled();
            }
        });

        // Called last, so subclasses find titleBar, contentLayout, handler and loadingDialog
        // already assigned.
        initData(savedInstanceState);
    }

    protected void initBeforeContent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending runnable, including posted dialog calls and the
            // delayed keyboard request, so none of them runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super.onKeyDown is not called; the key goes to onKeyBack, which subclasses
        // override.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onKeyBack() {
    }

    public void hideView(int viewId) {
        // INVISIBLE keeps the view's space in the layout; an id not found in this activity gives a
        // NullPointerException.
        findViewById(viewId).setVisibility(View.INVISIBLE);
    }

    public void setWrapBackground(int body_bg_0) {
        wrapLayout.setBackgroundResource(body_bg_0);
    }

    /**
     * Takes a drawable or color resource id, not a color value, and makes the spacer visible
     * first.
     */
    public void setStatusBackground(int color) {
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
        statusView.setBackgroundResource(color);
    }

    public void showSnackbarRes(int id) {
        showSnackbar(getString(id));
    }

    /**
     * Returns null only before onCreate has assigned the field or when the layout has no title
     * view.
     */
    public ComTitleBar getTitleBar() {
        if (titleBar != null)
            return titleBar;
        return null;
    }

    public void hideKeyboard() {
        // The focused view supplies the window token; with nothing focused, no call is made.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Like the five helpers after it, this one returns early while finishing, then calls the
     * dialog directly on the main thread or posts the call through handler from another thread;
     * here the call is showError with msg.
     */
    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog.showError(msg);
        } else {
            handler.post(() -> loadingDialog.showError(msg));
        }
    }

    public void updateLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog.showSuccessMessage(msg);
        } else {
            handler.post(() -> loadingDialog.showSuccessMessage(msg));
        }
    }

    protected void showLoadingMessage(String msg) {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog.setMessage(msg);
        } else {
            handler.post(() -> loadingDialog.setMessage(msg));
        }
    }

    /**
     * Because of the finishing guard, a dismiss requested during finish is skipped here; onDestroy
     * then dismisses any dialog still showing.
     */
    protected void dismissLoading() {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog.dismiss();
        } else {
            handler.post(() -> loadingDialog.dismiss());
        }
    }

    protected void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog.showSuccess();
        } else {
            handler.post(() -> loadingDialog.showSuccess());
        }
    }

    protected void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingDialog.show();
        } else {
            handler.post(() -> loadingDialog.show());
        }
    }

    protected void onDialogDismissed() {
    }

    protected void onDialogCancelled() {
    }


    /**
     * Adds the view into contentLayout instead of replacing the window content, then binds
     * ButterKnife; the bind must come after addView so the subclass's annotated views can be
     * found. A null view is ignored.
     */
    @Override
    public void setContentView(View view) {
        if (view == null) {
            return;
        }
        contentLayout.addView(view);
        unbinder = ButterKnife.bind(this);
    }

    public void showTitleBar() {
        if (titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the field focusable on the first touch-down; returning false lets the EditText handle
     * that same touch, so it can take focus right away.
     */
    public void setFocusOnTouch(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
    }

    public void focusAndShowKeyboard(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.requestFocusFromTouch();
        // The keyboard request runs 200 ms after the focus requests and goes through handler, so
        // onDestroy cancels it if the screen closes first.
        handler.postDelayed(() -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et, 0), 200);
    }

    public void showSnackbar(String content) {
        // Anchors the snackbar to the view with id id_base_fm in this window and colors it from
        // the two app color resources.
        SnackbarFactory.makeSnackbar(getWindow().findViewById(R.id.id_base_fm), content, getResources().getColor(R.color.ac_all_snackbar_bg_color), getResources().getColor(R.color.ac_all_snackbar_text_color)).show();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID <= 0) {
            return;
        }
        // Inflated with contentLayout as parent but not attached, so it gets the container's
        // layout params before addView adds it exactly once; ids of zero or less are ignored.
        View view = LayoutInflater.from(this).inflate(layoutResID, contentLayout, false);
        contentLayout.addView(view);
        unbinder = ButterKnife.bind(this);
    }

    public void setGradientBackground(View tv_tmo_back_login, int rrect, float width, int miStartColorId, int miEndColorId, int prStartColorId, int prEndColorId) {
        // Builds a state list from two rounded drawables, both with the dp values rrect and width
        // converted to px; the first uses the mi start and end colors and the second uses the pr
        // pair.
        tv_tmo_back_login.setBackground(SelectorDrawables.createStateList(
                new RoundRectDrawable(DisplayUtils.dp2px(this, rrect), DisplayUtils.dp2px(this, width), getResources().getColor(miStartColorId), getResources().getColor(miEndColorId)),
                new RoundRectDrawable(DisplayUtils.dp2px(this, rrect), DisplayUtils.dp2px(this, width), getResources().getColor(prStartColorId), getResources().getColor(prEndColorId))));
    }

    public void setRoundBackground(View tv_tmo_back_login, int rrect, int pressColorId, int nomalColorId) {
        // A single rounded drawable with a dp corner radius and the press and normal colors
        // resolved from resources.
        tv_tmo_back_login.setBackground(new RoundRectDrawable(DisplayUtils.dp2px(this, rrect), getResources().getColor(pressColorId), getResources().getColor(nomalColorId)));
    }

}
