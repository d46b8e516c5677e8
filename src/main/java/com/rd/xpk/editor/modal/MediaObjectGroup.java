/*
 * Groups media objects into one node played as a unit: children are kept in a list for order and
 * in a SparseArray keyed by getId so duplicates are refused. Each recalculation rebuilds native
 * array 5 from the children's native handles and sets the group's intrinsic duration to the latest
 * child end. Children without a timeline range are laid end to end after earlier ones. Flag 0x04
 * marks a single-slide group and is cleared once a child that is neither image nor video is
 * inserted. Children travel through a Parcel in a Bundle after the base fields.
 */
package com.rd.xpk.editor.modal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.rd.xpk.editor.EnhanceVideoEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体分组对象
 */
public class MediaObjectGroup extends VisualMediaObject {
    /**
     * Builds the group with the private constructor, then readFromParcel restores the base fields
     * and reinserts the children.
     */
    public final static Creator<MediaObjectGroup> CREATOR = new Creator<MediaObjectGroup>() {

        @Override
        public MediaObjectGroup createFromParcel(Parcel source) {
            MediaObjectGroup group = new MediaObjectGroup();
            group.readFromParcel(source);
            return group;
        }

        @Override
        public MediaObjectGroup[] newArray(int size) {
            return new MediaObjectGroup[size];
        }
    };
    /**
     * Kept in step with childrenById by insertChild, removeChild and clear; the list gives order,
     * the map gives lookup by id.
     */
    private ArrayList<MediaObject> children = new ArrayList<MediaObject>();
    private SparseArray<MediaObject> childrenById = new SparseArray<MediaObject>();

    /**
     * 空构造函数
     */
    private MediaObjectGroup() {
    }

    /**
     * 复制
     *
     * @param r
     */
    public MediaObjectGroup(MediaObjectGroup r) {
        super(r);
        // The same child instances are inserted, not copies, and the timeline is recalculated
        // once, after the last child.
        for (int i = 0; i < r.children.size(); i++) {
            insertChild(r.children.get(i), i == r.children.size() - 1);
        }
    }

