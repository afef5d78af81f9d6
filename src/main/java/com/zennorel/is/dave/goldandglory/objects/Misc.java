package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;

public class Misc extends ADynamicObject {


    public Misc(EUniqueness howUnique, ETileType tileType) {
        super(AssetMan.INSTANCE.get(tileType));

        this.mTileType = tileType;
        this.mUniqueness = howUnique;
        this.mBlocking = false;

        // Technically, making a rockpile object an obstacle is not correct, but it should make sure the player can't walk on the same tile.
        if (ETileType.BEAR_TRAP.equals(mTileType) || ETileType.PIT.equals(mTileType) ||
                ETileType.SPIKED_PIT.equals(mTileType)) {
            setType(EObjectType.TRAP);
        } else if (this.mTileType.name().toLowerCase().contains("rock") || this.mTileType.name().toLowerCase().contains("fire")) {
            this.setType(EObjectType.OBSTACLE);
            mBlocking = true;
        }
    }

    @Override
    public void interactWith(ADynamicObject targetObject) {

    }

    @Override
    public ETileType getTileType() {
        return this.mTileType;
    }


    /**
     * @return Amount of damage 'this' object will do when triggered.
     */
    public int getDamage() {
        if (ETileType.BEAR_TRAP.equals(mTileType) || ETileType.PIT.equals(mTileType) ||
                ETileType.SPIKED_PIT.equals(mTileType)) {
            return RandomHelper.INSTANCE.nextInt(20) + 10;
        }
        return 0;
    }
}
