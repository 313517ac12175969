/*
 * List adapter for groups that puts a synthetic "all" entry ahead of the real groups and
 * highlights entries by mesh address. getCount, getItem and convert all shift by one: position 0
 * is the all row, and position p > 0 is the group at index p - 1. setChoiceAddress stores the
 * chosen address and redraws, and convert compares each row against it.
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

public class AllGroupAdapter extends BaseListAdapter<Group> {


    /**
     * Stays -1 until setChoiceAddress is called. The all row is highlighted only at 65535; a group
     * row is highlighted when its meshAddress equals this value.
     */
    private int choiceAddress = -1;

    public AllGroupAdapter(Context context, int itemLayoutId, List<Group> list) {
        super(context, itemLayoutId, list);
    }

    @Override
    public int getCount() {
        // Adds the all row; e.g. 3 groups give 4 rows.
        return super.getCount()+1;
    }

    @Override
    protected void convert(final ViewHolder holder, Group data, final int position) {

        if(position==0){
            // Row 0 uses a fixed string and icon and does not read data.
            holder.setText(R.id.id_tv_adapter_com,mContext.getString(R.string.ac_assessories_all));
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(mContext, "xml_group_on_or_off"));
            // address 65535 marks the "all" entry as chosen
            if(choiceAddress==65535){
                // Each branch sets the text colour, the selected state and the check mark, so a
                // recycled row view loses the previous row's highlight.
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.setTextColorRes(R.id.id_tv_adapter_com,R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            }else {
                holder.setTextColorRes(R.id.id_tv_adapter_com,R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }else {
            // Group rows take their label and icon from the group itself.
            holder.setText(R.id.id_tv_adapter_com, data.name);
            holder.setImageDrawable(R.id.id_iv_adapter_com, IconUtils.loadIcon(mContext, data.icon));
            if(data.meshAddress== choiceAddress){
                holder.setSelected(R.id.id_iv_adapter_com, true);
                holder.setTextColorRes(R.id.id_tv_adapter_com,R.color.ac_all_item_text_press_color);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.VISIBLE);
            }else {
                holder.setTextColorRes(R.id.id_tv_adapter_com,R.color.ac_all_item_text_normal_color);
                holder.setSelected(R.id.id_iv_adapter_com, false);
                holder.getView(R.id.id_iv_adapter_com_choose).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public Group getItem(int position) {
        if(position==0){
            // Callers get null for the all row and must check for it; e.g. position 2 returns the
            // group at index 1.
            return null;
        }
        return super.getItem(position-1);
    }

    public void setChoiceAddress(int selectedAddress) {
        System.out.println(" setChoiceAddress == "+selectedAddress);
        this.choiceAddress = selectedAddress;
        // The redraw makes every visible row re-evaluate its highlight against the new address.
        notifyDataSetChanged();
    }

    public int getChoiceAddress() {
        return choiceAddress;
    }
}
