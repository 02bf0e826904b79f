package com.torvarex.answer.entity;

import java.util.List;

/** A page of a question's answers. */
public class AnswerListEntityResult {
    public Data data;

    public static class Data {
        /**
         * Null when the reply has no meta.
         */
        public List<AnswerListEntity> meta;
    }
}
