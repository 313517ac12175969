/*
 * Butterknife binding for SceneFragment: the constructor finds the group list and the no-group
 * image by id in the inflated view and stores them in the fragment's fields, and unbind sets those
 * fields to null.
 */
package com.raldazo.sheng.model.ui_main.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldazo.sheng.app.ui20.lamptitude.R;

public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  public SceneFragment_ViewBinding(SceneFragment target, View source) {
    this.target = target;

    target.idLvGroup = Utils.findRequiredViewAsType(source, R.id.id_lv_fm_scene, "field 'idLvGroup'", ListView.class);
    target.idIvNoGroup = Utils.findRequiredViewAsType(source, R.id.id_iv_fm_scene_no_group, "field 'idIvNoGroup'", ImageView.class);
  }

  @Override
  public void unbind() {
    SceneFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idLvGroup = null;
    target.idIvNoGroup = null;
  }
}
