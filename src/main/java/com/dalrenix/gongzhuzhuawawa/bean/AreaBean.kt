/*
 * Leaf entry for a picker: text is the label shown, and value is kept alongside it.
 */
package com.dalrenix.gongzhuzhuawawa.bean

import com.bigkoo.pickerview.model.IPickerViewData as PickerViewData

data class AreaBean(var text: String, var value: Int) : BaseBean(), PickerViewData {
    override fun getPickerViewText(): String {
        return text
    }
}