    public MediaObjectGroup(List<MediaObject> list) {
        // The flag is set before inserting so insertChild can clear it on the first child that is
        // neither image nor video.
        setEnableSingleSlideGroup(true);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                insertChild(list.get(i), i == list.size() - 1);
            }
        }
    }

    /**
     * Convenience method to throw IndexOutOfBoundsException.
     *
     * @param index
     * @param length
     */
    private static IndexOutOfBoundsException indexOutOfBounds(int index, int length) {
        throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + length);
    }

    /**
     * 添加当前对象到集合中,已存在的对象不再添加
     *
     * @return 如果添加成功,返回真;反之
     */
    private boolean insertChild(MediaObject object, boolean recalculateTimeline) {
        // Duplicates are detected by id, not by reference, so another object that shares an id is
        // refused.
        boolean success = childrenById.get(object.getId()) == null;
        if (success) {
            children.add(object);
            childrenById.put(object.getId(), object);
            if (recalculateTimeline) {
                recalculateTimeline();
            }
            if (isSingleSlideGroupEnabled()
                    && (object.getMediaObjectType() != MO_TYPE_IMAGE
                    && object.getMediaObjectType() != MO_TYPE_VIDEO)) {
                setEnableSingleSlideGroup(false);
            }
        }
        return success;
    }

    private void recalculateTimeline() {
        // Example: A (duration 3000, no range), B (range 1000 to 5000) and C (duration 2000, no
        // range) give A 0 to 3000, extend to 5000 for B, place C at 5000 to 7000 and set intrinsic
        // 7000. Ranges written here make children count as placed on later passes, so removing one
        // leaves the others where they were.
        native_removeArrayData(5);
        int duration = 0;
        for (MediaObject object : children) {
            if (object.getTimelineFrom() <= 0 && object.getTimelineTo() <= 0) {
                object.setTimelineRange(duration, duration + object.getDuration());
                duration += object.getDuration();
            } else {
                duration = Math.max(duration, object.getTimelineTo());
            }
            // Appends each child's handle in list order after the array was emptied above.
            native_setArrayData(5, -1, object.m_lNativeHandle);
        }
        setIntrinsicDuration(duration);
    }

    /**
     * 添加当前对象到集合中,已存在的对象不再添加
     *
     * @return 如果添加成功,返回真;反之
     */
    public boolean addChild(MediaObject object) {

        // The timeline is recalculated here, so durations and native array 5 include the new
        // child.
        return insertChild(object, true);
    }

    /**
     * 对组中的图片对象应用输出视频的宽高
     *
     * @param outWidth
     * @param outHeight
     * @param editor
     */
    @Override
    public void applyOutputRectangle(int outWidth, int outHeight, EnhanceVideoEditor editor) {
        // Only ImageObject children are adjusted; other children and the group itself are left as
        // they are.
        for (MediaObject object : children) {
            if (object instanceof ImageObject) {
                object.applyOutputRectangle(outWidth, outHeight, editor);
            }
        }
    }

    /**
     * Removes all children from this list.
     */
    public void clear() {
        // Also empties native array 5 and zeroes the duration so the native side matches an empty
        // group.
        children.clear();
        childrenById.clear();
        setIntrinsicDuration(0);
        native_removeArrayData(5);
    }

    /**
     * 复制当前分组
     *
     * @return
     */
    @Override
    public MediaObject clone() {
        return new MediaObjectGroup(this);
    }

    /**
     * 得到指定位置的子对象
     *
     * @param index
     * @return
     */
    public MediaObject getChildAt(int index) {
        // indexOutOfBounds throws by itself, so the return value is never used.
        if (index < 0 || index >= getChildCount())
            indexOutOfBounds(index, getChildCount());

        return children.get(index);
    }

    /**
     * 组中子对象的数量
     *
     * @return
     */
    public int getChildCount() {
        return children.size();
    }

    @Override
    protected int getMediaObjectType() {
        // Setting the id here means each base constructor, which calls this method, gives the
        // group its own hashCode as id.
        setId(hashCode());
        return MO_TYPE_GROUP;
    }

    /**
     * 是否是单页的动画组
     *
     * @return
     */
    public boolean isSingleSlideGroupEnabled() {
        return existsFlag(0x04);
    }

    @Override
    protected void readFromParcel(Parcel dest) {
        super.readFromParcel(dest);
        // The class loader lets the Bundle find the children's Parcelable creators.
        Bundle b = new Bundle(getClass().getClassLoader());
        b.readFromParcel(dest);
        // The key "chlid" must match the one writeToParcel uses.
        ArrayList<Parcelable> childs = b.getParcelableArrayList("chlid");
        // Clears any children before reinserting; the last insertion recalculates the timeline
        // once.
        clear();
        if (childs != null) {
            for (int i = 0; i < childs.size(); i++) {
                insertChild((MediaObject) childs.get(i), i == childs.size() - 1);
            }
        }
        b.clear();
    }

    /**
     * 从分组中除去指定对象
     *
     * @return
     */
    public boolean removeChild(MediaObject o) {
        // Removal recalculates at once, rebuilding native array 5 without the removed handle.
        boolean exists = childrenById.get(o.getId()) != null;
        if (exists) {
            children.remove(o);
            childrenById.remove(o.getId());
            recalculateTimeline();
        }
        return exists;
    }

    /**
     * 设置是否为单页的动画组
     *
     * @param enabled
     */
    public void setEnableSingleSlideGroup(boolean enabled) {
        if (enabled) {
            appendFlag(0x04);
        } else {
            removeFlag(0x04);
        }
    }

    public void setFilterType(int type) {
        // Only ImageObject children receive the filter type.
        for (MediaObject child : children) {
            if (child instanceof ImageObject) {
                ((ImageObject) child).setFilterType(type);
            }
        }
    }

    @Override
    public boolean setTimelineRange(int fromTimeMs, int toTimeMs) {
        return super.setTimelineRange(fromTimeMs, toTimeMs);
    }

    @Override
    public String toString() {
        String message = super.toString();
        message += String.format(",gray apng path:%s,childCount(%d)", getGrayOrAPNGMediaFilePath(), getChildCount());
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        Bundle b = new Bundle();
        // Children go into the Bundle after super.writeToParcel, matching the read order in
        // readFromParcel.
        b.putParcelableArrayList("chlid", children);
        b.writeToParcel(dest, flags);
        b.clear();
    }
}
