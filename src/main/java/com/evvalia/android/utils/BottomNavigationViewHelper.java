/*
 * Declares an empty utility class with no members.
 */
package com.evvalia.android.utils;

public class BottomNavigationViewHelper {
}
