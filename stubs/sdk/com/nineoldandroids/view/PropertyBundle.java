// Stand-in for NineOldAndroids' private ViewPropertyAnimatorHC.PropertyBundle, the changes of one
// animator: the mask of the properties it changes and the list of changes.
package com.nineoldandroids.view;

import java.util.ArrayList;

class PropertyBundle {
    int propertyMask;
    ArrayList<NameValuesHolder> nameValuesHolder;

    PropertyBundle(int mask, ArrayList<NameValuesHolder> changes) {
        propertyMask = mask;
        nameValuesHolder = changes;
    }
}
