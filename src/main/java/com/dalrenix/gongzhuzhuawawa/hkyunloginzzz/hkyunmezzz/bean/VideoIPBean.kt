/*
 * Single-field data class that wraps one mutable string value.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

data class VideoIPBean(var value: String)
