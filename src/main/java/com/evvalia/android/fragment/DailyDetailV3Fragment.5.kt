/*
 * Holds integer date-selection state in a fragment, each value starting at -1. A private inner
 * RecyclerView adapter is built around two item positions and a DateObject. Its view holder
 * declares the views for a title row, a calorie graph area and a body-weight area.
 */
package com.evvalia.android.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvalia.android.objects.DateObject

class DailyDetailV3Fragment : Fragment() {
    /**
     * -1 lies outside every valid year, month and day, so it marks a value not yet chosen.
     */
    private var staticYear: Int = -1
    private var staticDay: Int = -1
    private var selectedYear: Int = -1
    private var selectedMonth: Int = -1
    private var selectedDay: Int = -1

    /**
     * Being inner, the adapter can read the fragment's date fields, and its three constructor
     * values are fixed once it is built.
     */
    private inner class DailyDetailV3RecyclerAdapter(val currentItem: Int, val pagerItem: Int, val recyclerDateObject: DateObject) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        inner class CircleGraphViewHolder
        constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
            // Reading any of these lateinit views before it is assigned throws
            // UninitializedPropertyAccessException.
            private lateinit var titleLayoutDate : TextView
            private lateinit var titleLayoutMinusWeight : TextView
            private lateinit var titleLayoutProfileBtn : TextView
            private lateinit var titleLayoutBtnAllViewing : TextView
            private lateinit var graphLayoutIsSuccessImage : ImageView
            private lateinit var graphLayoutIsSuccessText : TextView
            private lateinit var graphLayoutFoodCalorieText : TextView
            private lateinit var graphLayoutExerciseCalorieText : TextView
            private lateinit var graphLayoutCaloriePrescriptionLayout : LinearLayout
            private lateinit var graphLayoutCaloriePrescriptionText : TextView
            private lateinit var bodydataLayoutWeightLayout : RelativeLayout
            private lateinit var bodydataLayoutWeightRegister : TextView
            private lateinit var bodydataLayoutWeightValueKG : TextView
        }
    }
}
