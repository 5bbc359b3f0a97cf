/*
 * Lists three sound kinds as constants: CORRECT, PICK and BUTTON.
 */
package com.solsatia.app.kids.utils;

public enum SoundType {
    CORRECT,
    PICK,
    BUTTON
}
