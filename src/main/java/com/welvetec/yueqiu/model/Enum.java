package com.welvetec.yueqiu.model;

/**
 * Empty holder; the status enums are declared as the Enum$ types beside it.
 */
public final class Enum {
}
