/*
 * Observable, parcelable state for the launch screen: the countdown value plus two View visibility
 * flags, timing and loading. Each setter stores its value and calls notifyPropertyChanged with a
 * fixed integer id so bound views refresh. setTime also derives timing, so setting a time updates
 * both. writeToParcel and createLaunchPage handle the three fields in the same order, and the two
 * must stay in step.
 */
package com.galdeza.shockwave.moudle.launch.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LaunchPage extends BaseObservable implements Parcelable {

    private long time = 0;
    private int timing =View.GONE;
    private int loading = View.GONE;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        notifyPropertyChanged(4);
        // Any non-negative time, including 0, makes the countdown visible; only a negative value
        // hides it.
        setTiming(time >=0?View.VISIBLE:View.GONE);
    }

    public int getTiming() {
        return timing;
    }

    public void setTiming(int timing) {
        this.timing = timing;
        notifyPropertyChanged(5);
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
        notifyPropertyChanged(3);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.time);
        parcel.writeInt(this.timing);
        parcel.writeInt(this.loading);
    }

    public static final Parcelable.Creator<LaunchPage> CREATOR = new Parcelable.Creator<LaunchPage>() {
        public LaunchPage createFromParcel(Parcel in) {
            return createLaunchPage(in);
        }

        public LaunchPage[] newArray(int size) {
            return new LaunchPage[size];
        }
    };


    private static LaunchPage createLaunchPage(Parcel in) {
        LaunchPage model = new LaunchPage();
        model.time = in.readLong();
        model.timing = in.readInt();
        model.loading = in.readInt();
        return model;
    }


}
