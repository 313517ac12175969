/*
 * Empty generic marker interface that SyncList implements as its container type.
 */
package com.raldazo.sheng.appconfig.collect;

public interface Container<E> {
}
