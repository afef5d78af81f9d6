package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;

public enum EUniqueness {
    COMMON(100),
    UNUSUAL(75),
    UNCOMMON(60),
    RARE(40),
    VERY_RARE(20),
    UNIQUE(10),
    SINGULAR(3);



    private static int MAX_PROBABILITY = getMaxProbability();
    private final int mProbability;


    /**
     * @param probabilityOfAppearing - Probability value for randomly appearing (or being chosen)
     *                               out of a hat.
     */
    private EUniqueness(int probabilityOfAppearing) {
        mProbability = probabilityOfAppearing;
    }


    /**
     * @return A suitable enum member chosen at random based on its probability.
     */
    public static EUniqueness chooseFromUniquenessProbabilities() {
        int num = RandomHelper.INSTANCE.nextInt(MAX_PROBABILITY);
        for (int i = EUniqueness.values().length-1; i > 0; i--) {
            if (num < EUniqueness.values()[i].getProbability()) {
                return EUniqueness.values()[i];
            }
        }
        return COMMON;
    }


    /**
     * @return Probability that this enum member will be chosen.
     */
    public final int getProbability() {
        return this.mProbability;
    }


    /**
     * @return Sum of the probabilities of all enum members.
     */
    private static int getMaxProbability() {
        int retVal = 0;
        for (EUniqueness u : EUniqueness.values()) {
            retVal += u.getProbability();
        }
        return retVal;
    }
}
