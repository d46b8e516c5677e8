/*
 * Binds the activity_launch layout to one LaunchPage. It looks up the views once and watches the
 * LaunchPage for changes. Each change is recorded as a bit in mDirtyFlags. setData and
 * onFieldChange set bits and request a rebind. executeBindings then takes and clears the bits
 * under the lock and updates only the views those bits touch: loading drives the progress bar's
 * visibility, time becomes the text, and timing drives the text's visibility. The static inflate
 * and bind methods build an instance from a new or existing view.
 */
package com.galdeza.shockwave.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.moudle.launch.model.LaunchPage;

public class ActivityLaunchBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the two views that have ids into slots 3 and 4 of the array that mapBindings fills; the
     * other slots hold views located through binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.adLayout, 3);
        sViewsWithIds.put(R.id.adContainer, 4);
    }
    // views
    public final RelativeLayout adContainer;
    public final RelativeLayout adLayout;
    private final RelativeLayout mboundView0;
    public final ProgressBar progressBar;
    public final TextView textView2;
    // variables
    private LaunchPage mData;

    // runtime flag
    private long mDirtyFlags = -1L;

    public ActivityLaunchBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects, matching the single registration slot 0 that
        // setData uses.
        super(bindingComponent, root, 1);
        // The array has five slots: root 0, progressBar 1, textView2 2, adLayout 3, adContainer 4.
        // The tags of views 0 to 2 are cleared after lookup.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.adContainer = (RelativeLayout) bindings[4];
        this.adLayout = (RelativeLayout) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.textView2 = (TextView) bindings[2];
        this.textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs the flag. Bit 0x10 is in every mask executeBindings
                // tests, so on its own it forces all three view updates.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Id 2 is the same property id that setData reports through notifyPropertyChanged; any
            // other id returns false to the caller.
            case 2 :
                setData((LaunchPage) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setData(LaunchPage Data) {
        // Registers Data in observer slot 0, so its property changes arrive in onFieldChange with
        // localFieldId 0; registering again replaces any earlier object in that slot.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is in all three masks, so a new object refreshes the progress bar, the text
            // and the text's visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public LaunchPage getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((LaunchPage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(LaunchPage Data, int fieldId) {
        switch (fieldId) {
            // Property id 0 means the whole object changed and marks everything, like a new
            // setData. Ids 3, 4 and 5 each mark one property. Returning true asks the base class
            // for a rebind; unknown ids return false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // data.loading
            case 3: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // data.time
            case 4: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // data.timing
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int dataLoading = 0;
        String dataTimeJavaLangString = null;
        int dataTiming = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so changes arriving during this pass
            // set fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.galdeza.shockwave.moudle.launch.model.LaunchPage data = mData;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Each mask picks the views a bit affects. For example, a time change sets 0x4: 0x4 &
            // 0x15 is nonzero, while 0x4 & 0x13 and 0x4 & 0x19 are zero, so only the text is
            // rewritten.
            if ((dirtyFlags & 0x15L) != 0) {
                // read data.time
                dataTimeJavaLangString = String.valueOf(data != null ? data.getTime() : 0L);
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (data != null) {
                    // read data.loading
                    dataLoading = data.getLoading();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (data != null) {
                    // read data.timing
                    dataTiming = data.getTiming();
                }
            }
        }
        // With data null the text becomes "0" and both visibilities get 0, which is View.VISIBLE.
        // The ints go straight to setVisibility, so LaunchPage must supply View visibility
        // constants.
        if ((dirtyFlags & 0x13L) != 0) {
            this.progressBar.setVisibility(dataLoading);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.textView2, dataTimeJavaLangString);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.textView2.setVisibility(dataTiming);
        }
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLaunchBinding>inflate(inflater, R.layout.activity_launch, root, attachToRoot,
                bindingComponent);
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLaunchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_launch, null, false), bindingComponent);
    }

    public static ActivityLaunchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLaunchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is the one data binding sets on this layout's root; a view from any other layout
        // fails here with a RuntimeException.
        if (!"layout/activity_launch_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLaunchBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.loading
        flag 2 (0x4L): data.time
        flag 3 (0x8L): data.timing
        flag 4 (0x10L): null
    flag mapping end*/
}
