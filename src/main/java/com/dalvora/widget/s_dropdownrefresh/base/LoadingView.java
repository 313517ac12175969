/*
 * Marker interface, typed by a View subtype, that declares no members.
 */
package com.dalvora.widget.s_dropdownrefresh.base;

import android.view.View;

public interface LoadingView<T extends View> {

}
