/*
 * Binds a list of items to a RecyclerView through one item layout: onCreateViewHolder inflates
 * layoutId for every view type, and onBindViewHolder wires the optional click handler before
 * passing holder and item to the subclass's convert. The items list is the shared state read by
 * getItemCount, getItem and getData; setData replaces its contents and rebinds every row.
 */
package base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over its own copy of the data; getData returns that live list, so callers can
 * reorder it in place (drag and drop).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected List<T> items = new ArrayList<>();
    protected int layoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> list) {
        this.mContext = context;
        this.layoutId = layoutId;
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the item the parent's layout params without
        // adding it; the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Installed before convert, so a subclass may replace it with its own listener there.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row moved since binding reports
                    // where it shows now.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * A null list leaves the adapter empty; notifyDataSetChanged redraws all rows rather than
     * animating single changes.
     */
    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    /**
     * The handler installed on each row reads this field when clicked, so a new listener applies
     * to rows already bound; rows only get a handler if they are bound while a listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
