/*
 * Describes one uploaded video as a flat bean: ids of the app, user and dispatch server, platform,
 * play URL, name, title, description, timestamps, state values, type, relation id, video_uuid,
 * checksum, custom arguments and preview data. Every field is null or 0 until set, and the
 * accessors do no parsing or checks. The int fields direct and state are read as numbers. Every
 * other field, including dates, checksums and the preview data, stays a raw string for callers to
 * interpret.
 */
package com.galdeza.shockwave.model;

/**
 * 我的视频实体类
 */
public class UploadedVideoInfo {

    /**
     * This id field is separate from video_uuid below; this class keeps them independent and never
     * derives one from the other.
     */
    private String id;
    private String t_app_id;
    private String t_user_id;
    private String plat;
    private String play_url;
    private String t_dispatch_server_id;

    private String name;
    /**
     * A string, not a date type: any ordering or formatting must parse it first.
     */
    private String create_time;
    private String description;
    /**
     * The ints direct and state default to 0 when absent, so 0 cannot be told apart from a missing
     * value.
     */
    private int direct;
    private int state;
    private String video_type;
    private String relation_id;
    /**
     * Same field name as the value SDataEntity carries; this class does not link the two.
     */
    private String video_uuid;
    private String title;
    /**
     * Stored as given; this class never computes or verifies the checksum.
     */
    private String md5;

    /**
     * A single opaque string; nothing here splits or decodes it.
     */
    private String custom_args;//存放关联对应信息
    private String preview_image;//预览图,实际为一个Json,需要进一步解析;

    public void setName(String name) {
        this.name = name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setVideo_uuid(String video_uuid) {
        this.video_uuid = video_uuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public int getDirect() {
        return direct;
    }

    public int getState() {
        return state;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public String getVideo_uuid() {
        return video_uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT_app_id() {
        return t_app_id;
    }

    public void setT_app_id(String t_app_id) {
        this.t_app_id = t_app_id;
    }

    public String getT_user_id() {
        return t_user_id;
    }

    public void setT_user_id(String t_user_id) {
        this.t_user_id = t_user_id;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getT_dispatch_server_id() {
        return t_dispatch_server_id;
    }

    public void setT_dispatch_server_id(String t_dispatch_server_id) {
        this.t_dispatch_server_id = t_dispatch_server_id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCustom_args() {
        return custom_args;
    }

    public void setCustom_args(String custom_args) {
        this.custom_args = custom_args;
    }

    public String getPreview_image() {
        return preview_image;
    }

    public void setPreview_image(String preview_image) {
        this.preview_image = preview_image;
    }
}
