/*
 * Declares a class with no fields or methods.
 */
package com.solsatia.app.kids.objects;

public class LOSpeechBubble {

}
