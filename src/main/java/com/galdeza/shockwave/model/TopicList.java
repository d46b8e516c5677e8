/*
 * Paged list of aggregated programs built on PageMessage; the list is null until set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 聚合列表
 */
public class TopicList extends PageMessage{
    private List<Program> topics;

    public List<Program> getTopics() {
        return topics;
    }

    public void setTopics(List<Program> topics) {
        this.topics = topics;
    }
}
