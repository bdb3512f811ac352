/*
 * Declares a package-private class with no fields or methods.
 */
package com.welvetec.yueqiu.activity.user;

class PlaceholderHolder {
}
