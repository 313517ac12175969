package base.android.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter for group rows that hold a nested adapter (see GroupViewHolder). Like
 * BaseListAdapter it works on its own copy of the data.
 */
public abstract class BaseGroupAdapter<T> extends BaseHolderAdapter<T, GroupViewHolder> {

    public BaseGroupAdapter(Context context, int layoutId, List<T> list) {
        super(context, layoutId, list);
    }

    @Override
    GroupViewHolder getHolder(View convertView, ViewGroup parent) {
        return GroupViewHolder.get(mContext, convertView, parent, layoutId);
    }
}
