/*
 * Names the kinds of screen change: starting, losing, winning or opening options.
 */
package com.zennorel.is.dave.goldandglory.screens;

public enum ETransitionType {
    START_GAME, END_GAME_LOSE, END_GAME_WIN, OPTIONS
}
