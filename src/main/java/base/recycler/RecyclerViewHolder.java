package base.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.android.adapter.common.ViewHolder;

/**
 * Recycler item holder that looks child views up once and caches them by id; the lookups and
 * setters are those of the list adapters' ViewHolder, made on the item view.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final ViewHolder views;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new ViewHolder(itemView);
    }

    public View getView(int viewId) {
        return views.getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        views.setText(viewId, text);
    }

    /**
     * colorRes is a colour resource id (R.color.*), not a colour value.
     */
    public void setTextColorRes(int viewId, int colorRes) {
        views.setTextColorRes(viewId, colorRes);
    }

    public void setImageResource(int viewId, int resId) {
        views.setImageResource(viewId, resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        views.setImageDrawable(viewId, drawable);
    }

    public void setSelected(int viewId, boolean selected) {
        views.setSelected(viewId, selected);
    }
}
