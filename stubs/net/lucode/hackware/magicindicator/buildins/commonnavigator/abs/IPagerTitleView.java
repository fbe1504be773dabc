// Stand-in for MagicIndicator's tab title contract (see CommonNavigator): told when its tab is
// selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
