/*
 * Base fragment that inflates a shared frame in onCreateView: a status-bar spacer, a title bar and
 * a content container. setContentLayout adds a subclass layout into that container and binds
 * ButterKnife against the root view. setContentLayout, setStatusColor and showTitleBar need
 * onCreateView to have run first, because the views they use are assigned there. onDestroy clears
 * pending handler work and releases the binding.
 */
package com.raldazo.sheng.appconfig.uibase;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.drawable.RoundRectDrawable;
import app.util.DisplayUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.snackbar.SnackbarFactory;
import com.raldazo.sheng.app.ui20.lamptitude.R;

public class BaseFragment extends Fragment {
    protected Unbinder unbinder;
    private ComTitleBar titleBar;
    private View statusView;
    private FrameLayout contentLayout;
    private View rootView;
    /**
     * Created when the fragment is constructed, so it posts to the looper of the thread that
     * constructs it.
     */
    protected Handler handler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        statusView = rootView.findViewById(R.id.id_v_base_fm_status);
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        // Sizes the spacer to the status bar height reported for the hosting activity.
        int h = DisplayUtils.getStatusBarHeight(getActivity());
        params.height = h;
        statusView.setLayoutParams(params);
        titleBar = rootView.findViewById(R.id.id_ctb_base_fm_title);
        contentLayout = rootView.findViewById(R.id.id_fl_base_fm_content);
        return rootView;
    }

    public void setContentLayout(int layoutResId) {
        if (layoutResId <= 0) {
            return;
        }
        // Inflated without attaching, then added once; a resource id of zero or less is ignored.
        View view = LayoutInflater.from(getActivity()).inflate(layoutResId, contentLayout, false);
        contentLayout.addView(view);
        // Binds against rootView because the fragment has no findViewById of its own; each call
        // replaces unbinder.
        unbinder = ButterKnife.bind(this, rootView);
    }

    public void setStatusColor(int colorPrimary) {
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
        // Takes a color value, unlike the activity's setStatusBackground, which takes a resource
        // id.
        statusView.setBackgroundColor(colorPrimary);
    }

    public void showTitleBar() {
        if (titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showSnackbarRes(int resId) {
        showSnackbar(getString(resId));
    }

    public void setRoundBackground(View tv_tmo_back_login, int rrect, int pressColorId, int nomalColorId) {
        tv_tmo_back_login.setBackground(new RoundRectDrawable(DisplayUtils.dp2px(getActivity(), rrect), getResources().getColor(pressColorId), getResources().getColor(nomalColorId)));
    }

    public ComTitleBar getTitleBar() {
        if (titleBar != null)
            return titleBar;
        return null;
    }

    public void showSnackbar(String content) {
        // Looks up the anchor in the hosting activity's window, so the fragment must be attached
        // when this is called.
        SnackbarFactory.makeSnackbar(getActivity().getWindow().findViewById(R.id.id_base_fm), content, getResources().getColor(R.color.ac_all_snackbar_bg_color), getResources().getColor(R.color.ac_all_snackbar_text_color)).show();
    }
}
