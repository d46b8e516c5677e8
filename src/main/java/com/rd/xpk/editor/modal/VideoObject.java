/*
 * Represents a video clip whose settings live in native storage under integer keys: the mix factor
 * at 18 and the speed at 19, stored as value × 100. Clip points are kept as two parallel native
 * arrays, array 0 holding packed rectangles and array 1 holding times, appended and read by the
 * same index. Boolean options toggle flag bits for repeat, audio mute, forced software and
 * preloading. The non-intrinsic duration is divided by speed. Parceling appends the clip list
 * after the parent's data.
 */
package com.rd.xpk.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoObject extends ImageObject {
	/**
	 * An immutable pair of a crop rectangle and a clip time, built by getClipTime from entry i of
	 * both native arrays.
	 */
	public static class ClipPoint implements Parcelable {
		/**
		 * 剪辑区域
		 */
		public final RectF rectClip;
		/**
		 * 剪辑点
		 */
		public final int clipTime;

		public ClipPoint(RectF clipRect, int clipTime) {
			this.rectClip = clipRect;
			this.clipTime = clipTime;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(rectClip, flags);
			dest.writeInt(clipTime);
		}

        protected ClipPoint(Parcel in) {
            rectClip = in.readParcelable(Rect.class.getClassLoader());
            clipTime = in.readInt();
        }

        public static final Creator<ClipPoint> CREATOR = new Creator<ClipPoint>() {
            @Override
            public ClipPoint createFromParcel(Parcel in) {
                return new ClipPoint(in);
            }

            @Override
            public ClipPoint[] newArray(int size) {
                return new ClipPoint[size];
            }
        };
    }

    public static final Parcelable.Creator<VideoObject> CREATOR = new Parcelable.Creator<VideoObject>() {
        @Override
        public VideoObject createFromParcel(Parcel in) {
            // Built with the private constructor, so no defaults are set; readFromParcel restores
            // all state.
            VideoObject videoObject = new VideoObject();
            videoObject.readFromParcel(in);
            return videoObject;
        }

        @Override
        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };

    /**
     * Defaults are mix factor 100 and layout mode 1. ensureLayoutMode is overridden as a no-op, so
     * mode 1 survives later clip changes.
     */
    public VideoObject(int duration, int rcOutputWidth, int rcOutputHeight) {
        setIntrinsicDuration(duration);
        setWidth(rcOutputWidth);
        setHeight(rcOutputHeight);

        setMixFactor(100);

        setLayoutMode(1);
    }

	private VideoObject() {}
	
	public VideoObject(VideoObject source){
		super(source);
	}
	
	public VideoObject(String absolutePath,int duration, int rcOutputWidth, int rcOutputHeight) {
        this(duration, rcOutputWidth, rcOutputHeight);
        setMediaFilePath(absolutePath);
	}
	@Override
	protected int getMediaObjectType() {
		// Sets the id to hashCode on each query, then reports type code 1.
		setId(hashCode());
		return 1;
	}
    public int getMixFactor() {
        return native_getInteger(18);
    }

    public void setMixFactor(int value) {
        native_setData(18, value);
    }

    /**
     * 速度倍率。<br>
     * 该方法的系数表示播放速度的倍率范围是5倍~0.2倍，同时设置会影响媒体总时长。
     *
     * @param value 系数值0.2f~5.0f
     */
    public boolean setSpeed(float value) {
        // Values outside 0.2 to 5.0 return false and leave the stored speed unchanged. The stored
        // value is truncated: 1.5 is stored as 150 and read back by getSpeed as 1.5, while 0.333
        // is stored as 33.
        boolean ok = false;
        if (value >= 0.2 && value <= 5.f) {
            ok = true;
            native_setData(19, (int) (100 * value));
        }
        return ok;

    }

    @Override
    public void setAngle(int flip) {
        super.setAngle(flip);
    }

    public float getSpeed() {
        return native_getInteger(19) / 100.f;
    }

    public void enableRepeat(boolean repeat) {
        if (repeat)
            appendFlag(EP_FLAG_REPEAT);
        else
            removeFlag(EP_FLAG_REPEAT);
    }

    public boolean repeatEnabled() {
        return existsFlag(EP_FLAG_REPEAT);
    }

    public boolean isAudioMute() {
        return existsFlag(EP_FLAG_AUDIO_MUTE);
    }

    public void setAudioMute(boolean mute) {
        if (mute)
            appendFlag(EP_FLAG_AUDIO_MUTE);
        else
            removeFlag(EP_FLAG_AUDIO_MUTE);
    }


    public void enableForceSW(boolean forceSW) {
        if (forceSW)
            appendFlag(EP_FLAG_FORCE_SW);
        else
            removeFlag(EP_FLAG_FORCE_SW);
    }

    public boolean forceSWEnabled() {
        return existsFlag(EP_FLAG_FORCE_SW);
    }

    public void enablePreloading(boolean preloading) {
        if (preloading)
            appendFlag(EP_FLAG_PRELOADING);
        else
            removeFlag(EP_FLAG_PRELOADING);
    }

    public boolean preloadingEnabled() {
        return existsFlag(EP_FLAG_PRELOADING);
    }

    /**
     * Declared final and empty, so byte sources are ignored for video and subclasses cannot change
     * that.
     */
    @Override
    public final void setMediaSourceBytes(byte[] imgBytes, int offset, int length) {
    }

    @Override
    public final void setDefaultZoomAnimation(boolean type) {
    }

	
	
	public void addClipTime(Rect rect, int clipTime) {

        // Both values are appended at index -1, so entry i of array 0 pairs with entry i of array
        // 1.
        native_setArrayData(0, -1, rectToLong(rect));
        native_setArrayData(1, -1, clipTime);
	}
	
	public int getClipListSize() {
		// The count comes from the rectangle array alone.
		return native_getArrayDataSize(0);
	}
	
	public ClipPoint getClipTime(int index) {

        Rect clipRect = longToRect(native_getArrayData(0, index));
        int clipTime = (int) native_getArrayData(1, index);
        return new ClipPoint(new RectF(clipRect), clipTime);

	}
	
	public boolean removeAllClipTimeList() {
        boolean ok = true;

        // The second removal is written before "&& ok", so it runs even when the first one failed.
        // The result is true only if both return 0 or more.
        ok = ok && native_removeArrayData(0) >= 0;
        ok = native_removeArrayData(1) >= 0 && ok;

        return ok;

	}
	
	@Override
	public MediaObject clone() {
		return new VideoObject(this);
	}
	
	@Override
	protected void ensureLayoutMode() {
		//layout mode has been set from constructor,do nothing.
	}
	/**
	 * 返回视频在原始位置的裁剪区域,如果返回空矩形，表示没有裁剪
	 * */
	@Override
	protected Rect getValidClipRectangleStart() {
		Rect rect = getClipRectangleStart();
		// With no explicit clip start, the first clip point's rectangle is rounded into the
		// returned Rect.
		if(rect.isEmpty()&&getClipListSize()>0) {
			getClipTime(0).rectClip.round(rect);
		}
		return rect;
	}
	@Override
	protected int getDuration(boolean intrinsic) {
        // Example: intrinsic 10000 ms at speed 2.0 gives 5000. A speed of 0 skips the division.
        if(!intrinsic&&getSpeed()!=0)
		return (int) (super.getDuration(intrinsic)/getSpeed());
        else {
            return super.getDuration(intrinsic);
        }
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        int listSize = getClipListSize();
        out.writeInt(listSize);
        for (int index = 0; index < listSize; index++) {

            // Each pair is written as two longs, which readFromParcel reads back in the same
            // pairing.
            out.writeLong(native_getArrayData(0, index));
            out.writeLong(native_getArrayData(1, index));
        }
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        int listSize = in.readInt();

        for (int index = 0; index < listSize; index++) {
            // Entries are appended, so reading into an object that already has clip points adds to
            // them.
            native_setArrayData(0, -1, in.readLong());
            native_setArrayData(1, -1, in.readLong());
        }
    }

    @Override
    public String toString() {
        return String.format("%s,speed(%.3f),factor(%d)",
                super.toString(), getSpeed(), getMixFactor());
    }
}
