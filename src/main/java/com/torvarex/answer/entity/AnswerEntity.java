package com.torvarex.answer.entity;

/**
 * A question: its title, who asked it, whether the user follows it, its most liked answer
 * (hotInteractionreply) and how many answers it has. type picks its row: 1 no answer, 2 a text
 * answer, 3 with a picture, 4 with a video.
 */
public class AnswerEntity {
    public int id;
    public String title;
    public String userId;
    public boolean isConcern;
    /**
     * Not only from the reply: ZhiHuFragment sets type from hotInteractionreply.
     */
    public int type;
    public String replayNumber_format;
    public HotReply hotInteractionreply;

    /** An answer shown under its question: its text and its first material ("img", "video"). */
    public static class HotReply {
        public int id;
        public String textContent;
        public String firstMaterial;
    }
}
