package base.android.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for group rows that hold a nested adapter (see GroupViewHolder). Like
 * BaseListAdapter it works on its own copy of the data.
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> items = new ArrayList<>();
    protected int layoutId;

    public BaseGroupAdapter(Context context, int layoutId, List<T> list) {
        this.mContext = context;
        this.layoutId = layoutId;
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = GroupViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position), position);
        return holder.getRootView();
    }

    protected abstract void convert(GroupViewHolder holder, T item, int position);

    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
