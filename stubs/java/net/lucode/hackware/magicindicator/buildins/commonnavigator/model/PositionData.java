// Stand-in for MagicIndicator's PositionData (see MagicIndicator.java).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a title lies in the navigator. */
public class PositionData {
    public int mLeft;
    public int mRight;
}
