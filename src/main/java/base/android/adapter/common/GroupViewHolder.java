package base.android.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Row holder for group lists. Besides the cached views it keeps the nested adapter of the row, so
 * a recycled row can reuse it instead of building a new one.
 */
public class GroupViewHolder extends ViewHolder {

    public BaseAdapter adapter;

    protected GroupViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public static GroupViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new GroupViewHolder(context, parent, layoutId);
        }
        return (GroupViewHolder) convertView.getTag();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
