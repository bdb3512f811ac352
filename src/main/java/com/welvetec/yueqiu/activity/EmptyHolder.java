/*
 * An empty package-private class with no fields or methods.
 */
package com.welvetec.yueqiu.activity;

class EmptyHolder {
}
