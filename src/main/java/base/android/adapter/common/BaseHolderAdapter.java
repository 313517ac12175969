package base.android.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own copy of the data: the constructor and setData copy the given list into
 * items, so the caller's list is never cleared or changed here. H is the row holder kind.
 */
abstract class BaseHolderAdapter<T, H extends ViewHolder> extends BaseAdapter {

    protected Context mContext;
    protected List<T> items = new ArrayList<>();
    protected int layoutId;

    BaseHolderAdapter(Context context, int layoutId, List<T> list) {
        this.mContext = context;
        this.layoutId = layoutId;
        // Most callers pass null and fill the adapter later with setData.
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
        H holder = getHolder(convertView, parent);
        // getItem is virtual: subclasses that add or shift rows decide what each position shows.
        convert(holder, getItem(position), position);
        return holder.getRootView();
    }

    /**
     * The holder kept on convertView, or a new row's holder when there is none.
     */
    abstract H getHolder(View convertView, ViewGroup parent);

    protected abstract void convert(H holder, T item, int position);

    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
}
