/*
 * Shows the list that the subclass returns from getList() in a RecyclerView, inflating each row
 * from getLayoutId() with data binding. Each item is passed to its row's binding through
 * ReflectUtil.invoke with the name setData. The mutators change getList() in place and then send
 * the matching notification, so getList() must return the same mutable list on each call.
 */
package com.galdeza.libs.base.frame.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdeza.libs.base.frame.ReflectUtil;

import java.util.List;

public abstract class DataBindingRecyclerAdapter<D, T extends ViewDataBinding> extends RecyclerView.Adapter<DataBindingRecyclerAdapter<D, T>.DataBindingViewHolder> {

    public abstract int getLayoutId();

    public abstract List<D> getList();

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself. The binding is
        // kept on the holder so later binds reuse it.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutId(), parent, false);
        DataBindingViewHolder viewHolder = new DataBindingViewHolder(binding.getRoot());
        viewHolder.setBinding(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        ReflectUtil.invoke(holder.binding, "setData", getList().get(position));
        // Applies the item at once rather than on the next frame, so a recycled row is not
        // measured or drawn with the previous item's values.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (getList() == null) ? 0 : getList().size();
    }

    public D getItem(int position) {
        return getList().get(position);
    }

    public void addItem(int position, D item) {
        if (item != null) {
            getList().add(position, item);
            notifyItemInserted(position);
        }
    }

    public void addItem(D item) {
        if (item != null) {
            // The notified position is read after the add: with 3 items, the new one goes to index
            // 3, the size becomes 4 and position 3 is notified.
            getList().add(getList().size(), item);
            notifyItemInserted(getList().size() - 1);
        }
    }

    public void addItems(List<D> list) {
        if (list != null) {
            getList().addAll(list);
            notifyDataSetChanged();
        }
    }

    public boolean containsAll(List<D> list) {
        return getList().containsAll(list);
    }

    public void updateItem(D item, int position) {
        if (item != null) {
            getList().set(position, item);
            notifyItemChanged(position);
        }
    }

    public void updateItems(List<D> list) {
        if (list != null) {
            getList().clear();
            getList().addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        getList().remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        getList().clear();
        notifyDataSetChanged();
    }

    class DataBindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        private DataBindingViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
