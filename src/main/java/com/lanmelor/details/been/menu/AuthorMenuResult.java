/*
 * Models the author-menu reply: state, then data.meta holding two AuthorMenuItem lists. Nothing is
 * initialised, so data, meta and either list stay null unless set, and readers must check each
 * level.
 */
package com.lanmelor.details.been.menu;

import java.util.List;

/** An author's menus: the tabs at the top, the menu at the bottom. */
public class AuthorMenuResult {
    /**
     * state is a public field with no accessor, so it is read directly.
     */
    public boolean state;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }
    }

    public static class Meta {
        private List<AuthorMenuItem> top_menu;
        private List<AuthorMenuItem> bottom_menu;

        public List<AuthorMenuItem> getTop_menu() {
            return top_menu;
        }

        public void setTop_menu(List<AuthorMenuItem> top_menu) {
            this.top_menu = top_menu;
        }

        public List<AuthorMenuItem> getBottom_menu() {
            return bottom_menu;
        }

        public void setBottom_menu(List<AuthorMenuItem> bottom_menu) {
            this.bottom_menu = bottom_menu;
        }
    }
}
