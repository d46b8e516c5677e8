/*
 * Links two visual clips with an overlap. It keeps copies of the tail of the earlier clip
 * (inObject) and the head of the later one (outCopy), and may also keep the live source objects
 * given to the two-argument constructor. Subclasses build the copies with createOverlapObjects and
 * supply onApply. applyOutputRectangle is the driver: when the transition is not yet applied, or
 * the size changes, applyOverlapObjectsTime trims both copies' time ranges, then onApply runs,
 * then the copies' native handles go to native array 2. Before applying, the duration is
 * m_nTransitionTime; after applying, it is the trimmed in-copy's length.
 */
package com.rd.xpk.editor.modal;

import android.os.Parcel;

import com.rd.xpk.editor.EnhanceVideoEditor;

public abstract class Transition extends MediaObject {
	private VisualMediaObject inObject;
	private VisualMediaObject outCopy;
	protected int m_nTransitionTime = 0;
    private boolean applied;
    
    private VisualMediaObject inSource;
    private VisualMediaObject outObject;
    
	protected Transition() {}
	
	protected Transition(Transition source) {
		super(source);
	}
		
    /**
     * Sets the id to hashCode each time the type is queried, then reports type code 2.
     */
    @Override
    protected int getMediaObjectType() {
        setId(hashCode());
        return 2;
    }
    
    protected Transition(VisualMediaObject in, VisualMediaObject second) {
        // When these are set, they take precedence over the stored copies and over editor lookups
        // once forExport is true.
        this.inSource = in;
        this.outObject = second;
    }

	protected void setOverlapObjects(VisualMediaObject in,VisualMediaObject out) {
		this.inObject = in;
		this.outCopy = out;
	}
	
	protected VisualMediaObject getOverlapIn() {
		return getOverlapIn(false);
	}
	
	protected VisualMediaObject getOverlapOut() {
		return getOverlapOut(false);
	}
    private VisualMediaObject resolveInObject(boolean forExport, EnhanceVideoEditor editor) {
        // Without forExport this returns the stored copy. With forExport it prefers inSource;
        // otherwise it asks the editor for the object with the copy's id, and keeps the copy if
        // the editor is null or returns null.
        VisualMediaObject resolved = inObject;
        if (forExport) {
            if (inSource != null) {
                return inSource;
            }
            if (resolved != null && editor != null) {
                VisualMediaObject updated = (VisualMediaObject) editor.getMediaObjectById(resolved.getId());
                if (updated != null) {
                    resolved = updated;
                }
            }
        }
        return resolved;
    }

    private VisualMediaObject resolveOutObject(boolean forExport, EnhanceVideoEditor editor) {
        VisualMediaObject resolved = outCopy;
        if (forExport) {
            if (outObject != null) {
                return outObject;
            }
            if (resolved != null && editor != null) {
                VisualMediaObject updated = (VisualMediaObject) editor.getMediaObjectById(resolved.getId());
                if (updated != null) {
                    resolved = updated;
                }
            }
        }
        return resolved;
    }

	protected VisualMediaObject getOverlapIn(boolean forExport) {
		// Passes a null editor, so forExport can only switch to inSource and never does an editor
		// lookup.
		return resolveInObject(forExport, null);
	}
	
	protected VisualMediaObject getOverlapOut(boolean forExport) {
		return resolveOutObject(forExport, null);
	}
	
	protected boolean isOverlapObjectsSameId(){
		if(inObject!=null&&outCopy!=null&&inObject.getId()==outCopy.getId())
			return true;
		return false;
	}
	
	protected void setOverlapObjectsSameId(){
		if(inObject!=null)
		    inObject.setId(inObject.hashCode());
		// outCopy takes inObject's hash as its id, so both copies end with the same id and
		// isOverlapObjectsSameId then returns true.
		if(outCopy!=null)
		      outCopy.setId(inObject.hashCode());
	}

