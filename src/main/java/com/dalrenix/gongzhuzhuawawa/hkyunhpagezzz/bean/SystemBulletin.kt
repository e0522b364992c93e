package com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean

import com.dalrenix.gongzhuzhuawawa.bean.DollBean
import java.util.ArrayList

/**
 * description : 系统消息 bean
 */
data class SystemBulletin(var id: Int, var name: String, var voList: ArrayList<DollBean>)
