/*
 * Names the halo message kinds: misses, hurts, deaths, and treasure or artifact changes.
 */
package com.zennorel.is.dave.goldandglory.objects;

public enum EHaloMessageType {
    MISSED,
    HURT,
    LOST_TREASURE,
    DIED,
    GOT_TREASURE,
    FOUND_ARTIFACT,
    LOST_ARTIFACT,
}
