/*
 * Declares an empty package-private class with no members.
 */
package com.welvetec.yueqiu.activity.adapter;

class Placeholder {
}
