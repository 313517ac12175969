/*
 * One indexed entry with an enable flag and two integer settings that start at 0; toString lists
 * every field for logging.
 */
package com.raldazo.sheng.model.bean.hcl;

public class HclData {

   public int index;
   public boolean enable;

   public int barLumSet =0;
   public int barTempSet= 0;



    @Override
    public String toString() {
        return "HclData{" +
                "enable=" + enable +
                ", barLumSet=" + barLumSet +
                ", barTempSet=" + barTempSet +
                ", index=" + index +
                '}';
    }
}
