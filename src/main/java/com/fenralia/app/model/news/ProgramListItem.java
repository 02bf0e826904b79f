package com.fenralia.app.model.news;

import com.fenralia.app.assembly.util.DateParse;

import java.text.ParseException;

/** A programme of a live channel's guide, from its start to its end time. */
public class ProgramListItem {
    public enum GuideItemState {
        /** Over: it can be watched again. */
        REPLAY,
        /** On air now. */
        LIVE,
        /**
         * Not started yet.
         */
        COMING_SOON,
        /** Its times can't be read. */
        NONE
    }

    private String name;
    private String starttime;
    private String endtime;
    /** Where the programme plays again, once it is over. */
    private String url;

    public String getName() {
        return name;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getUrl() {
        return url;
    }

    /** The programme's state at this moment. */
    public static GuideItemState getItemState(ProgramListItem item) {
        try {
            long now = System.currentTimeMillis();
            // Start is checked first: a moment equal to the start counts as LIVE, one equal to the
            // end as REPLAY.
            if (now < DateParse.mDateFormat.parse(item.starttime).getTime()) return GuideItemState.COMING_SOON;
            if (now < DateParse.mDateFormat.parse(item.endtime).getTime()) return GuideItemState.LIVE;
            return GuideItemState.REPLAY;
        } catch (ParseException | NullPointerException e) {
            // A null item or time, or a time DateParse can't read.
            return GuideItemState.NONE;
        }
    }
}
