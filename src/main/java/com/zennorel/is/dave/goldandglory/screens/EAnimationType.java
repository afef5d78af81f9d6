package com.zennorel.is.dave.goldandglory.screens;

/**
 * This enumeration describes the animation types available during gameplay.
 */
public enum EAnimationType {
    /**
     * Three gameplay animation kinds; a switch over this type should handle each one.
     */
    ATTACK, MOVE, BLOCKED
}
