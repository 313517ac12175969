/*
 * Declares one method that resolves an integer resource id to a string.
 */
package com.ixteren.lib;

public interface StringResolver {
    String resolve(int resId);
}
