/*
 * Lets the tween engine fade a SpriteBatch by tweening only the alpha of its colour, reading the
 * current alpha in getValues and writing each tweened value back in setValues.
 */
package com.zennorel.is.dave.goldandglory.objects;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenAccessor implements TweenAccessor<SpriteBatch> {

    public static final int ALPHA = 1;


    @Override
    public int getValues(SpriteBatch target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case ALPHA:

                returnValues[0] = target.getColor().a;
                return 1;

            default:

                return 0;
        }
    }


    @Override
    public void setValues(SpriteBatch target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case ALPHA:

                // The current colour is fetched, only its alpha is replaced, and it is set back,
                // so red, green and blue keep their values.
                Color c = target.getColor();
                c.a = newValues[0];
                target.setColor(c);
                break;
            default:
                break;
        }
    }
}
