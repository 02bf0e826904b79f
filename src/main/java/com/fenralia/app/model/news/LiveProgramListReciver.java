package com.fenralia.app.model.news;

import java.util.List;

/** A live channel's programme guide for a day. */
public class LiveProgramListReciver {
    public boolean state;
    public List<ProgramListItems> programListItems;

    public static class ProgramListItems {
        public List<ProgramListItem> programList;
    }
}
