/*
 * Groups one or more MediaObjects with an optional Transition and a permutation mode that decides
 * how their durations combine. The media list is created lazily by the first addMedia call, so the
 * no-argument constructor leaves it null until then. getDuration takes the longest member in
 * COMBINATION_MODE and the shortest otherwise. getDisAspectRatio asks the media only when there is
 * exactly one. The Parcelable methods write the list, the transition and the mode, in that order.
 */
package com.rd.vecore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.xpk.editor.modal.AspectRatioProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景 <br>
 * 它可以是单一媒体或者是组合媒体(多媒体排列组合情况下)
 */
public class Scene implements Parcelable, AspectRatioProvider {
	/**
	 * Null until the first addMedia, so getAllMedia can return null.
	 */
	private List<MediaObject> mediaObjects;
	private Transition transition;
	// 默认为串行模式
	private PermutationMode permutationMode = PermutationMode.LINEAR_MODE;

	public Scene() {
		super();
	}

	protected Scene(Parcel in) {
		// Read order matches writeToParcel: list, transition, then mode ordinal with -1 for null.
		this.mediaObjects = in.createTypedArrayList(MediaObject.CREATOR);
		this.transition = in.readParcelable(Transition.class.getClassLoader());
		int tmpPermutationMode = in.readInt();
		this.permutationMode = tmpPermutationMode == -1 ? null : PermutationMode.values()[tmpPermutationMode];
	}

	/**
	 * 创建单一场景(图片|视频)
	 * 
	 * @param path
	 *            图片 | 视频 路径
	 * @throws InvalidArgumentException
	 */
	public Scene(String path) throws InvalidArgumentException {
		super();
		addMedia(path);
	}

	/**
	 * 添加一个媒体对象(图片|视频) 到当前场景<br>
	 * 如果媒体路径错误或者不支持 则抛出异常,请捕获异常处理
	 * 
	 * @param path
	 * @return 添加的媒体对象
	 * @throws InvalidArgumentException
	 */
	public MediaObject addMedia(String path) throws InvalidArgumentException {
		// A path the engine rejects throws before the list is touched, so a failed add leaves the
		// scene unchanged.
		MediaObject obj = new MediaObject(path);
		if (mediaObjects == null) {
			mediaObjects = new ArrayList<MediaObject>();
		}
		mediaObjects.add(obj);
		return obj;
	}

	public void addMedia(MediaObject obj) {
		if (mediaObjects == null) {
			mediaObjects = new ArrayList<MediaObject>();
		}
		mediaObjects.add(obj);
	}

	/**
	 * 获取所有媒体
	 * 
	 * @return
	 */
	public List<MediaObject> getAllMedia() {
		return mediaObjects;
	}

	/**
	 * 设置转场
	 * 
	 * @param type
	 * @param grayAlphaPath
	 */
	public Transition setTransition(TransitionType type, String grayAlphaPath) {
		// Reuses an existing transition, so its title and duration survive a type change; a new
		// one is made only the first time.
		if (transition == null) {
			transition = new Transition(type, grayAlphaPath);
		} else {
			transition.setType(type);
			transition.setGrayAlphaPath(grayAlphaPath);
		}
		return transition;
	}

	public void setTransition(Transition transition) {
		this.transition = transition;
	}

	/**
	 * 获取转场
	 * 
	 * @return
	 */
	public Transition getTransition() {
		return transition;
	}

	/**
	 * 获取该场景的时长(单位 : 秒) <br>
	 * 组合模式返回多个媒体时长中的最大值，否则返回多个媒体时长中的最小值
	 * 
	 * @return
	 */
	public float getDuration() {
		float time = 0;
		if (permutationMode == PermutationMode.COMBINATION_MODE) {
			for (MediaObject ob : mediaObjects) {

				// e.g. members lasting 4, 6 and 3 seconds give 6.
				time = Math.max(time, ob.getDuration());
			}
		} else {
			for (MediaObject ob : mediaObjects) {
				// A running value of zero or less is replaced by the next duration instead of
				// compared, so 0 never wins at the start; 4, 6 and 3 give 3.
				time = (time <= 0) ? ob.getDuration() : Math.min(time, ob.getDuration());
			}
		}
		return time;
	}

	/**
	 * 设置场景排列组合模式 默认为串行
	 * 
	 * @param permutationMode
	 */
	public void setPermutationMode(PermutationMode permutationMode) {
		this.permutationMode = permutationMode;
	}

	/**
	 * 获取场景排列组合模式 默认为串行
	 * 
	 * @return
	 */
	public PermutationMode getPermutationMode() {
		return permutationMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each MediaObject is written with its own writeToParcel, so the scene's parcel carries
		// the full media state.
		dest.writeTypedList(this.mediaObjects);
		dest.writeParcelable(this.transition, flags);
		dest.writeInt(this.permutationMode == null ? -1 : this.permutationMode.ordinal());
	}

	public static final Creator<Scene> CREATOR = new Creator<Scene>() {
		@Override
		public Scene createFromParcel(Parcel source) {
			return new Scene(source);
		}

		@Override
		public Scene[] newArray(int size) {
			return new Scene[size];
		}
	};

	@Override
	public float getDisAspectRatio(float defAspectRatio) {

		// A single media object supplies its own ratio; a null, empty or multi-media list falls
		// back to the default.
		return mediaObjects != null && mediaObjects.size() == 1 ? mediaObjects.get(0).getDisAspectRatio(defAspectRatio) :

				defAspectRatio;
	}

	/**
	 * True only for two or more media; a null or single-item list is not multi.
	 */
	public boolean isMultiMediaObjects() {
		return mediaObjects != null && mediaObjects.size() > 1;
	}
}
