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
    private String title;
    private String navigate_id;
    private String category;
    private int style;
    private StyleOther style_other;
    private String logo;

    public static ComponentItem parse(JSONObject json) {
        ComponentItem item = new ComponentItem();
        item.orginDataObject = json;
        item.title = json.optString("title");
        item.name = json.optString("name");
        item.sname = json.optString("sname");
        item.navigate_id = json.optString("navigate_id");
        item.category = json.optString("category");
        item.style = json.optInt("style");
        JSONObject styleOther = json.optJSONObject("style_other");
        item.style_other = styleOther == null ? null : JSON.parseObject(styleOther.toString(), StyleOther.class);
        item.logo = json.optString("logo");
        item.widget = json.optInt("widget");
        return item;
    }

    public int getWidget() {
        return widget;
    }

    public String getOrginData() {
        return orginDataObject.toString();
    }

    public String getTitle() {
        return title;
    }

    public String getSname() {
        return sname;
    }

    public String getNavigate_id() {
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
