package base.android.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over its own copy of the data: the constructor and setData copy the given list into
 * items, so the caller's list is never cleared or changed here.
 */
public abstract class BaseListAdapter<T> extends BaseHolderAdapter<T, ViewHolder> {

    public BaseListAdapter(Context context, int layoutId, List<T> list) {
        super(context, layoutId, list);
    }

    @Override
    ViewHolder getHolder(View convertView, ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, layoutId);
    }
}
