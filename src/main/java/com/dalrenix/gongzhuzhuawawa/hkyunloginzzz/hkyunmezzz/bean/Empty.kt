package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * Reply of the calls whose result carries no data.
 */
class Empty
