/*
 * Records the outcome of play as yes/no flags and running counts for achievement checks. The
 * nested builder starts every flag false and every count zero. Callers set flags or add to counts
 * through chained calls in any order, then build() copies the current values into a holder whose
 * fields are final and exposed only through getters. Nothing resets a builder, so calling build()
 * again captures the running totals as they stand then.
 */
package com.zennorel.is.dave.goldandglory.helpers;

public class AchievementHolder {
    /**
     * Boxed types, but never null in a built holder: every builder field starts with a value, flag
     * setters only assign true, and counters only add to a non-null total.
     */
    private final Boolean mTorchExtinguished;
    private final Boolean mTorchNeverExtinguished;
    private final Boolean mOnlySacksOpened;
    private final Boolean mOnlyChestsOpened;
    private final Boolean mLostArtifact;
    private final Boolean mUnscathed;
    private final Boolean mDied;
    private final Boolean mWon;
    private final Boolean mDieWithArtifact;
    private final Integer mTreasureFound;
    private final Integer mRoomsExplored;
    private final Integer mChestsOpened;
    private final Integer mGamesPlayed;
    private final Boolean mLostAllTreasure;
    private final Boolean mNoOtherTreasure;

    /**
     * Private, so holders come only from AchievementBuilder.build(). Each value is copied across,
     * and Boolean and Integer objects cannot change, so later builder calls never alter an
     * existing holder.
     */
    private AchievementHolder(AchievementBuilder builder) {
        mTorchExtinguished = builder.mTorchExtinguished;
        mTorchNeverExtinguished = builder.mTorchNeverExtinguished;
        mOnlySacksOpened = builder.mOnlySacksOpened;
        mOnlyChestsOpened = builder.mOnlyChestsOpened;
        mLostArtifact = builder.mLostArtifact;
        mUnscathed = builder.mUnscathed;
        mDied = builder.mDied;
        mWon = builder.mWon;
        mDieWithArtifact = builder.mDieWithArtifact;
        mTreasureFound = builder.mTreasureFound;
        mRoomsExplored = builder.mRoomsExplored;
        mChestsOpened = builder.mChestsOpened;
        mGamesPlayed = builder.mGamesPlayed;
        mLostAllTreasure = builder.mLostAllTreasure;
        mNoOtherTreasure = builder.mNoOtherTreasure;
    }

    /**
     * Reads mNoOtherTreasure, which only noOtherTreasurePickedUp() on the builder turns on.
     */
    public Boolean isNoOtherTreasurePickedUp() {
        return mNoOtherTreasure;
    }

    public Boolean isTorchExtinguished() {
        return mTorchExtinguished;
    }

    public Boolean isTorchNeverExtinguished() {
        return mTorchNeverExtinguished;
    }

    public Boolean isOnlySacksOpened() {
        return mOnlySacksOpened;
    }

    public Boolean isLostArtifact() {
        return mLostArtifact;
    }

    public Boolean isUnscathed() {
        return mUnscathed;
    }

    public Boolean isDied() {
        return mDied;
    }

    public Boolean isWon() {
        return mWon;
    }

    public Boolean isDieWithArtifact() {
        return mDieWithArtifact;
    }

    public Integer getTreasureFound() {
        return mTreasureFound;
    }

    public Integer getRoomsExplored() {
        return mRoomsExplored;
    }

    public Integer getChestsOpened() {
        return mChestsOpened;
    }

    public Integer getGamesPlayed() {
        return mGamesPlayed;
    }

    public Boolean getOnlyChestsOpened() {
        return mOnlyChestsOpened;
    }

    @Override
    public String toString() {
        // Puts each value on its own line for logging or debugging. The order differs from the
        // field order, with mOnlyChestsOpened and mNoOtherTreasure after the counters.
        return "AchievementHolder{" +
                "\nmTorchExtinguished=" + mTorchExtinguished +
                ",\n mTorchNeverExtinguished=" + mTorchNeverExtinguished +
                ",\n mOnlySacksOpened=" + mOnlySacksOpened +
                ",\n mLostArtifact=" + mLostArtifact +
                ",\n mUnscathed=" + mUnscathed +
                ",\n mDied=" + mDied +
                ",\n mWon=" + mWon +
                ",\n mDieWithArtifact=" + mDieWithArtifact +
                ",\n mTreasureFound=" + mTreasureFound +
                ",\n mRoomsExplored=" + mRoomsExplored +
                ",\n mChestsOpened=" + mChestsOpened +
                ",\n mGamesPlayed=" + mGamesPlayed +
                ",\n mOnlyChestsOpened=" + mOnlyChestsOpened +
                ",\n mNoOtherTreasure=" + mNoOtherTreasure +
                '}';
    }

