/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.almevel.util;

public final class Constants {

}
