/*
 * Declares a top-level enum with no constants.
 */
package com.solsatia.app.kids.objects;

public enum LOCheckGnomeState {
}
