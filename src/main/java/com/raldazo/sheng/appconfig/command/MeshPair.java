/*
 * Plain holder that pairs an int code with a text label through public fields.
 */
package com.raldazo.sheng.appconfig.command;

public class MeshPair {
    public String label;
    public int code;

    public MeshPair(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
