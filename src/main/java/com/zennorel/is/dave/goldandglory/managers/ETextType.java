/*
 * Names the kinds of in-game text message, one constant per event such as dying, winning or
 * finding treasure.
 */
package com.zennorel.is.dave.goldandglory.managers;

public enum ETextType
{
    START,
    DIE,
    WIN,
    FOUND_TREASURE,
    FOUND_ARTIFACT,
    LOST_ARTIFACT,
    LOST_ALL_TREASURE,
    POISONED,
    HURT,
    BLOCKED,
    TREASURE_STOLEN,
    TORCH_EXTINGUISHED,
    TORCH_LIT,
    BOOBY_TRAPPED,
    AMBIANCE_COMMENTARY,
    NOTHING_FOUND,
}
