/*
 * Middle level of a nested picker list: each city holds its areas in children, and the picker
 * shows its text.
 */
package com.meldatia.prizeclaw.resp.bean

import com.bigkoo.pickerview.model.IPickerViewData as PickerViewData
import com.dalrenix.gongzhuzhuawawa.bean.AreaBean
import com.dalrenix.gongzhuzhuawawa.bean.BaseBean
import java.util.ArrayList

data class CityBean(
    var text: String,
    var value: Int,
    var children: ArrayList<AreaBean>
) : BaseBean(), PickerViewData {
    override fun getPickerViewText(): String {
        return text
    }
}
