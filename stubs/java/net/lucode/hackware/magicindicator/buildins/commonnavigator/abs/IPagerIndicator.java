// Stand-in for MagicIndicator's IPagerIndicator (see MagicIndicator.java).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Marks the selected title, told the titles' places. */
public interface IPagerIndicator {
    void onPositionDataProvide(List<PositionData> dataList);

    void onPageSelected(int position);
}
