/*
 * Holds one page of order results, with totalPages giving the page count; each OrderList pairs its
 * shipping details and status with the OrdersBean items listed in dollList.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * 查询我的产品
 * */
data class MyOrderBean(
    var totalPages: Int,
    var voList: ArrayList<OrderList>
) {
    data class OrderList(
        var expressName: String,//快递名称
        var expressNo: String,//快递单号
        var id: Int,
        var dollList: ArrayList<OrdersBean>,
        var sendStatus: String,//状态
    )

    data class OrdersBean(
        var machineImage: String,//图片
        var machineName: String//娃娃名字
    )
}
