/*
 * Declares an empty class with no fields or methods.
 */
package com.gardelix.s11.keyboard.utils;

public class SessionManager {
}
