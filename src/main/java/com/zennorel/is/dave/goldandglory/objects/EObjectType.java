/*
 * Classifies game objects as player, flying or ground mobs, treasure, traps, switches, obstacles
 * or blanks.
 */
package com.zennorel.is.dave.goldandglory.objects;

public enum EObjectType {
    PLAYER,
    FLYING_MOB,
    GROUND_MOB,
    TREASURE,
    TRAP,
    SWITCH,
    BLANK,
    OBSTACLE
}
