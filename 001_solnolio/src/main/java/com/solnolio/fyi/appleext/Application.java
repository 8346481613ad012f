/*
 * Declares an empty class; AppleApplication creates an instance of it and returns that instance.
 */
package com.solnolio.fyi.appleext;

public class Application {
}