    @Override
    public void recycle() {
        // Only the two copies are recycled and cleared; inSource and outObject are left as they
        // are.
        super.recycle();
        if (null != inObject) {
            inObject.recycle();
            inObject = null;
        }
        if (null != outCopy) {
            outCopy.recycle();
            outCopy = null;
        }
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (null != this.inObject) {
			this.inObject.finalize();
			this.inObject = null;
			
		}
		if (null != this.outCopy) {
			this.outCopy.finalize();
			this.outCopy = null;			
		}
	}
	
	@Override
	public MediaObject clone()  {
		// A transition must be cloned through clone(in, out), which receives the new pair of
		// clips.
		throw new RuntimeException("Not support!");
	}
	
	public abstract Transition clone(VisualMediaObject in,VisualMediaObject out);
	
	public abstract void setTransitionTime(int timeMs);
	
	protected abstract boolean onApply(EnhanceVideoEditor expObj);

    private boolean applyTransition(EnhanceVideoEditor expObj) {
        applyOverlapObjectsTime(expObj);
        return onApply(expObj);
    }

    @Override
    public void applyOutputRectangle(int width, int height, EnhanceVideoEditor editor) {
        synchronized (this) {
            // A size change from a previously nonzero width or height clears applied, forcing
            // timing and onApply to run again. The first sizing, from 0, keeps applied as it is.
            if (((width != getWidth() && getWidth() != 0))
                    || ((height != getHeight() && getHeight() != 0))) {
                applied = false;
            }
            setWidth(width);
            setHeight(height);

            if (!applied) {
                // applied stores onApply's result, so a failed apply is tried again on the next
                // call.
                applied = applyTransition(editor);
            }

            // The handles are pushed on every call, with 0 standing for a missing copy.
            native_setArrayData(2, 0, inObject == null ? 0 : inObject.m_lNativeHandle);
            native_setArrayData(2, 1, outCopy == null ? 0 : outCopy.m_lNativeHandle);

        }
    }

    protected void applyOverlapObjectsTime(EnhanceVideoEditor editor) {
        int oid;

        if (inObject != null) {
            // Resolved with forExport true, so the editor must be non-null: it is dereferenced on
            // the next lines.
            VisualMediaObject inSource = resolveInObject(true, editor);
            oid = inSource.getInTransitionId();
            Transition inTransition = (Transition) editor.getMediaObjectById(oid);

            // The earlier clip's own incoming transition length is reserved so the overlap does
            // not take it.
            int inDurationBaseline = inTransition != null ? inTransition.getDuration() : 0;
            int timeEndBaseline = inObject.getTimeEnd();

            // Overlap length: the transition time, limited by what is left of the source clip, but at least 300
            int inDuration = inDurationBaseline;
            // Example: transition 1000, source 2000, reserve 500 gives min(1200, 1000) = 1000, so
            // the range starts 1000 before the end. With a source of 900 the inner value is 100,
            // which is raised to 300.
            int timeStartBaseline = timeEndBaseline - Math.max(300, Math.min(inSource.getDuration(true) - 300 - inDuration,
                    m_nTransitionTime));
            inObject.setTimeRange(timeStartBaseline, timeEndBaseline);
        }

        if (outCopy != null) {
            VisualMediaObject outSource = resolveOutObject(true, editor);
            oid = outSource.getOutTransitionId();
            Transition outTransition = (Transition) editor.getMediaObjectById(oid);
            int outDurationBaseline = 0;
            if (outTransition != null) {
                outDurationBaseline = outTransition.getDuration();
                // If the transition, the later clip's outgoing transition and 300 together exceed
                // the source length, half the intrinsic length is reserved instead. Example: 1000
                // + 800 + 300 > 2000 reserves 1000.
                if (m_nTransitionTime + outDurationBaseline + 300 > outSource.getDuration()) {
                    outDurationBaseline = outSource.getDuration(true) / 2;
                }
            }
            int timeStartBaseline = outCopy.getTimeStart();

            // Overlap length: at most the transition time; what is left of the source clip counts as at least 300
            int outDuration = outDurationBaseline;
            // Continuing the example: max(300, 2000 - 300 - 1000) = 700, then min(700, 1000) =
            // 700, so the copy spans start to start + 700.
            int inLength = Math.max(300, outSource.getDuration(true) - 300 - outDuration);
            int outLength = Math.min(inLength, m_nTransitionTime);
            int timeEndBaseline = timeStartBaseline + outLength;

            outCopy.setTimeRange(timeStartBaseline, timeEndBaseline);
        }
        if (null != inObject && null != outCopy) {
            // When the copies differ in length, both are cut to the shorter one. The earlier copy
            // keeps its end and the later copy keeps its start. For a VideoObject the range length
            // is duration × speed, so 500 at speed 2.0 spans 1000.
            if (inObject.getDuration() != outCopy.getDuration()) {
                int duration = Math.min(inObject.getDuration(), outCopy.getDuration());
                if (inObject.getDuration() != duration) {
                    int endTime = inObject.getTimeEnd();
                    int startTime = endTime - ((inObject instanceof VideoObject) ? (int) (((VideoObject) inObject).getSpeed() * duration) : duration);
                    inObject.setTimeRange(startTime, endTime);

                }

                if (outCopy.getDuration() != duration) {
                    int startTime = outCopy.getTimeStart();
                    int endTime = startTime + ((outCopy instanceof VideoObject) ? (int) (((VideoObject) outCopy).getSpeed() * duration) : duration);
                    outCopy.setTimeRange(startTime, endTime);
                }
            }
        }

    }
	
