/*
 * Declares an empty class with no fields or methods.
 */
package com.raltezo.subtitle;

public class StringUtils {

}
