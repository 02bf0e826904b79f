/*
 * A page of questions that Gson parses from a reply's data.meta.
 */
package com.torvarex.answer.entity;

import java.util.List;

/** A page of questions. */
public class AnswerEntityResult {
    public Data data;

    public static class Data {
        public List<AnswerEntity> meta;
    }
}
