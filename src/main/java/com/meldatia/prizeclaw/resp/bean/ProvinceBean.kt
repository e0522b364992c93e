/*
 * Top level of the same tree: each province holds its cities, which hold areas, and every level
 * displays its text.
 */
package com.meldatia.prizeclaw.resp.bean

import com.bigkoo.pickerview.model.IPickerViewData as PickerViewData
import com.dalrenix.gongzhuzhuawawa.bean.BaseBean
import java.util.ArrayList

data class ProvinceBean(
    var text: String,
    var value: Int,
    var children: ArrayList<CityBean>
) : BaseBean(), PickerViewData {
    override fun getPickerViewText(): String {
        return text
    }
}
