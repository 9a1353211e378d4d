package com.evvalia.android.fragment

const val TYPE_0 = 100000
const val TYPE_BOTTOM_SPACE = 99
const val TYPE_SUMMARY = 0
const val TYPE_NUTRIENT_RATIO = 1
const val TYPE_DIET_MENU = 2
const val TYPE_AD = 3
const val TYPE_EXERCISE_PASSOMETER = 4
const val TYPE_WATER_DUNG = 5
const val TYPE_MENS = 6
const val TYPE_CHECK_LIST = 7
const val TYPE_NOON_BODY = 8
const val TYPE_NOTE = 9
const val TYPE_1 = -1
/**
 * Calories per gram of each macronutrient: 10 g fat gives 90, 10 g protein 40.
 */
const val CALORIE_CARBOHYDRATE = 4.0f
const val CALORIE_PROTEIN = 4.0f
const val CALORIE_FAT = 9.0f
