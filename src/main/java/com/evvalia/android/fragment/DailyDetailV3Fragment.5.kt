package com.evvalia.android.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.media.ExifInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.DailyNoteWriteActivity
import com.evvalia.android.objects.DateObject
import com.evvalia.android.ui.ColorCircleDrawable
import com.evvalia.android.utils.ImageUtils
import com.evvalia.android.utils.LogUtil
import java.io.File
import java.io.Serializable
import java.util.Calendar
import java.util.Locale

class DailyDetailV3Fragment : Fragment() {
    private var inflater: LayoutInflater? = null

    private val VIEW_PAGER_COUNT: Int
    private var baseWeekCurrentItem = 0
    private var baseCalendar: Calendar? = null
    /**
     * -1 means no date has been set yet. Month values follow Calendar.MONTH, which is zero-based.
     */
    private var staticYear: Int = -1
    private var staticMonth: Int = -1
    private var staticDay: Int = -1
    private var selectedYear: Int = -1
    private var selectedMonth: Int = -1
    private var selectedDay: Int = -1
    private var weekViewPager: ViewPager? = null

    var recyclerItems: ArrayList<DailyDetailV3RecyclerItem>? = null

    /**
     * recyclerDateObject is the date passed to the note screen when an image row is tapped.
     */
    private inner class DailyDetailV3RecyclerAdapter(val currentItem: Int, val pagerItem: Int, val recyclerDateObject: DateObject) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var viewHolder : RecyclerView.ViewHolder
            // Each view type number must create the holder class that onBindViewHolder casts to
            // for the same type. Types -1 and 0 share CircleGraphViewHolder over different
            // layouts. Types 4 and 5 share one layout and holder.
            when (viewType) {
                -1 -> {
                    val view = inflater?.inflate(R.layout.row_diarydetail_v3_recycler_content_1, parent, false)
                    viewHolder = CircleGraphViewHolder(view!!)
                }
                0 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_summary, parent, false)
                    viewHolder = CircleGraphViewHolder(view!!)
                }
                1 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_nutrient_ratio, parent, false)
                    viewHolder = HorizontalGraphViewHolder(view!!)
                }
                2 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_diet_menu, parent, false)
                    viewHolder = DietMenuViewHolder(view!!)
                }
                3 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_ad, parent, false)
                    viewHolder = ADViewHolder(view!!)
                }
                4 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_exercise_passometer, parent, false)
                    viewHolder = ExerciseNPassometerViewHolder(view!!)
                }
                5 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_exercise_passometer, parent, false)
                    viewHolder = ExerciseNPassometerViewHolder(view!!)
                }
                6 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_mens, parent, false)
                    viewHolder = MensViewHolder(view!!)
                }
                7 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_check_list, parent, false)
                    viewHolder = CheckListViewHolder(view!!)
                }
                8 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_noonbody, parent, false)
                    viewHolder = NoonBodyViewHolder(view!!)
                }
                9 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_dailydetail_note, parent, false)
                    viewHolder = NoteViewHolder(view!!)
                }
                99 -> {
                    val view = inflater?.inflate(R.layout.row_recycler_v3_bottom_space, parent, false)
                    viewHolder = BottomSpaceViewHolder(view)
                }
                100000 -> {
                    val view = inflater?.inflate(R.layout.row_diarydetail_v3_recycler_content_0, parent, false)
                    viewHolder = TempViewHolder(view!!)
                }
                else -> {
                    val view = inflater?.inflate(R.layout.row_diarydetail_v3_recycler_content_0, parent, false)
                    viewHolder = TempViewHolder(view!!)
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (recyclerItems?.get(position)?.type) {
                -1,0 -> {
                    val circleGraphViewHolder : CircleGraphViewHolder = holder as CircleGraphViewHolder
                    circleGraphViewHolder.bind(position)
                }
                1 -> {
                    val horizontalGraphViewHolder : HorizontalGraphViewHolder = holder as HorizontalGraphViewHolder
                    horizontalGraphViewHolder.bind(position)
                }
                2 -> {
                    val dietMenuViewHolder : DietMenuViewHolder = holder as DietMenuViewHolder
                    dietMenuViewHolder.bind(position)
                }
                3 -> {
                    val adViewHolder : ADViewHolder = holder as ADViewHolder
                    adViewHolder.bind()
                }
                4 -> {
                    val exerciseNPassometerViewHolder : ExerciseNPassometerViewHolder = holder as ExerciseNPassometerViewHolder
                    // Types 4 and 5 share a holder, and this second argument is what tells them
                    // apart.
                    exerciseNPassometerViewHolder.bind(position, 4)
                }
                5 -> {
                    val exerciseNPassometerViewHolder : ExerciseNPassometerViewHolder = holder as ExerciseNPassometerViewHolder
                    exerciseNPassometerViewHolder.bind(position, 5)
                }
                6 -> {
                    val mensViewHolder : MensViewHolder = holder as MensViewHolder
                    mensViewHolder.bind(position)
                }
                7 -> {
                    val checkListViewHolder : CheckListViewHolder = holder as CheckListViewHolder
                    checkListViewHolder.bind(position)
                }
                8 -> {
                    val noonBodyViewHolder : NoonBodyViewHolder = holder as NoonBodyViewHolder
                    noonBodyViewHolder.bind(position)
                }
                9 -> {
                    val noteViewHolder : NoteViewHolder = holder as NoteViewHolder
                    noteViewHolder.bind(position)
                }
                99 -> {
                    val bottomSpaceViewHolder : BottomSpaceViewHolder = holder as BottomSpaceViewHolder
                    bottomSpaceViewHolder.bind(position)
                }
                else -> {
                    val tempViewHolder : TempViewHolder = holder as TempViewHolder
                    tempViewHolder.bind(position)
                }
            }
        }

        /**
         * A null list shows no rows.
         */
        override fun getItemCount(): Int {
            return recyclerItems?.size ?: 0
        }

        /**
         * 100000 is returned when the list or item type is null. onCreateViewHolder maps it, and
         * any unknown type, to TempViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return recyclerItems?.get(position)?.type ?: 100000
        }

        inner class CircleGraphViewHolder
        constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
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

        inner class BottomSpaceViewHolder
        constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!){
            fun bind(position: Int) {

            }
        }

        /**
         * Returns false and leaves imageView untouched when the file is absent. Otherwise it shows
         * the image and returns true.
         */
        fun addImage(imageView: ImageView, file: File): Boolean{
            if(file.exists()){
                var exif : ExifInterface? = null
                val exifInterfaceOrientation: String = ExifInterface.TAG_ORIENTATION
                val exifInterfaceSize: String = ExifInterface.TAG_IMAGE_WIDTH
                val exifInterfaceLength: String = ExifInterface.TAG_IMAGE_LENGTH
                val exifDegreeNormal: Int = ExifInterface.ORIENTATION_NORMAL
                val exifDegree90: Int = ExifInterface.ORIENTATION_ROTATE_90
                val exifDegree180: Int = ExifInterface.ORIENTATION_ROTATE_180
                val exifDegree270: Int = ExifInterface.ORIENTATION_ROTATE_270
                var exifOrientation: Int = ExifInterface.ORIENTATION_NORMAL
                // These stay 0 when the EXIF width or length tags are missing or unparseable. That
                // keeps inSampleSize at 1, so the file is decoded at full size.
                var sizeWidth = 0
                var sizeHeight = 0
                var processingThrowable : Throwable? = null
                try{
                    if(BuildConfig.LOGING) LogUtil.i("file.getAbsolutePath() = " + file.absolutePath)
                    if(BuildConfig.LOGING) LogUtil.i("file.length() = " + file.length())
                    exif = ExifInterface(file.absolutePath)
                    if(BuildConfig.LOGING) LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90)
                    if(BuildConfig.LOGING) LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180)
                    if(BuildConfig.LOGING) LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270)
                    // A missing tag gives ORIENTATION_NORMAL. If opening the EXIF throws,
                    // exifOrientation also stays NORMAL and the image is shown unrotated.
                    exifOrientation = exif.getAttributeInt(exifInterfaceOrientation, ExifInterface.ORIENTATION_NORMAL)
                } catch (t: Throwable) {
                    processingThrowable = t
                }
                // Sizes are read only if the EXIF opened. A missing tag throws through !! and is
                // caught here, which leaves the orientation that was already read.
                if(processingThrowable == null){
                    try{
                        sizeWidth = exif!!.getAttribute(exifInterfaceSize)!!.toInt()
                        sizeHeight = exif.getAttribute(exifInterfaceLength)!!.toInt()

                        if(BuildConfig.LOGING) LogUtil.i("orientation = " + exifOrientation)
                        if(BuildConfig.LOGING) LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + sizeHeight)
                        if(BuildConfig.LOGING) LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + sizeWidth)
                    } catch (t: Throwable) {
                        processingThrowable = t
                    }
                }
                if(processingThrowable != null){
                    LogUtil.e(processingThrowable)
                }

                val options = BitmapFactory.Options()
                // RGB_565 takes 2 bytes per pixel and has no alpha. For example, a 3000x2000 file
                // with inSampleSize 2 decodes to 1500x1000, which is 3,000,000 bytes.
                options.inPreferredConfig = Bitmap.Config.RGB_565

                //1500픽셀을 넘어가면 반토막내기 위해 2배수 뷰엘 설정
                if(sizeWidth <= 1500 && sizeHeight <= 1500){
                    options.inSampleSize = 1
                } else{
                    options.inSampleSize = 2
                }
                options.inPurgeable = true

                if(BuildConfig.LOGING) LogUtil.d("options.inSampleSize = " + options.inSampleSize)

                var bitmap = BitmapFactory.decodeFile(file.absolutePath, options)

                // Any other orientation value, such as a flip, leaves the bitmap unchanged.
                when(exifOrientation){
                    exifDegreeNormal -> {
                        //nothing to do
                    }
                    exifDegree90 -> {
                        bitmap = ImageUtils.getRotatedBitmap(bitmap, 90)
                    }
                    exifDegree180 -> {
                        bitmap = ImageUtils.getRotatedBitmap(bitmap, 180)
                    }
                    exifDegree270 -> {
                        bitmap = ImageUtils.getRotatedBitmap(bitmap, 270)
                    }
                }

                imageView.visibility = View.VISIBLE
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageBitmap(bitmap)
                // Tapping the image opens DailyNoteWriteActivity for this adapter's
                // recyclerDateObject through launcherRefreshBodyRecyclerOnlyCurrentReloadDB.
                imageView.setOnClickListener {
                    val intent = Intent(requireActivity(), DailyNoteWriteActivity::class.java)
                    intent.putExtra("INTENT_EXTRA_DATE_OBJECT", recyclerDateObject as Serializable)
                    launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
                }
            } else{
                return false
            }
            return true
        }
    }

    private inner class DailyDetailV3WeekViewPagerAdapter : PagerAdapter(){
        val TAG = DailyDetailV3WeekViewPagerAdapter::class.java.simpleName
        override fun getCount(): Int {
            return VIEW_PAGER_COUNT
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page's key object is its own view, as returned from instantiateItem.
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if(BuildConfig.LOGING) LogUtil.d(TAG, "instantiateItem::position = $position / ${position - baseWeekCurrentItem}")
            var view: View? = inflater?.inflate(R.layout.view_diarydetail_v3_week_in_viewpager, container, false)

            // While the pager still reports page 0, the inflated view is returned as is, with no
            // days filled in.
            if(weekViewPager?.currentItem == 0){
                return view!!
            }

            val week = resources.getStringArray(R.array.main_dayweek_item)

            if (view != null) {
                val calendar = Calendar.getInstance()
                // Only the date fields are copied, and the time of day stays at now. With no
                // baseCalendar the page is built around today.
                baseCalendar?.let{
                    calendar.set(Calendar.YEAR, it.get(Calendar.YEAR))
                    calendar.set(Calendar.MONTH, it.get(Calendar.MONTH))
                    calendar.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DATE))
                }

                // Pages are counted relative to baseWeekCurrentItem. For example, with a base of
                // 500, page 498 shows the week two weeks before baseCalendar.
                val deltaWeek = position - baseWeekCurrentItem
                calendar.add(Calendar.WEEK_OF_YEAR, deltaWeek)

                // The tag is built from the shifted date before it moves to Sunday, so year and
                // week-of-year follow that date, not the Sunday cell.
                view.tag = "${calendar.get(Calendar.YEAR)},${calendar.get(Calendar.WEEK_OF_YEAR)},$position"

                // Calendar counts Sunday as 1, so this steps back to the day before the week's
                // Sunday. The loop adds a day before reading, which makes i = 0 the Sunday and i =
                // 6 the Saturday. For example, from a Wednesday (DAY_OF_WEEK 4) it goes back 4
                // days to the previous Saturday.
                calendar.add(Calendar.DAY_OF_YEAR, (0 - calendar.get(Calendar.DAY_OF_WEEK)))

                for (i in 0..6) {
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH)
                    val day = calendar.get(Calendar.DAY_OF_MONTH)

                    // The layout must define the ids day_week_string_0 to _6, and the string array
                    // needs at least 7 entries, indexed by the same i.
                    view.findViewById<TextView>(resources.getIdentifier("day_week_string_"+i, "id", context!!.packageName)).apply {
                        text = week[i]
                        // Columns 0 and 6 are Sunday and Saturday, and they get their own text
                        // color in both the label and the number.
                        if(i == 0 || i == 6){
                            setTextColor(Color.parseColor("#888888"))
                        } else{
                            setTextColor(Color.parseColor("#333333"))
                        }
                    }
                    val tempDayTV = view.findViewById<TextView>(resources.getIdentifier("day_week_number_"+i, "id", context!!.packageName)).apply {
                        text = String.format(Locale.KOREA, "${calendar.get(Calendar.DATE)}")
                    }
                    // The selected-day style wins over the static-day circle, which only shows
                    // when that day is not also selected.
                    if(selectedYear == year && selectedMonth == month && selectedDay == day){
                        tempDayTV.apply {
                            setTextColor(Color.parseColor("#FFFFFF"))
                            setTypeface(typeface, Typeface.BOLD)
                            setBackgroundResource(R.drawable.bg_circle_black)
                        }
                    } else{
                        tempDayTV.apply {
                            if(i == 0 || i == 6){
                                setTextColor(Color.parseColor("#888888"))
                            } else{
                                setTextColor(Color.parseColor("#333333"))
                            }
                            setTypeface(typeface, Typeface.NORMAL)
                            // The -1 defaults match no day. These fields are compared with
                            // Calendar.MONTH, so months must be zero-based here as well.
                            if(staticYear == year && staticMonth == month && staticDay == day){
                                tempDayTV.setTextColor(Color.parseColor("#FFFFFF"))
                                background = ColorCircleDrawable(Color.parseColor("#c3c5c6"))
                            } else{
                                background = null
                            }
                        }
                    }
                    view.findViewById<RelativeLayout>(
                        resources.getIdentifier("day_week_layout_$i", "id", context!!.packageName)).setOnClickListener {
                        // year, month and day are vals inside this loop pass, so each cell's
                        // listener keeps its own date.
                        updateDataByDate(year, month, day)
                    }
                }

            }
            // Every filled page is added here and removed again in destroyItem.
            container.addView(view!!)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
