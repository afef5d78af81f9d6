/*
 * Lets the Universal Tween Engine fade a BitmapFontCache: getValues reads the text's current alpha
 * into one slot, and setValues writes each tweened alpha back, also tinting the text green.
 */
package com.zennorel.is.dave.goldandglory.objects;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.BitmapFontCache;

public class HaloTextAccessor implements TweenAccessor<BitmapFontCache> {

    public static final int ALPHA = 1;


    @Override
    public int getValues(BitmapFontCache target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case ALPHA:

                returnValues[0] = target.getColor().a;
                // The return value is the count of slots filled; unknown tween types fill none.
                return 1;

            default:

                return 0;
        }
    }


    @Override
    public void setValues(BitmapFontCache target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ALPHA:

                // Tints the text green while fading it
                target.setColor(0F, 1F, 0F, newValues[0]);
                // Also applies the alpha to the already cached text, so existing glyphs fade too.
                target.setAlphas(newValues[0]);
                break;
            default:
                break;
        }
    }
}
