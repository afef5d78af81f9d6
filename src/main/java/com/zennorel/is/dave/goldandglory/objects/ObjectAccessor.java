/*
 * Lets the tween engine move an ADynamicObject: for POS_XY, getValues copies x and y into two
 * slots and setValues writes each tweened pair back through setX and setY.
 */
package com.zennorel.is.dave.goldandglory.objects;

import aurelienribon.tweenengine.TweenAccessor;

public class ObjectAccessor implements TweenAccessor<ADynamicObject> {

    public static final int POS_XY = 1;


    @Override
    public int getValues(ADynamicObject target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // Returning 2 tells the engine both slots were filled; other tween types return 0.
                return 2;
            default:
                return 0;
        }
    }


    @Override
    public void setValues(ADynamicObject target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POS_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;

            default:
                break;
        }
    }


}
