/*
 * Shows the elderly-mode card: a background image taken from the component's first element, and a
 * switch that reads and writes the elderly-area setting in AppConfig, with a tip text visible only
 * while the switch is on.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElderlyAreaSwitchItemHolder extends BaseViewHolder {
    private ImageView bgImageView;
    private SwitchButton switchButton;
    private TextView switchButtonTips;

    private ComponentItem componentItem;
    private ArrayList<ArticleItem> imageItemList = new ArrayList<>();

    public ElderlyAreaSwitchItemHolder(View itemView) {
        super(itemView);

        bgImageView = itemView.findViewById(R.id.elderly_area_switch_image);
        switchButton = itemView.findViewById(R.id.elderly_area_switch_button);
        switchButtonTips = itemView.findViewById(R.id.elderly_area_switch_text_tips);
    }

    public void setViewHolderData(ComponentItem componentItem) {
        // The switch part runs on every binding, before the identity check, so the switch matches
        // the stored setting even when the same item is bound again.
        AppConfig appConfig = new AppConfig(switchButton.getContext());
        switchButton.setChecked(appConfig.getElderlyArea());

        showSwitchButtonTips(switchButton.isChecked());
        // Each toggle updates the tip and writes the new value to AppConfig at once.
        switchButton.setOnCheckedChangeListener((button, isChecked) -> {
            showSwitchButtonTips(isChecked);

            appConfig.setElderlyArea(isChecked);
        });

        if (componentItem == this.componentItem) return;

        this.componentItem = componentItem;
        imageItemList.clear();

        try {
            // Entries that are not JSON objects are skipped; a parse error ends the loop but keeps
            // the items read before it.
            JSONArray array = componentItem.orginDataObject.optJSONArray("element");

            for (int i = 0; array != null && i < array.length(); i++) {

                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    ArticleItem imageItem = ArticleItem.parse(jsonObject);
                    imageItemList.add(imageItem);
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        // Only the first element's icon is used; with no elements, the image view is left as it
        // was.
        if (imageItemList.size() != 0) {

            ArticleItem imageItem = imageItemList.get(0);
            if (imageItem != null) {
                GlideUtils.loadUrl(imageItem.getIcon(), bgImageView);
            }
        }
    }

    private void showSwitchButtonTips(boolean isChecked) {
        if (switchButtonTips != null) {
            switchButtonTips.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
}
