/*
 * Shows one day's detail as a two-row list for each pager page, with a graph in row 0 and a menu
 * in row 1. The adapter picks a row's layout and holder by view type, then binds by casting the
 * holder according to position. The graph holder builds a DailyDetailV3Data once per pager item,
 * caches it in mapDailyDetailV3Data, and loads its graph data only while graphViewVHData is still
 * null.
 */
package com.evvalia.android.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.objects.DateObject
import com.evvalia.android.utils.LogUtil

class DailyDetailV3Fragment : Fragment() {

    private lateinit var parentActivity: DailyDetailActivity

    private lateinit var dailyDetailTopMenuLayout: View

    private lateinit var dailyDetailTopMenuView: Array<View>
    private lateinit var dailyDetailTopYNMenuView: Array<ImageView>
    private lateinit var dailyDetailMenuTitle: Array<String>
    private lateinit var dailyDetailTopNSMenuView: Array<Array<NumberShader?>?>

    private lateinit var equalKcalLayout: View
    private lateinit var equalKcalValue: TextView
    private lateinit var equalKcalSub: TextView

    private lateinit var remotionLayoutBtn: View
    private lateinit var remotionCalValue: TextView
    private lateinit var remotionCalSub: TextView

    /**
     * Data Model
     */
    private val mapFoodCaloriesObj: MutableMap<Int, DailyFoodCalories> = mutableMapOf()
    private val mapExcerciseLogsObj: MutableMap<Int, DailyExcerciseLogsObj> = mutableMapOf()

    /**
     * One adapter serves one pager page: pagerItem keys the cached data, and recyclerDateObject is
     * used only when that data is first built.
     */
    private inner class DailyDetailV3RecyclerAdapter(
        val pagerItem: Int,
        val recyclerDateObject: DateObject
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // The count is fixed at two, so positions are only 0 (graph) and 1 (menu).
        override fun getItemCount(): Int = 2

        override fun getItemViewType(position: Int): Int {
            return when(position) {
                0 -> TYPE_DAILYDETAIL_GRAPHVIEW
                else -> TYPE_DAILYDETAIL_MENUVIEW
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val view: View
            val vh: RecyclerView.ViewHolder
            // This choice must stay in step with the position test in onBindViewHolder, which
            // casts by position; for example, position 1 gets the menu type here, so the cast to
            // DietMenuViewHolder there succeeds.
            if (viewType == TYPE_DAILYDETAIL_GRAPHVIEW) {
                view = inflater.inflate(R.layout.dailydetail_layout_graph_v3, parent, false)
                vh = HorizontalGraphViewHolder(view)
            } else {
                view = inflater.inflate(R.layout.dailydetail_layout_menu_v3, parent, false)
                vh = DietMenuViewHolder(view)
            }

            return vh
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (BuildConfig.LOGING) {
                LogUtil.d(TAG, "DailyDetailV3RecyclerAdapter::position = ${position}, pagerItem = ${pagerItem}, currentItem = $currentItem")
            }
            // This mirrors getItemViewType: position 0 is the graph holder and any other position
            // is the menu holder.
            if (position == 0) {
                val vh = holder as HorizontalGraphViewHolder
                vh.bind(position)
            } else {
                val vh = holder as DietMenuViewHolder
                vh.bind(position)
            }
        }

        inner class HorizontalGraphViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(position: Int) {
                if (BuildConfig.LOGING) {
                    LogUtil.d(TAG, "DietMenuViewHolder::position = ${position}, pagerItem = ${pagerItem}, currentItem = $currentItem")
                }
                // On the first bind for a pager item this builds the data and stores it, so later
                // binds of the same page, such as after recycling, reuse it; context!! throws if
                // the fragment has no context.
                val dataItem: DailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: kotlin.run {
                    val nwData = DailyDetailV3Data(context!!, recyclerDateObject, pagerItem)
                    mapDailyDetailV3Data[pagerItem] = nwData
                    nwData
                }

                // Graph data is loaded once per cached item, so rebinding does not load it again.
                if (dataItem.graphViewVHData == null) {
                    dataItem.loadGraphViewHolderData()
                }
            }
        }
    }
}
