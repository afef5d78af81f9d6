/*
 * Lets the Universal Tween Engine animate libGDX Sprites. The tween-type constants pick which
 * sprite properties are read and written. getValues fills the array and returns how many values it
 * filled, which tells the engine how many to interpolate. setValues writes the new values back,
 * and unknown types report 0 and change nothing.
 */
package com.zennorel.is.dave.goldandglory.objects;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

    public static final int MOVEMENT_XY = 1;
    public static final int ROTATION = 2;
    public static final int SCALE = 3;
    public static final int ALPHA = 4;


    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case MOVEMENT_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case SCALE:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ALPHA:
                // Alpha is read from the sprite colour's alpha channel and written back through
                // setAlpha.
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                return 0;
        }
    }


    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case MOVEMENT_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case SCALE:
                target.setScale(newValues[0], newValues[1]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
            default:
                break;
        }
    }
}
