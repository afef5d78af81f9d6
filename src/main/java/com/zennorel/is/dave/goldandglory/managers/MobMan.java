/*
 * Creates a random monster for a room, either flying or ground. getMob flips a coin between the
 * two kinds. Each kind then draws a rarity level, picks a tile of that rarity from its own table,
 * builds a Mob at a random logical position and tags it with the matching object type. Ground
 * gremlins also get the ability to steal an artifact.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.zennorel.is.dave.goldandglory.objects.EObjectType;
import com.zennorel.is.dave.goldandglory.objects.EUniqueness;
import com.zennorel.is.dave.goldandglory.objects.Mob;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public enum MobMan
{
    INSTANCE;

    /**
     * Selects which of the two rarity tables getRandomTileByUniqueness searches.
     */
    private enum EMobType
    {
        FLYING,
        GROUND,
    }

    /**
     * Each table maps a monster tile to its rarity. Both tables cover the same seven rarity
     * levels, so a rarity drawn for either kind finds at least one tile.
     */
    private ObjectMap<ETileType, EUniqueness> mGroundMobs;
    private ObjectMap<ETileType, EUniqueness> mFlyingMobs;

    private MobMan()
    {
        mGroundMobs = new ObjectMap<ETileType, EUniqueness>();
        mFlyingMobs = new ObjectMap<ETileType, EUniqueness>();

        // Ground.
        mGroundMobs.put(ETileType.BLACK_SNAKE, EUniqueness.COMMON);
        mGroundMobs.put(ETileType.CAVE_SPIDER, EUniqueness.UNCOMMON);
        mGroundMobs.put(ETileType.CENTIPEDE, EUniqueness.COMMON);
        mGroundMobs.put(ETileType.GIANT_RAT, EUniqueness.UNCOMMON);
        mGroundMobs.put(ETileType.GOLD_SCORPION, EUniqueness.RARE);
        mGroundMobs.put(ETileType.GREEN_SNAKE, EUniqueness.UNUSUAL);
        mGroundMobs.put(ETileType.GREMLIN, EUniqueness.VERY_RARE);
        mGroundMobs.put(ETileType.BEETLE1, EUniqueness.COMMON);
        mGroundMobs.put(ETileType.BEETLE2, EUniqueness.COMMON);
        mGroundMobs.put(ETileType.GREY_BEETLE1, EUniqueness.UNUSUAL);
        mGroundMobs.put(ETileType.GREY_BEETLE2, EUniqueness.UNUSUAL);
        mGroundMobs.put(ETileType.POISONOUS_SNAKE, EUniqueness.UNIQUE);
        mGroundMobs.put(ETileType.SCORPION, EUniqueness.UNUSUAL);
        mGroundMobs.put(ETileType.SPOTTED_JELLY, EUniqueness.SINGULAR);
        mGroundMobs.put(ETileType.WHITE_RAT1, EUniqueness.COMMON);

        // Flying.
        mFlyingMobs.put(ETileType.FLOATING_EYE1, EUniqueness.RARE);
        mFlyingMobs.put(ETileType.GAS_SPORE, EUniqueness.UNUSUAL);
        mFlyingMobs.put(ETileType.FLOATING_EYE2, EUniqueness.VERY_RARE);
        mFlyingMobs.put(ETileType.RED_BAT, EUniqueness.VERY_RARE);
        mFlyingMobs.put(ETileType.BLACK_BAT, EUniqueness.COMMON);
        mFlyingMobs.put(ETileType.BROWN_BAT, EUniqueness.UNCOMMON);
        mFlyingMobs.put(ETileType.WRAITH, EUniqueness.SINGULAR);
        mFlyingMobs.put(ETileType.GHOST1, EUniqueness.UNIQUE);
        mFlyingMobs.put(ETileType.GHOST2, EUniqueness.UNIQUE);
    }

    public final ADynamicObject getMob()
    {
        // nextBoolean chooses the kind, so with an even coin, ground and flying mobs are equally
        // likely before rarity is applied.
        return RandomHelper.INSTANCE.nextBoolean() ? getGroundMob() : getFlyingMob();
    }

    /* package */ final ADynamicObject getGroundMob()
    {
        // This uses the same position range as scenery: with nextInt(n) returning 0 to n-1, x is 2
        // to 12 and y is 2 to 8.
        int newX = RandomHelper.INSTANCE.nextInt(11) + 2;
        int newY = RandomHelper.INSTANCE.nextInt(7) + 2;
        EUniqueness howUnique = EUniqueness.chooseFromUniquenessProbabilities();
        ETileType tileType = getRandomTileByUniqueness(EMobType.GROUND, howUnique);

        Mob newMob = new Mob(howUnique, tileType);
        newMob.setLogicalXY(newX, newY);
        newMob.setType(EObjectType.GROUND_MOB);

        // Only the gremlin tile gets artifact stealing, and the check runs after the tile is
        // chosen. Because GREMLIN is the only VERY_RARE ground entry, every VERY_RARE ground draw
        // yields a mob that can steal.
        if (ETileType.GREMLIN.equals(newMob.getTileType()))
        {
            newMob.setCanStealArtifact(true);
        }

        return newMob;
    }

    /* package */ final ADynamicObject getFlyingMob()
    {
        int newX = RandomHelper.INSTANCE.nextInt(11) + 2;
        int newY = RandomHelper.INSTANCE.nextInt(7) + 2;
        EUniqueness howUnique = EUniqueness.chooseFromUniquenessProbabilities();
        ETileType tileType = getRandomTileByUniqueness(EMobType.FLYING, howUnique);

        Mob newMob = new Mob(howUnique, tileType);
        newMob.setLogicalXY(newX, newY);
        // No artifact-stealing flag is set here, unlike the gremlin branch in getGroundMob.
        newMob.setType(EObjectType.FLYING_MOB);
        return newMob;
    }

    /* package */ final ETileType getRandomTileByUniqueness(EMobType type, EUniqueness howUnique)
    {
        Array<ETileType> possibilities = new Array<ETileType>();
        // Any type other than FLYING falls through to the ground table. For example, FLYING with
        // VERY_RARE matches FLOATING_EYE2 and RED_BAT, so nextInt(2) picks between them, while
        // GROUND with UNUSUAL matches four tiles.
        if (EMobType.FLYING.equals(type))
        {
            for (ETileType t : mFlyingMobs.keys())
            {
                if (howUnique.equals(mFlyingMobs.get(t)))
                {
                    possibilities.add(t);
                }
            }
        }
        else
        {
            for (ETileType t : mGroundMobs.keys())
            {
                if (howUnique.equals(mGroundMobs.get(t)))
                {
                    possibilities.add(t);
                }
            }
        }

        // The list must not be empty, because with no matching tile there is no index to return.
        // Every rarity in use therefore needs an entry in both tables.
        return possibilities.get(RandomHelper.INSTANCE.nextInt(possibilities.size));
    }
}
