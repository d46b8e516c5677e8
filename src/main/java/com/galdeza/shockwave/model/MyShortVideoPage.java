/*
 * Wraps the user's short videos in a nested Data object that holds the list and the next cursor.
 * Each MyShortVideo extends Program and keeps its own video fields, and toProgram turns one into a
 * plain Program.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * The user's short videos.
 */
public class MyShortVideoPage extends ErrorMessage {
    private Data data;

    public static class Data {
        private List<MyShortVideo> list;
        private int next_cursor;

        public int getNext_cursor() {
            return next_cursor;
        }

        public List<MyShortVideo> getList() {
            return list;
        }
    }

    /**
     * Inherits every Program field and accessor, so getDocID and the other getters work on it
     * directly. The extra fields here are strings, including width and height.
     */
    public static class MyShortVideo extends Program {
        private String videoId;
        private String picKey;
        private String width;
        private String height;
        private String name;
        private String nickName;
        private String description;
        private String createTime;

        public String getVideoId() {
            return videoId;
        }

        public String getPicKey() {
            return picKey;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }

        public String getDescription() {
            return description;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Builds a new Program with docID, videoId as the media id, name as the title and the type
         * "shortVideo", then copies picKey as the image and description as the subtitle. Other
         * fields, such as url or careNum, are not carried over, so the result holds only these six
         * values.
         */
        public Program toProgram() {
            Program program = new Program(docID, videoId, name, "shortVideo");
            program.setImg(picKey);
            program.setSubTitle(description);
            return program;
        }
    }

    public Data getData() {
        return data;
    }
}
