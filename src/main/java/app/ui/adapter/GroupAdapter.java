/*
 * List adapter showing each group's name and icon, with no extra rows. It highlights the rows
 * whose meshAddress equals the stored selected address. setSelectedAddress replaces that address
 * and redraws the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import app.IconUtils;
import base.android.adapter.common.BaseListAdapter;
import base.android.adapter.common.ViewHolder;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.model.bean.light.Group;

import java.util.List;

public class GroupAdapter extends BaseListAdapter<Group> {

    /**
     * Stays -1 until setSelectedAddress is called.
     */
    private int selectedAddress = -1;

    public GroupAdapter(Context context, int itemLayoutId, List<Group> list) {
        super(context, itemLayoutId, list);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    protected void convert(final ViewHolder holder, Group data, final int position) {
        holder.setText(R.id.id_tv_adapter_com, data.name);
        holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(mContext, data.icon));
        // Both branches set the colour, selection and check mark so a recycled row view does not
        // keep a stale highlight.
        if(data.meshAddress==selectedAddress){
            holder.setTextColorRes(R.id.id_tv_adapter_com,R.color.ac_all_item_text_press_color);
            holder.setSelected(R.id.id_iv_adapter_com, true);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
        }else {
            holder.setTextColorRes(R.id.id_tv_adapter_com,R.color.ac_all_item_text_normal_color);
            holder.setSelected(R.id.id_iv_adapter_com, false);
            holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
        }
    }

    @Override
    public Group getItem(int position) {
        return super.getItem(position);
    }


    public void setSelectedAddress(int selectedAddress) {
        this.selectedAddress = selectedAddress;
        // Redraws so that the old and the new selected rows both update.
        notifyDataSetChanged();
    }

    public int getSelectedAddress() {
        return selectedAddress;
    }
}
