package com.torvarex.answer.entity;

/** An answer of a question: who wrote it and its text; replyType 1 text, 2 with a picture, 3 with a video. */
public class AnswerListEntity {
    public int id;
    public int interactionId;
    public String nickname;
    public String textContent;
    public String firstMaterial;
    /**
     * Gson fills these fields by name, so renaming one breaks parsing.
     */
    public int replyType;
}
