package com.torvarex.project.shanshipin.widget;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The system media player, as the live players play their streams with it. */
public class JZMediaSystem2 extends JZMediaSystem {
    /**
     * Adds nothing; it plays exactly as JZMediaSystem does.
     */
    public JZMediaSystem2(Jzvd jzvd) {
        super(jzvd);
    }
}
