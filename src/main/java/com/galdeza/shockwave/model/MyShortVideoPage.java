package com.galdeza.shockwave.model;

import java.util.List;

/**
 * The user's short videos.
 */
public class MyShortVideoPage extends ErrorMessage {
    private Data data;

    public static class Data {
        private List<MyShortVideo> list;

        public List<MyShortVideo> getList() {
            return list;
        }
    }

    public static class MyShortVideo extends Program {
    }

    public Data getData() {
        return data;
    }
}
