/** Stand-in for MagicIndicator's IPagerIndicator (not served by any registry): the mark drawn under the selected title. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views in order; they share the indicator's parent, so their bounds are in its coordinates. */
    void onTitlesProvided(List<View> titleViews);
}
