package com.fenralia.app.model.component;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.enums.StyleOther;

import org.json.JSONObject;

/** One component (a block of a component page), kept with the JSON it came from. */
public class ComponentItem {
    public JSONObject orginDataObject;
    public String name;
    public String sname;
    /** How the component shows (999911/999912 tabs, 999914 the elderly-area switch). */
    public int widget;
    public int isElderlyAreaSwitch;
    /** The component's place on its page (0 is the first). */
    public int componentIndex;
    /** The tag of the page's bottom list, which a live component tells of the channel chosen. */
    public String fragmentNavName;
    /** Title: 1 text, 2 an image (the title is its address); text_align 1 centred, 2 on a tinted bar. */
    private int title_type;
    /** How the component shows. */
    public int type;
    private int text_align;
    /** Cells: width and height of a cell (their ratio), rows and columns. */
    private int width;
    private int height;
    private int row;
    private int col;
    /** How many items the component shows. */
    private int page;
    private String title;
    private int navigate_id;
    private String category;
    private int style;
    private StyleOther style_other;
    private String logo;

    /**
     * Missing keys give 0 or "". The exceptions are width, height, row and col, which default to
     * 1, and page, which defaults to 10. The JSON itself is kept in orginDataObject.
     */
    public static ComponentItem parse(JSONObject json) {
        ComponentItem item = new ComponentItem();
        item.orginDataObject = json;
        item.title = json.optString("title");
        item.name = json.optString("name");
        item.sname = json.optString("sname");
        item.navigate_id = json.optInt("navigate_id");
        item.category = json.optString("category");
        item.style = json.optInt("style");
        JSONObject styleOther = json.optJSONObject("style_other");
        // style_other is read with fastjson from the object's text. When it is absent or not an
        // object, it stays null.
        item.style_other = styleOther == null ? null : JSON.parseObject(styleOther.toString(), StyleOther.class);
        item.logo = json.optString("logo");
        item.widget = json.optInt("widget");
        item.title_type = json.optInt("title_type");
        item.type = json.optInt("type");
        item.text_align = json.optInt("text_align");
        // A missing width or height counts as 1, so a missing side gives a 1:1 cell rather than a
        // zero side. For example, width 16 and height 9 give 16:9 cells.
        item.width = json.optInt("width", 1);
        item.height = json.optInt("height", 1);
        item.row = json.optInt("row", 1);
        item.col = json.optInt("col", 1);
        // When the server gives no page, the component shows ten items.
        item.page = json.optInt("page", 10);
        return item;
    }

    public int getWidget() {
        return widget;
    }

    public int getTitle_type() {
        return title_type;
    }

    public int getText_align() {
        return text_align;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getPage() {
        return page;
    }

    public String getOrginData() {
        // Writes out the JSON that parse() was given. On an item not made by parse(),
        // orginDataObject is null.
        return orginDataObject.toString();
    }

    public String getTitle() {
        return title;
    }

    public String getSname() {
        return sname;
    }

    public int getNavigate_id() {
        return navigate_id;
    }

    public String getCategory() {
        return category;
    }

    public int getStyle() {
        return style;
    }

    public StyleOther getStyle_other() {
        return style_other;
    }

    public String getLogo() {
        return logo;
    }
}
