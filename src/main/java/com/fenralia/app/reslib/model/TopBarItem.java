package com.fenralia.app.reslib.model;

/**
 * An item of the home's top bar, from the server config: its kind (type, a TopBarControlType), its
 * text and colour, its image (logo), its style, whether a search box scrolls hot articles
 * (search_content 1), and what a tap on the points opens (click).
 */
public class TopBarItem {
    /**
     * Plain text, not the enum, so a kind the enum lacks still reads in here.
     */
    private String type;
    private String content;
    private String font_color;
    private String logo;
    private int style;
    /**
     * Only 1 turns on the hot-article scrolling described above.
     */
    private int search_content;
    private String click;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getLogo() {
        return logo;
    }

    public int getStyle() {
        return style;
    }

    public int getSearch_content() {
        return search_content;
    }

    public String getClick() {
        return click;
    }
}
