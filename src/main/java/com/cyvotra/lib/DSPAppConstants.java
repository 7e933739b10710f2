/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyvotra.lib;

public class DSPAppConstants {

}
