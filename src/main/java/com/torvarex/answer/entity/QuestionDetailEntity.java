/*
 * Mirrors a reply nested as result.data, whose fields Gson fills by name: the question's text, its
 * follow state and its counts as formatted strings.
 */
package com.torvarex.answer.entity;

/** A question's page header. */
public class QuestionDetailEntity {
    public Result result;

    public static class Result {
        public Data data;
    }

    public static class Data {
        public int id;
        public String userId;
        public String title;
        public String textContent;
        public boolean isConcern;
        public String concernNumber_format;
        public String hitCount_format;
        public String replayNumber_format;
    }
}
