/** Stand-in for MagicIndicator's IPagerNavigator (not served by any registry): what MagicIndicator hosts and forwards pager events to. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
