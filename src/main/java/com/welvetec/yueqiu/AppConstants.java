/*
 * Declares a final class with no fields or methods.
 */
package com.welvetec.yueqiu;

public final class AppConstants {
}
