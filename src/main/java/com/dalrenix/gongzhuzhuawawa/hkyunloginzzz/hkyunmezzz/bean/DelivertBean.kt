/*
 * Wraps one mutable name string and carries nothing else.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

data class DelivertBean(var name: String)
