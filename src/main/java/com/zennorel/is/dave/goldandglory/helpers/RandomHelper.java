/*
 * Enum singleton that shares one java.util.Random; nextInt returns a value in [0, bound) and
 * throws if bound is not positive.
 */
package com.zennorel.is.dave.goldandglory.helpers;

import java.util.Random;

public enum RandomHelper {
    INSTANCE;

    private Random mRandom;

    RandomHelper() {
        mRandom = new Random();
    }

    public final int nextInt(int bound) {
        return mRandom.nextInt(bound);
    }

    public final boolean nextBoolean() {
        return mRandom.nextBoolean();
    }
}
