/** Stand-in for PickerView's IPickerViewData (not served by any registry): an item that names the text its wheel shows. */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
