package com.fenralia.app.model.news;

import java.util.List;

/** A live channel's programme guide for a day. */
public class LiveProgramListReciver {
    public boolean state;
    public List<ProgramListItems> programListItems;

    /** A day of a channel's week guide: its date (yyyy-MM-dd), its weekday ("0" Sunday to "6") and its programmes. */
    public static class ProgramWeekItem {
        public String date;
        public String week;
        public List<ProgramListItem> programList;
    }

    /**
     * One entry of programListItems; its programmes sit in a list of their own.
     */
    public static class ProgramListItems {
        public List<ProgramListItem> programList;
    }
}
