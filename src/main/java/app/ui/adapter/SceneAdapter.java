/*
 * RecyclerView adapter for scenes that supports highlighting several scenes at once by id.
 * setSelectedIds replaces the id set and redraws, and convert marks each scene whose id is in that
 * set. The constructors chain down to the three-argument form, defaulting to a fixed grid-item
 * layout.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import app.IconUtils;
import base.recycler.BaseRecyclerAdapter;
import base.recycler.RecyclerViewHolder;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Scene;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends BaseRecyclerAdapter<Scene> {

    /**
     * Owned by the adapter; callers' lists are copied in, not kept.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    public SceneAdapter(Context mContext) {
        this(mContext, null);
    }

    /**
     * Replaces, rather than merges, the selection; passing null throws from addAll.
     */
    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
        notifyDataSetChanged();
    }

    /**
     * Uses the fixed adapter_item_com_gv_in_rv layout.
     */
    public SceneAdapter(Context mContext, List<Scene> mList) {
        this(mContext, R.layout.adapter_item_com_gv_in_rv, mList);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Scene s, int position) {
        holder.setText(R.id.id_tv_adapter_com, s.name);
        holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(mContext, s.icon));
        // contains compares the boxed ids with equals.
        if (selectedIds.contains(s.id)) {
            holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_press_color);
            holder.setSelected(R.id.id_iv_adapter_com, true);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
        } else {
            holder.setTextColorRes(R.id.id_tv_adapter_com, R.color.ac_all_item_text_normal_color);
            holder.setSelected(R.id.id_iv_adapter_com, false);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
        }
    }

    public SceneAdapter(Context mContext, int itemLayoutId, List<Scene> mList) {
        super(mContext, itemLayoutId, mList);
    }
}
