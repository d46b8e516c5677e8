/*
 * Extends MVodDetail with a list of camera views and its own toProgram. Compared with the
 * inherited one, toProgram differs in three arguments: no download URL, mediaId where the parent
 * passes cmsChannelID, and the camera list where the parent passes null. The video-path getter and
 * setter repeat the inherited lazy build and rate copy-back.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class MLiveDetail extends MVodDetail{
    /**
     * Passed as the twentieth Program constructor argument in toProgram, where MVodDetail passes
     * null.
     */
    protected List<MCameras> views;

    public List<MCameras> getCameras(){
        return views;
    }

    public void setCameras(List<MCameras> cameras){
        views =cameras;
    }

    @Override
    public VideoPath getVideoPath() {
        if (videoPath == null)
            videoPath = VideoPath.newInstance(rates,VideoPath.default_video);
        return videoPath;
    }

    @Override
    public void setVideoPath(VideoPath videoPath) {
        // The argument must not be null, because its getVideoRate() is read to keep rates in step
        // with the new path.
        this.videoPath = videoPath;
        rates = videoPath.getVideoRate();
    }

    @Override
    public Program toProgram(){
        // Calls getVideoPath() instead of reading the field, so a path built from rates is passed
        // even when none was set.
        return new Program(
                docID,
                MAM_SmallPosterUrl,
                type,
                getVideoPath(),
                null,
                docDescription,
                freePlayLength,
                MAM_ProducerID,
                pageUrl,
                mediaId,
                title,
                mediaId,
                MAM_NodeName,
                CMSChannelName,
                vipFlag,
                MAM_NodeID,
                roomId,
                docSubTitle,
                series_index,
                views,
                onePomID,
                packagePomID,
                activityId,
                CurrentVideoID,
                CurrentVideoName,
                ChannelGroupName,
                MAM_NodeName,
                colName,
                ugcMediaId,
                careNum);
    }
}
