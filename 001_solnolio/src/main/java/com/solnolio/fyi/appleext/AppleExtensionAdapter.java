/*
 * Declares an empty public class with no fields or methods.
 */
package com.solnolio.fyi.appleext;

public class AppleExtensionAdapter {
}
