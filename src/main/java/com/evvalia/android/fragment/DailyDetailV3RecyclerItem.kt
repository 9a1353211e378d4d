package com.evvalia.android.fragment

/**
 * DailyDetailV3Fragment 바디 목록의 한 행. type 은 TYPE_SUMMARY ~ TYPE_NOTE, TYPE_BOTTOM_SPACE 중 하나이며
 * DailyDetailV3RecyclerAdapter 의 view type 으로 쓰인다.
 */
class DailyDetailV3RecyclerItem(val type: Int)
