package com.evvalia.android.fragment

import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.db.DBDiaryRowObject
import com.evvalia.android.db.DBManager
import com.evvalia.android.net.APIInterface
import com.evvalia.android.net.RetrofitCreator
import com.evvalia.android.objects.DateObject
import com.evvalia.android.objects.FoodCalorieStatiscticsObject
import com.evvalia.android.objects.FoodCalorieStatisticsUnitDataQueryResponse
import com.evvalia.android.ui.LoadingDialog
import com.evvalia.android.utils.AndroidUtil
import com.evvalia.android.utils.LogUtil
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DailyDetailV3Fragment : Fragment() {
    val TAG:String = DailyDetailV3Fragment::class.java.simpleName

    private val mapDailyDetailV3Data:MutableMap<Int, DailyDetailV3Data> = HashMap()

    private var inflater:LayoutInflater? = null

    private val VIEW_PAGER_COUNT:Int = 0
    private var viewPager:ViewPager? = null
    private var baseDayCurrentItem:Int = 0
    private var baseCalendar: Calendar? = null

    companion object {
        @JvmStatic
        fun newInstance(): DailyDetailV3Fragment {
            val fragment = DailyDetailV3Fragment()
            // Starts with an empty Bundle, so arguments is never null.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * 기준일자로 부터 일마다의 데이터 값을 확보하기 위해 cms 데이터를 구분하여 ID 별로 로컬DB 값 셋팅및 갱신한다.
     * 통계데이터가 전파되면 UI 최신화
     * @param reCalcStatsData 일일 상태값이 변경되었다면 -> 서버로 부터 새롭게 음식 데이터 적용하여 다시 계산해야 함.
     * @param currentDateObject 갱신을 원하는 기준일자의 날짜정보
     */
    fun updateFoodAndSportCalorie(currentDateObject:DateObject, reCalcStatsData:Boolean){
        // Each date maps to its own table name, so the DB is opened for that date.
        val dbManager = DBManager(requireContext(), DBManager.getTableName(currentDateObject))
        /** 총 DB 행데이터 갯수 확보*/
        val rowCount = dbManager.selectDailyRowCount(DBManager.getQueryDateName(currentDateObject))
        /** 음식 칼로리 총합 */
        val sumFoodCalorie = dbManager.selectDailySumFoodCalorie(DBManager.getQueryDateName(currentDateObject))
        /** 운동 칼로리 총합 */
        val sumSportCalorie = dbManager.selectDailySumSportCalorie(DBManager.getQueryDateName(currentDateObject))

        /** 음식칼로리 or 운동칼로리 항목이 변경되었다면*/
        if(reCalcStatsData){
            try {
                /** 등록된 음식 목록 기존 데이터 */
                val regFoodObjects = dbManager.selectDailyFood(DBManager.getQueryDateName(currentDateObject))
                if(BuildConfig.LOGING) LogUtil.i(TAG, "칼로리 삭제 후 통계 정보 재 등록")
                if(regFoodObjects!=null && regFoodObjects.isNotEmpty()){
                    // Passes -1 as the row position, and it is forwarded unchanged to
                    // refreshBodyRecyclerView.
                    netReqFoodCalorieStatistics(-1, currentDateObject, regFoodObjects)
                } else {
                    val dbDiaryRowObject = DBDiaryRowObject()
                    // A day with no registered food still gets a stats row, with all six nutrient
                    // values written as zero.
                    dbDiaryRowObject.regName = "0.0,0.0,0.0,0.0,0.0,0.0"
                    dbDiaryRowObject.regKind = 201
                    dbDiaryRowObject.regCalorie = 0f
                    dbDiaryRowObject.regDate = DBManager.getQueryDateName(currentDateObject)
                    dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject))
                    dbManager.insertDailyRowData(dbDiaryRowObject)
                    val foodInfo = dbManager.selectDailyRow(DBManager.getQueryDateName(currentDateObject), 201)
                    val regName = (foodInfo[0] as DBDiaryRowObject).regName
                    val listMacroValues = regName.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if(listMacroValues.size>3){
                        val foodCalorieStatiscticsObject = FoodCalorieStatiscticsObject()
                        foodCalorieStatiscticsObject.cARBOHYDRATE = listMacroValues[0]
                        foodCalorieStatiscticsObject.pROTEIN = listMacroValues[1]
                        foodCalorieStatiscticsObject.fAT = listMacroValues[2]
                        foodCalorieStatiscticsObject.eTC = listMacroValues[3]
                        // Rows holding only four values fall back to "0.0" for sugar and salt.
                        try {
                            foodCalorieStatiscticsObject.sUGAR = listMacroValues[4]
                            foodCalorieStatiscticsObject.sOLT = listMacroValues[5]
                        } catch (ex: Exception) {
                            foodCalorieStatiscticsObject.sUGAR = "0.0"
                            foodCalorieStatiscticsObject.sOLT = "0.0"
                        }
                    }
                    refreshBodyRecyclerView(true, true, -1)
                }
            } catch (ex: Exception) {
                LogUtil.e(ex)
            }
        }
        // Closes the DB even when the recalculation throws, because the exception is caught above.
        dbManager.close()
    }

    private inner class DailyDetailV3BodyViewPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return VIEW_PAGER_COUNT
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // A page is matched to its key by equality, because instantiateItem returns the page
            // view itself as the key.
            return view.equals(`object`)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if(BuildConfig.LOGING) LogUtil.d(TAG, "instantiateItem::currentItem = ${viewPager!!.currentItem}" +
                    ", position = $position" +
                    ", count = $count")

            val view = inflater?.inflate(R.layout.view_pager_diarydetail_main_content, container, false)
            if(viewPager?.currentItem == 0){
                return view!!
            }

            val dateObject = DateObject()
            baseCalendar ?.let {
                // Only year, month and day are copied onto the current instant, so the time of day
                // stays at now.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, it.get(Calendar.YEAR))
                calendar.set(Calendar.MONTH, it.get(Calendar.MONTH))
                calendar.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DAY_OF_MONTH))

                // Pages are offset in days from baseDayCurrentItem. For example, with a base of
                // 500, position 498 is two days before baseCalendar. Adding to DAY_OF_YEAR rolls
                // over months and years. When baseCalendar is null, dateObject keeps its defaults.
                if(position!=baseDayCurrentItem){
                    calendar.add(Calendar.DAY_OF_YEAR, position - baseDayCurrentItem)
                }

                dateObject.year = calendar.get(Calendar.YEAR)
                dateObject.month = calendar.get(Calendar.MONTH)
                dateObject.day = calendar.get(Calendar.DAY_OF_MONTH)
                dateObject.weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)

            }

            val dailyDetailV3Data = DailyDetailV3Data(context!!, dateObject, position)
            // Entries are keyed by page position and replaced when a page is instantiated again.
            // destroyItem leaves them in the map.
            mapDailyDetailV3Data.put(position, dailyDetailV3Data)

            val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
            val dailyDetailV3RecyclerAdapter = DailyDetailV3RecyclerAdapter(viewPager!!.currentItem, position, dateObject)
            recyclerView?.adapter = dailyDetailV3RecyclerAdapter
            recyclerView?.layoutManager = layoutManager

            container.addView(view)

            return view!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * 음식 영양 정보 계산을위한 네트워크 호출
     * @param rowPosition 화면에서 갱신을 원하는 행의 범위 좌표값
     * @param currentDateObject 갱신을 원하는 기준일자의 날짜정보
     * @param oldRegFoodObjects 영양성분 계산을위한 기존의 음식데이터 (CMS 데이터 타입을 추려내기 위함)
     */
    private fun netReqFoodCalorieStatistics(rowPosition:Int, currentDateObject: DateObject, oldRegFoodObjects:ArrayList<DBDiaryRowObject>){
        when (AndroidUtil.getNetworkState(requireActivity())) {
            // With an UNKNOWN network state no request is made and the stored stats row stays
            // unchanged.
            NetworkInfo.State.UNKNOWN -> {
            }
            else -> {
                // Single-element arrays let the asynchronous callback keep adding to totals that
                // were started here.
                val sumCarbohydrate = floatArrayOf(0f) // 탄수화물
                val sumProtein = floatArrayOf(0f) // 단백질
                val sumFat = floatArrayOf(0f) // 지방
                val sumSugar = floatArrayOf(0f) // 당
                val sumSolt = floatArrayOf(0f) // 염
                var strCmsIdx = ""
                for(i in oldRegFoodObjects.indices){
                    // Rows with regCmsId 0 carry their own nutrient values and are summed now. Any
                    // null value throws, and the caller's catch logs it before a request is sent.
                    if(oldRegFoodObjects[i].regCmsId==0){
                        sumCarbohydrate[0] += oldRegFoodObjects[i].regFoodCarbo!!
                        sumProtein[0] += oldRegFoodObjects[i].regFoodProt!!
                        sumFat[0] += oldRegFoodObjects[i].regFoodFat!!
                        sumSugar[0] += oldRegFoodObjects[i].regFoodSugar!!
                        sumSolt[0] += oldRegFoodObjects[i].regFoodSolt!!
                    } else {
                        // Collects server food ids as a comma list. For example, ids 12 and 40
                        // become "12,40," and the trailing comma is trimmed below.
                        strCmsIdx += oldRegFoodObjects[i].regCmsId.toString() + ","
                    }
                }

                if(BuildConfig.LOGING) LogUtil.d(TAG, "netReqFoodCalorieStatistics::data = $strCmsIdx")
                if(strCmsIdx.isNotEmpty()){
                    strCmsIdx = strCmsIdx.substring(0, strCmsIdx.length - 1)
                }
                if(BuildConfig.LOGING) LogUtil.d(TAG, "netReqFoodCalorieStatistics::data = $strCmsIdx")

                val params = HashMap<String, String>()
                params["fc_idx"] = strCmsIdx
                if(BuildConfig.LOGING) LogUtil.d(TAG, "netReqFoodCalorieStatistics::params.toString() = $params")
                val retrofit = RetrofitCreator.createRetrofit( App.getContext().getString(R.string.url_api_domain_m))
                retrofit.create(APIInterface::class.java)
                        .requestFoodUnitList(params)
                        .enqueue(object:Callback<String>{
                            override fun onResponse(call: Call<String>, resObject: Response<String>) {
                                if(BuildConfig.LOGING) LogUtil.d(TAG, "" + resObject.code())
                                if(resObject.isSuccessful){
                                    try{
                                        val listFoodCalorie =  FoodCalorieStatisticsUnitDataQueryResponse.fromJson(resObject.body()).foodListDatas

                                        // Opens its own DBManager because the caller closes its
                                        // instance right after enqueue returns, before this
                                        // callback runs.
                                        val dbManager = DBManager(requireContext(), DBManager.getTableName(currentDateObject))

                                        for(o in listFoodCalorie){
                                            // Every stored row with a matching id is rescaled and
                                            // counted, so duplicate rows each add to the totals. A
                                            // row whose id the server leaves out is not counted at
                                            // all.
                                            for(dbo in oldRegFoodObjects){
                                                if(o.fC_IDX.toInt() == dbo.regCmsId){

                                                    // Scale factor from the server's base portion to the
                                                    // logged portion. For example, 300 kcal logged
                                                    // against a FOOD_CAL of 150 gives 2.0, so every
                                                    // nutrient below is doubled. Multiplying by 100 and
                                                    // then dividing by 100 leaves the float ratio as it
                                                    // is and does not round it.
                                                    var rUnit = (((dbo.regCalorie / o.fOOD_CAL.toFloat()) * 100f).toFloat()) / 100
                                                    // This is an exact string match, so only "0.001"
                                                    // switches to the quantity ratio. For example, 200
                                                    // logged against a FOOD_QUANTITY of 100 gives 2.0.
                                                    if(o.fOOD_CAL == "0.001"){
                                                        rUnit = (((dbo.regQuantity / o.fOOD_QUANTITY.toFloat()) * 100f).toFloat()) / 100
                                                    }
                                                    if(BuildConfig.LOGING) LogUtil.d("o = $o")
                                                    if(BuildConfig.LOGING) LogUtil.d("dbo = $dbo")
                                                    if(BuildConfig.LOGING) LogUtil.d("dbo/o unit= $rUnit")

                                                    val carbo = o.cARBOHYDRATE.toFloat()*rUnit
                                                    val prot = o.pROTEIN.toFloat()*rUnit
                                                    val fat = o.fAT.toFloat()*rUnit
                                                    val sugar = o.sUGAR.toFloat()*rUnit
                                                    val solt = o.sOLT.toFloat()*rUnit
                                                    dbo.regFoodQuantityUnit = o.uNIT_HAN
                                                    dbo.regFoodUnit = o.uNIT_BASIC
                                                    dbo.regFoodCarbo = carbo
                                                    dbo.regFoodProt = prot
                                                    dbo.regFoodFat = fat
                                                    dbo.regFoodSugar = sugar
                                                    dbo.regFoodSolt = solt

                                                    sumCarbohydrate[0] += carbo
                                                    sumProtein[0] += prot
                                                    sumFat[0] += fat
                                                    sumSugar[0] += sugar
                                                    sumSolt[0] += solt

                                                    dbManager.updateDailyRowData(dbo)
                                                }
                                            }
                                        }

                                        // 문자열 타입의 영양성분을 갱신
                                        val fcso = FoodCalorieStatiscticsObject()
                                        fcso!!.cARBOHYDRATE =  sumCarbohydrate[0].toString()
                                        fcso!!.pROTEIN = sumProtein[0].toString()
                                        fcso!!.fAT = sumFat[0].toString()
                                        fcso!!.eTC = "0.0"
                                        fcso!!.sUGAR = sumSugar[0].toString()
                                        fcso!!.sOLT = sumSolt[0].toString()
                                        val dbRowObject = DBDiaryRowObject()
                                        dbRowObject.regName = fcso!!.cARBOHYDRATE+","+fcso!!.pROTEIN+","+fcso!!.fAT+","+fcso!!.eTC+","+fcso!!.sUGAR+","+fcso!!.sOLT
                                        dbRowObject.regKind = 201
                                        dbRowObject.regCalorie = 0f
                                        dbRowObject.regDate = DBManager.getQueryDateName(currentDateObject)
                                        // Removing and then inserting keeps one kind-201 stats row
                                        // per date. The six values must stay in the order carb,
                                        // protein, fat, etc, sugar, salt, because the reader
                                        // splits on commas by position.
                                        dbManager.removeDailyStatsData(DBManager.getQueryDateName(currentDateObject))
                                        dbManager.insertDailyRowData(dbRowObject)
                                        dbManager.close()

                                        refreshBodyRecyclerView(true, true, rowPosition)
                                    } catch (ex: Exception){
                                        LogUtil.e(ex)
                                    } finally {
                                        // Hides the loading dialog after both a successful update
                                        // and a parse or DB exception. Error codes and failures
                                        // hide it in their own branches.
                                        LoadingDialog.hide()
                                    }
                                } else {
                                    LogUtil.e("전송에러 response.code(): " + resObject.code())
                                    LoadingDialog.hide()
                                }
                            }

                            override fun onFailure(call: Call<String>, t: Throwable) {
                                // Cancels the failed call before the dialog is dismissed.
                                call.cancel()
                                LoadingDialog.hide()
                            }
                        })
            }
        }
    }
}