    /**
     * Holds the builder's primitive boolean, autoboxed when the constructor copies it.
     */
    public Boolean getLostAllTreasure() {
        return mLostAllTreasure;
    }

    public static class AchievementBuilder {
        private Boolean mNoOtherTreasure = false;
        private Boolean mTorchExtinguished = false;
        private Boolean mTorchNeverExtinguished = false;
        private Boolean mOnlySacksOpened = false;
        private Boolean mLostArtifact = false;
        private Boolean mUnscathed = false;
        private Boolean mDied = false;
        private Boolean mWon = false;
        private Boolean mDieWithArtifact = false;
        private Integer mTreasureFound = 0;
        private Integer mRoomsExplored = 0;
        private Integer mChestsOpened = 0;
        private Boolean mOnlyChestsOpened = false;
        private Integer mGamesPlayed = 0;
        /**
         * Primitive, unlike the other fields, so it can never be null.
         */
        private boolean mLostAllTreasure = false;

        public AchievementBuilder noOtherTreasurePickedUp() {
            mNoOtherTreasure = true;
            return this;
        }

        /**
         * Also clears the never-extinguished flag, so order matters. torchNeverExtinguished()
         * followed by this call leaves only mTorchExtinguished true. The reverse order leaves both
         * flags true, because torchNeverExtinguished() does not clear this one.
         */
        public AchievementBuilder torchExtinguished() {
            mTorchExtinguished = true;
            mTorchNeverExtinguished = false;
            return this;
        }

        public AchievementBuilder torchNeverExtinguished() {
            mTorchNeverExtinguished = true;
            return this;
        }

        /**
         * Independent of onlyChestsOpened(): nothing stops both flags from being true.
         */
        public AchievementBuilder onlySackOpened() {
            mOnlySacksOpened = true;
            return this;
        }

        public AchievementBuilder lostArtifact() {
            mLostArtifact = true;
            return this;
        }

        public AchievementBuilder unscathed() {
            mUnscathed = true;
            return this;
        }

        public AchievementBuilder died() {
            mDied = true;
            return this;
        }

        public AchievementBuilder won() {
            mWon = true;
            return this;
        }

        /**
         * Does not set mDied; callers wanting both flags must also call died().
         */
        public AchievementBuilder diedWithArtifact() {
            mDieWithArtifact = true;
            return this;
        }

        /**
         * Adds to the running total rather than replacing it. For example, foundTreasure(3) then
         * foundTreasure(5) gives 8. A null argument throws NullPointerException when it is
         * unboxed. Negative amounts lower the total, and sums past Integer.MAX_VALUE wrap around
         * as int arithmetic does.
         */
        public AchievementBuilder foundTreasure(Integer howMuch) {
            mTreasureFound = mTreasureFound + howMuch;
            return this;
        }

        /**
         * Accumulates like foundTreasure: roomsExplored(2) twice gives 4.
         */
        public AchievementBuilder roomsExplored(Integer howMany) {
            mRoomsExplored = mRoomsExplored + howMany;
            return this;
        }

        /**
         * Accumulates across calls; the argument is a count, not a chest identity, so the same
         * chest can be counted twice.
         */
        public AchievementBuilder chestOpened(Integer howMany) {
            mChestsOpened = mChestsOpened + howMany;
            return this;
        }

        public AchievementBuilder onlyChestsOpened() {
            mOnlyChestsOpened = true;
            return this;
        }

        /**
         * Adds to the games total, so a builder reused across games keeps a cumulative count.
         */
        public AchievementBuilder gamesPlayed(Integer howMany) {
            mGamesPlayed = mGamesPlayed + howMany;
            return this;
        }

        /**
         * May be called any number of times; each call captures the values at that moment.
         */
        public AchievementHolder build() {
            return new AchievementHolder(this);
        }

        public AchievementBuilder lostAllTreasure() {
            mLostAllTreasure = true;
            return this;
        }
    }
}
