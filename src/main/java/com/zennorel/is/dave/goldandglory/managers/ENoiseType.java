/*
 * Groups the names of sound effects and music tracks as nested enums under a single-constant enum.
 */
package com.zennorel.is.dave.goldandglory.managers;

public enum ENoiseType
{
    INSTANCE;

    public enum ESoundType
    {
        STEP,
        DIE,
        WIN,
        LOSE_ARTIFACT,
        HURT,
        HURT_PIT,
        PUNCH,
        TORCH_OUT,
        TORCH_LIT,
        TREASURE,
        ARTIFACT_FOUND,
        WHOOSH_MISS,
    }

    public enum EMusicType
    {
        AMBIENT,
        MUSIC,
    }
}
