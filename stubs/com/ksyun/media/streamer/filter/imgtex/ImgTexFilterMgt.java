// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt (plain stand-in: keeps the filters set on the video path).
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {
    public static final int KSY_FILTER_BEAUTY_DISABLE = 0;
    private final List<ImgFilterBase> filters = new ArrayList<>();
    private ImgFilterBase.OnErrorListener errorListener;

    /** A built-in filter by type: 0 none, any other a beauty filter. */
    public void setFilter(GLRender glRender, int type) {
        // Every nonzero type gets the same ImgBeautyProFilter with a null context; the library
        // picks a different built-in filter for each type.
        setFilter(type == KSY_FILTER_BEAUTY_DISABLE ? null : new ImgBeautyProFilter(glRender, null, type));
    }

    public void setFilter(ImgFilterBase filter) {
        List<ImgFilterBase> list = new ArrayList<>();
        if (filter != null) list.add(filter);
        setFilter(list);
    }

    public synchronized void setFilter(List<? extends ImgFilterBase> list) {
        filters.clear();
        if (list != null) filters.addAll(list);
        for (ImgFilterBase f : filters) f.setOnErrorListener(errorListener);
    }

    public synchronized List<ImgFilterBase> getFilter() { return new ArrayList<>(filters); }

    public synchronized void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        errorListener = listener;
        for (ImgFilterBase f : filters) f.setOnErrorListener(listener);
    }
}
