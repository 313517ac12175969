/*
 * Wraps a list of HclData entries; toString prints the list using each entry's own toString.
 */
package com.raldazo.sheng.model.bean.hcl;

import java.util.List;

public class HclDataList {

  public List<HclData> data;

    @Override
    public String toString() {
        return "HclDataList{" +
                "data=" + data +
                '}';
    }
}
