/*
 * Holds a list of observable items and a data-binding RecyclerView adapter whose rows read
 * straight from that same list, so a subclass only supplies the row layout and the layout manager.
 * The list is parcelable: writeToParcel writes it, and newInstance builds a subclass by reflection
 * and refills its list from a parcel through createFromParcel. setAdapter swaps in another adapter
 * and notifies data-binding observers of the adapter property.
 */
package com.galdeza.libs.base.frame.model;

import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.galdeza.libs.base.BR;
import com.galdeza.libs.base.frame.adapter.DataBindingRecyclerAdapter;
import com.galdeza.libs.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 取数结果集
 */

public abstract class ViewStateListData<ITEM extends BaseObservable, BINDING extends ViewDataBinding> extends BaseObservable implements Parcelable{
    private static final String TAG = "PageListData";

    /**
     * Shared with the anonymous adapter built in the constructor. It is assigned once and never
     * reassigned, so the adapter sees every change to its contents.
     */
    private List<ITEM> list;

    /**
     * Requires cls to have a public no-argument constructor. If construction fails, the error is
     * logged and null is returned. If only the parcel read fails, the error is logged and the
     * already-built instance is returned, possibly with a partly filled list.
     */
    public static <T extends ViewStateListData<ITEM, BINDING>, ITEM extends BaseObservable, BINDING extends ViewDataBinding> T newInstance(Class<T> cls, Parcel parcel){
        T t = null;
        try {
            t = cls.newInstance();
            t.createFromParcel(parcel);
        } catch (Exception e) {
            LogUtil.e(TAG,"Presenter or data need to implement the default constructor: constructor ()",e);
        }
        return t;
    }

    public ViewStateListData(){
        list = new ArrayList<>();
        // getList hands back the list field itself and getLayoutId defers to the subclass, so this
        // default adapter follows the object's current list and layout.
        adapter = new DataBindingRecyclerAdapter<ITEM,BINDING>() {
            @Override
            public int getLayoutId() {
                return ViewStateListData.this.getLayoutId();
            }

            @Override
            public List<ITEM> getList() {
                return list;
            }
        };
    }

    private DataBindingRecyclerAdapter<ITEM,BINDING> adapter;

    public DataBindingRecyclerAdapter<ITEM, BINDING> getAdapter() {
        return adapter;
    }

    public void setAdapter(DataBindingRecyclerAdapter<ITEM, BINDING> adapter) {
        this.adapter = adapter;
        // Bound views observing the adapter property rebind to the replacement, which need not
        // read this object's list.
        notifyPropertyChanged(BR.adapter);
    }

    public abstract int getLayoutId();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);
    }

    public void createFromParcel(Parcel in) {
        // readList appends to the existing list rather than replacing it. Items are loaded with
        // the concrete subclass's class loader.
        in.readList(this.list, getClass().getClassLoader());
    }
}
