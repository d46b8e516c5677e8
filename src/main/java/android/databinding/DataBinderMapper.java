package android.databinding;

import android.view.View;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.databinding.ActivityLaunchBinding;

/**
 * The build's layout-to-binding table, which the data binding compiler would generate: maps each
 * data-binding layout of the app to its binding class.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_launch) {
            return ActivityLaunchBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/activity_launch_0".equals(tag) ? R.layout.activity_launch : 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
