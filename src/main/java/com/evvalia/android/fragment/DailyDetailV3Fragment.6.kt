/*
 * Declares a fragment with a private inner RecyclerView adapter, whose inner view holder looks up
 * every child view of one row once, when the holder is built from its item view. Later binding
 * code can then set text, images and progress on these fields without searching the view tree
 * again. Because the holder and adapter are inner classes, each holder keeps a reference to its
 * adapter and, through it, to the fragment.
 */
package com.evvalia.android.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.R
import com.google.android.material.progressindicator.CircularProgressIndicator

class DailyDetailV3Fragment : Fragment() {

    /**
     * As a private inner class, the adapter can reach the fragment's members and can be used only
     * inside this fragment.
     */
    private inner class DailyDetailV3RecyclerAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Binds the views of one circle-graph row and keeps two calorie text values.
        inner class CircleGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Each lookup runs in the constructor, so the item view must come from a layout that
             * contains all these ids. The declared types are non-null, so a missing id fails when
             * the holder is created rather than when the field is first used.
             */
            val titleLayoutDate: TextView = itemView.findViewById(R.id.title_layout_date)
            val titleLayoutMinusWeight: TextView = itemView.findViewById(R.id.title_layout_minus_weight)
            val titleLayoutProfileBtn: TextView = itemView.findViewById(R.id.title_layout_profilebtn)
            val titleLayoutBtnAllViewing: TextView = itemView.findViewById(R.id.title_layout_image_btn_all_viewing)

            val graphLayoutIsSuccessImage: ImageView = itemView.findViewById(R.id.graph_layout_is_success_image)
            val graphLayoutIsSuccessText: TextView = itemView.findViewById(R.id.graph_layout_is_success_text)
            val graphLayoutFoodCalorieText: TextView = itemView.findViewById(R.id.graph_layout_food_calorie_text)
            val graphLayoutExerciseCalorieText: TextView = itemView.findViewById(R.id.graph_layout_exercise_calorie_text)
            /**
             * This pair is bound to the calorie_over ids even though the properties use a
             * different name, so search by id when changing the layout.
             */
            val graphLayoutCaloriePrescriptionLayout: LinearLayout = itemView.findViewById(R.id.graph_layout_calorie_over_layout)
            val graphLayoutCaloriePrescriptionText: TextView = itemView.findViewById(R.id.graph_layout_calorie_over_text)
            val bodydataLayoutWeightLayout: RelativeLayout = itemView.findViewById(R.id.bodydata_layout_weight_layout)
            val bodydataLayoutWeightRegister: TextView = itemView.findViewById(R.id.bodydata_layout_weight_register)
            val bodydataLayoutWeightValueKG: TextView = itemView.findViewById(R.id.bodydata_layout_weight_value_kg)
            val bodydataLayoutSmmassValueLayout: RelativeLayout = itemView.findViewById(R.id.bodydata_layout_smmass_layout)
            val bodydataLayoutSmmassValueRegister: TextView = itemView.findViewById(R.id.bodydata_layout_smmass_register)
            val bodydataLayoutSmmassValueKG: TextView = itemView.findViewById(R.id.bodydata_layout_smmass_value_kg)
            val bodydataLayoutSmmassValuePercentage: TextView = itemView.findViewById(R.id.bodydata_layout_smmass_value_percentage)
            val bodydataLayoutBfmassValueLayout: RelativeLayout = itemView.findViewById(R.id.bodydata_layout_bfmass_layout)
            val bodydataLayoutBfmassValueRegister: TextView = itemView.findViewById(R.id.bodydata_layout_bfmass_register)
            val bodydataLayoutBfmassValueKG: TextView = itemView.findViewById(R.id.bodydata_layout_bfmass_value_kg)
            val bodydataLayoutBfmassValuePercentage: TextView = itemView.findViewById(R.id.bodydata_layout_bfmass_value_percentage)
            /**
             * Layout id 1 backs the food indicator and id 2 backs the sport indicator; each
             * indicator has its own separate text view.
             */
            val foodCalorieProgressBar: CircularProgressIndicator = itemView.findViewById(R.id.circle_progressbar_1)
            val foodCalorieProgressBarText: TextView = itemView.findViewById(R.id.circle_progressbar_1_text)
            val sportCalorieProgressBar: CircularProgressIndicator = itemView.findViewById(R.id.circle_progressbar_2)
            val sportCalorieProgressBarText: TextView = itemView.findViewById(R.id.circle_progressbar_2_text)

            /**
             * Both start empty and nothing here assigns them. A recycled holder keeps the values
             * from its previous row until they are overwritten.
             */
            var currentCalorieA: String = ""
            var currentCalorieB: String = ""
        }
    }
}
