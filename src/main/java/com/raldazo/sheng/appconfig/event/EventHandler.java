package com.raldazo.sheng.appconfig.event;

/**
 * Marker interface implemented by the app's event handlers.
 */
public interface EventHandler {

}
