/*
 * Plain holder of a mesh name and password, with three static mesh name strings.
 */
package com.raldazo.sheng.model.bean.light;

/**
 * Class to describe a Mesh.
 */
public class Mesh {
    public static String AURORA_NAME = "Aurora";
    public static String LAMPTITUDE_NAME = "Lamptitude";
    public static String RADIANT_NAME = "Radiant";

    public String name;
    public String password;

}
