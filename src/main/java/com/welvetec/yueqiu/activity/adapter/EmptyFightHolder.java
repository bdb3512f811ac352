package com.welvetec.yueqiu.activity.adapter;

/**
 * A package-private class with an empty body.
 */
class EmptyFightHolder {
}
