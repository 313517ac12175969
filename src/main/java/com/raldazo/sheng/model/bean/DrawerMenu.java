/*
 * Plain holder for one drawer entry, with a label, an icon value and a menu id, all set by the
 * constructor.
 */
package com.raldazo.sheng.model.bean;

public class DrawerMenu {

    public DrawerMenu(String name, int icon, int menuId) {
        this.name = name;
        this.icon = icon;
        this.menuId = menuId;
    }

    public String name;

    public int icon;

    public int menuId;
}
