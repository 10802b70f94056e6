/*
 * Gson fills these fields by name when Http.ChoicePost parses a reply into this class; nothing
 * sets them otherwise.
 */
package com.example.bbly;

/**
 * Reply of the API's Tools.start service: {"ret":200,"data":{"start":0},"msg":""}.
 */
public class ChoiceBean {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays 0 when the reply's data object has no start.
         */
        private int start;

        public int getStart() {
            return start;
        }
    }
}
