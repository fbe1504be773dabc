package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pages as a stack of cards: the page in front at full size, the ones behind it
 * smaller and shifted so that their edge shows below it.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float SCALE_STEP = 0.1f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0) {
            // the front card and the one leaving to the left
            page.setTranslationX(0);
            page.setTranslationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1 + position);
        } else {
            // cards behind: pulled back onto the front card, smaller, edge showing below
            float scale = 1 - SCALE_STEP * position;
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationY(page.getHeight() * SCALE_STEP * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(position < 3 ? 1 : 0);
        }
    }
}