	protected void createOverlapObjects(VisualMediaObject inObj,
			VisualMediaObject outObj) {
		createOverlapObjects(inObj, outObj, false);
	}
	
    @Override
    public int getDuration() {
        // Once applied, this reports the trimmed in-copy's length instead of the requested time.
        if (inObject != null && applied)
            return inObject.getDuration();
        return m_nTransitionTime;
    }

    @Override
    public int getIntrinsicDuration() {
        if (inObject != null && applied)
            return inObject.getDuration();
        return m_nTransitionTime;
    }
	
	protected void createOverlapObjects(VisualMediaObject inObj,
			VisualMediaObject outObj, boolean disableAnimation) {
		
		// The copies keep their sources' ids, so the editor lookups in resolveInObject and
		// resolveOutObject find the originals. Animation is set to MOVE unless disableAnimation is
		// true.
		if(inObj instanceof VideoObject && disableAnimation == false)
			inObject = new VideoObject((VideoObject)inObj);
		else
		    inObject = (VisualMediaObject) inObj.clone();
		inObject.setId(inObj.getId());
		if(outObj instanceof VideoObject && disableAnimation == false)
			outCopy = new VideoObject((VideoObject)outObj);
		else
		    outCopy = (VisualMediaObject) outObj.clone();
		outCopy.setId(outObj.getId());
		
		if (!disableAnimation) {
			inObject.setAnimationType(AnimationType.MO_ANIMATION_TYPE_MOVE);
			outCopy.setAnimationType(AnimationType.MO_ANIMATION_TYPE_MOVE);
		}
        
	}
	
	protected void setTransitionInputObjectsStatus(VisualMediaObject inObj,
			VisualMediaObject outObj) {
		// The earlier clip records this transition as its outgoing one and the later clip records
		// it as its incoming one, by id in native slots 12 and 11.
		inObj.setOutTransition(this);
		outObj.setInTransition(this);
	}

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes applied, then the time, then a presence byte followed by the parcelable for each
        // copy. readFromParcel reads in the same order. inSource and outObject are not written.
        super.writeToParcel(out, flags);

        out.writeByte((byte) (applied ? 1 : 0));
        out.writeInt(m_nTransitionTime);

        if (inObject != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(inObject, flags);
        } else
            out.writeByte((byte) 0);

        if (outCopy != null) {
            out.writeByte((byte) 1);
            out.writeParcelable(outCopy, flags);
        } else
            out.writeByte((byte) 0);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        applied = in.readByte() == 1;
        m_nTransitionTime = in.readInt();
        if (in.readByte() == 1) {
            // Uses ImageObject's class loader to rebuild the copy. A copy flagged absent keeps its
            // current value.
            inObject = in.readParcelable(ImageObject.class.getClassLoader());
        }

        if (in.readByte() == 1) {
            outCopy = in.readParcelable(ImageObject.class.getClassLoader());
        }
    }
}
