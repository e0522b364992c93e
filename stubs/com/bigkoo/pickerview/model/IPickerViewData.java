/*
 * Stand-in for Android-PickerView's item type (a UI library that is not served): what a picker
 * list shows for an item.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
