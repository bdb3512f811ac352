// Stand-in for NineOldAndroids' private ViewPropertyAnimatorHC.NameValuesHolder, one property
// change: the property's name constant, its start value and its delta.
package com.nineoldandroids.view;

class NameValuesHolder {
    final int nameConstant;
    final float fromValue;
    final float deltaValue;

    NameValuesHolder(int name, float from, float delta) {
        nameConstant = name;
        fromValue = from;
        deltaValue = delta;
    }
}
