/*
 * Picks a random scenery object, such as bones, rocks, pebbles, pits, fire or a broken chest, for
 * a room. A rarity level is drawn first, then one tile of that rarity from a fixed table, and the
 * new Misc gets a random logical position.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.zennorel.is.dave.goldandglory.objects.EUniqueness;
import com.zennorel.is.dave.goldandglory.objects.Misc;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public enum MiscMan
{
    INSTANCE;

    /**
     * Maps each scenery tile to its rarity. Several tiles can share a rarity, and each of the
     * seven rarities used here has at least one tile, which getRandomTileByUniqueness needs.
     */
    private ObjectMap<ETileType, EUniqueness> mMisc;

    private MiscMan()
    {
        mMisc = new ObjectMap<ETileType, EUniqueness>();

        // Misc.
        mMisc.put(ETileType.BONES1, EUniqueness.UNCOMMON);
        mMisc.put(ETileType.SKULL, EUniqueness.UNUSUAL);
        mMisc.put(ETileType.BEAR_TRAP, EUniqueness.SINGULAR);

        mMisc.put(ETileType.ROCK1, EUniqueness.COMMON);
        mMisc.put(ETileType.ROCK2, EUniqueness.UNCOMMON);
        mMisc.put(ETileType.ROCK3, EUniqueness.UNUSUAL);
        mMisc.put(ETileType.ROCK4, EUniqueness.RARE);
        mMisc.put(ETileType.ROCK5, EUniqueness.COMMON);
        mMisc.put(ETileType.ROCK6, EUniqueness.UNCOMMON);

        mMisc.put(ETileType.PEBBLES1, EUniqueness.COMMON);
        mMisc.put(ETileType.PEBBLES2, EUniqueness.UNCOMMON);
        mMisc.put(ETileType.PEBBLES3, EUniqueness.COMMON);
        mMisc.put(ETileType.PEBBLES4, EUniqueness.UNIQUE);

        mMisc.put(ETileType.PIT, EUniqueness.COMMON);
        mMisc.put(ETileType.SPIKED_PIT, EUniqueness.VERY_RARE);

        mMisc.put(ETileType.FIRE1, EUniqueness.COMMON);
        mMisc.put(ETileType.FIRE2, EUniqueness.COMMON);
        mMisc.put(ETileType.FIRE3, EUniqueness.UNCOMMON);

        mMisc.put(ETileType.BROKEN_CHEST, EUniqueness.UNCOMMON);
    }

    public final ADynamicObject getMisc()
    {
        // If nextInt(n) returns 0 to n-1, as java.util.Random does, x falls in 2 to 12 and y in 2
        // to 8.
        int newX = RandomHelper.INSTANCE.nextInt(11) + 2;
        int newY = RandomHelper.INSTANCE.nextInt(7) + 2;
        EUniqueness howUnique = EUniqueness.chooseFromUniquenessProbabilities();
        ETileType tileType = getRandomTileByUniqueness(howUnique);

        Misc newMisc = new Misc(howUnique, tileType);
        newMisc.setLogicalXY(newX, newY);
        return newMisc;
    }

    /* package */ final ETileType getRandomTileByUniqueness(EUniqueness howUnique)
    {
        // Collects every tile whose rarity matches. For UNUSUAL that gives SKULL and ROCK3, so
        // nextInt(2) picks one of them. A rarity with no tile would leave no valid index, so any
        // rarity that chooseFromUniquenessProbabilities can return needs an entry in this map.
        Array<ETileType> possibilities = new Array<ETileType>();
        for (ETileType t : mMisc.keys())
        {
            if (howUnique.equals(mMisc.get(t)))
            {
                possibilities.add(t);
            }
        }

        return possibilities.get(RandomHelper.INSTANCE.nextInt(possibilities.size));
    }
}
