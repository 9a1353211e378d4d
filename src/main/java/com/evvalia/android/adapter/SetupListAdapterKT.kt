package com.evvalia.android.adapter

/**
 * One-line types use 0 to 2; two-line types start at 10.
 */
const val TYPE_1LINE_CATEGORY_NAME = 0
const val TYPE_1LINE_TITLE_N_RIGHT_TEXT = 1
const val TYPE_1LINE_TITLE_N_SWITCH = 2
const val TYPE_2LINE_TITLE_SUB_DEFAULT = 10
const val TYPE_2LINE_TITLE_SUB_N_RIGHT_TEXT = 11
const val TYPE_2LINE_TITLE_SUB_N_SWITCH = 12
