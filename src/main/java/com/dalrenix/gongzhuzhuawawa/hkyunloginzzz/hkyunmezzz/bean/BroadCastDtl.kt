package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean

/**
 * Reply of an endpoint the app declares but does not call; none of its fields is read.
 */
class BroadCastDtl
