/*
 * Declares an empty class with no fields or methods.
 */
package com.example.bbly.addfunction;

public class CountDownTimerUtils2 {
}
