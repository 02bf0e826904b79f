/*
 * Builds a vertical column of text buttons from the "float_window" array in a page's JSON data.
 * haveFloatField checks for that array, and the constructor adds one button per entry, titled by
 * its "title". A tap hands the entry and its parsed ComponentItem to
 * ComponentClickUtils.OpenItemComponent.
 */
package com.fenralia.app.model.view.floatwin;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** The float buttons of a page's data ("float_window": items opened like component elements). */
public class FloatButtonGroup extends LinearLayout {

    public static boolean haveFloatField(JSONObject data) {
        // Null data, a missing field and an empty array all give false.
        return data != null && data.optJSONArray("float_window") != null && data.optJSONArray("float_window").length() > 0;
    }

    public FloatButtonGroup(Context context, JSONObject data) {
        super(context);
        setOrientation(VERTICAL);
        JSONArray items = data.optJSONArray("float_window");
        // 12 dp in pixels: at density 2 each side gets 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            TextView button = new TextView(context);
            button.setText(item.optString("title"));
            button.setPadding(padding, padding, padding, padding);
            // The lambda captures this entry's own object, so each button opens its own item.
            button.setOnClickListener(v -> ComponentClickUtils.OpenItemComponent(context, ComponentItem.parse(item), item));
            addView(button);
        }
    }
}
