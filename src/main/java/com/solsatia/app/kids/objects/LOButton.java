/*
 * Declares an empty public class with no fields or methods.
 */
package com.solsatia.app.kids.objects;

public class LOButton {
}
