/*
 * Plain serializable holder for ten values: a server address and access key, an FTP name, password
 * and port, an HTTP upload URL, a duration limit, and chat-room, activity and ks_id strings. Each
 * field has one setter that stores the value as passed and one getter that returns it, with no
 * checks or conversions between them.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;

/**
 * Serialization of the whole object works because each field is a String or an int.
 */
public class DataEntity implements Serializable{
    private String ip;
    private String server_access_key;
    private String ftp_name;
    private String ftp_password;
    /**
     * An int, so it reads 0 until setFtp_port is called; an unset port and a real port of 0 look
     * the same.
     */
    private int ftp_port;
    private String http_upload_url;
    /**
     * Like the port, this reads 0 until set, and setLimit_duration accepts any int without a range
     * check.
     */
    private int limit_duration;
    private String chat_room_id;
    private String active_id;

    private String ks_id;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer_access_key(String server_access_key) {
        this.server_access_key = server_access_key;
    }

    public void setFtp_name(String ftp_name) {
        this.ftp_name = ftp_name;
    }

    public void setFtp_password(String ftp_password) {
        this.ftp_password = ftp_password;
    }

    public void setFtp_port(int ftp_port) {
        this.ftp_port = ftp_port;
    }

    public void setHttp_upload_url(String http_upload_url) {
        this.http_upload_url = http_upload_url;
    }

    public void setLimit_duration(int limit_duration) {
        this.limit_duration = limit_duration;
    }

    public String getIp() {
        return ip;
    }

    public String getServer_access_key() {
        return server_access_key;
    }

    public String getFtp_name() {
        return ftp_name;
    }

    public String getFtp_password() {
        return ftp_password;
    }

    public int getFtp_port() {
        return ftp_port;
    }

    public String getHttp_upload_url() {
        return http_upload_url;
    }

    public int getLimit_duration() {
        return limit_duration;
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public String getKs_id() {
        return ks_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }
}
