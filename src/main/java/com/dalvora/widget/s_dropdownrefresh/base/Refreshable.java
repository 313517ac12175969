/*
 * Holds the State enum of refresh phases used by LoadingLayout.
 */
package com.dalvora.widget.s_dropdownrefresh.base;

public interface Refreshable {

    /*
     * State of refreshing.
     */
    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, COMPLETE,
    }

}
