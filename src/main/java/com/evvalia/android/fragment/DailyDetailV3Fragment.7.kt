package com.evvalia.android.fragment

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.BMICalculatorCaloriePrescriptionActivity
import com.evvalia.android.DiaryDetailActivity
import com.evvalia.android.objects.DateObject
import java.util.Locale

class DailyDetailV3Fragment : Fragment() {

	/**
	 * Cache of per-page data keyed by pager page index. Entries are created lazily in bind() and
	 * reused on later binds, so a page's data is loaded once until an entry is removed.
	 */
	private val mapDailyDetailV3Data: MutableMap<Int, DailyDetailV3Data> = mutableMapOf()

	/**
	 * Adapter for one pager page. pagerItem is the cache key into mapDailyDetailV3Data, and
	 * recyclerDateObject is the day used when that page's data has to be built.
	 */
	private inner class DailyDetailV3RecyclerAdapter (val pagerItem: Int, val recyclerDateObject: DateObject): RecyclerView.Adapter<RecyclerView.ViewHolder> () {

		// Binds the date title, the weight goal text and the body data of one pager page.
		inner class CircleGraphViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
			private val titleLayoutDate: TextView?
			private val titleLayoutMinusWeight: TextView?
			private val titleLayoutProfileBtn: TextView?
			private val titleLayoutBtnAllViewing: TextView?

			private val bodydataLayoutWeightLayout: RelativeLayout?
			private val bodydataLayoutWeightRegister: TextView?
			private val bodydataLayoutWeightValueKG: TextView?
			private val bodydataLayoutSmmassValueLayout: RelativeLayout?
			private val bodydataLayoutSmmassValueRegister: TextView?
			private val bodydataLayoutSmmassValueKG: TextView?
			private val bodydataLayoutSmmassValuePercentage: TextView?
			private val bodydataLayoutBfmassValueLayout: RelativeLayout?
			private val bodydataLayoutBfmassValueRegister: TextView?
			private val bodydataLayoutBfmassValueKG: TextView?
			private val bodydataLayoutBfmassValuePercentage: TextView?

			init {
				titleLayoutDate = itemView.findViewById(R.id.titleLayoutDate)
				titleLayoutMinusWeight = itemView.findViewById(R.id.titleLayoutMinusWeight)
				titleLayoutProfileBtn = itemView.findViewById(R.id.titleLayoutProfileBtn)
				titleLayoutBtnAllViewing = itemView.findViewById(R.id.titleLayoutBtnAllViewing)

				bodydataLayoutWeightLayout = itemView.findViewById(R.id.bodydataLayoutWeightLayout)
				bodydataLayoutWeightRegister = itemView.findViewById(R.id.bodydataLayoutWeightRegister)
				bodydataLayoutWeightValueKG = itemView.findViewById(R.id.bodydataLayoutWeightValueKG)
				bodydataLayoutSmmassValueLayout = itemView.findViewById(R.id.bodydataLayoutSmmassValueLayout)
				bodydataLayoutSmmassValueRegister = itemView.findViewById(R.id.bodydataLayoutSmmassValueRegister)
				bodydataLayoutSmmassValueKG = itemView.findViewById(R.id.bodydataLayoutSmmassValueKG)
				bodydataLayoutSmmassValuePercentage = itemView.findViewById(R.id.bodydataLayoutSmmassValuePercentage)
				bodydataLayoutBfmassValueLayout = itemView.findViewById(R.id.bodydataLayoutBfmassValueLayout)
				bodydataLayoutBfmassValueRegister = itemView.findViewById(R.id.bodydataLayoutBfmassValueRegister)
				bodydataLayoutBfmassValueKG = itemView.findViewById(R.id.bodydataLayoutBfmassValueKG)
				bodydataLayoutBfmassValuePercentage = itemView.findViewById(R.id.bodydataLayoutBfmassValuePercentage)
			}

			fun bind(position: Int) {
				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::position = " + position + ", pagerItem = " + pagerItem + ", currentItem = " + currentItem)

				// On a cache miss the data is built and stored before use, so later binds of the
				// same page skip the load. context!! throws if the fragment is not attached when a
				// miss happens.
				val data = mapDailyDetailV3Data[pagerItem] ?: run {
					if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::" + pagerItem + " 에 DailyDetailV3Data 정보가 없음:다시 로드해야함")

					DailyDetailV3Data(context!!, recyclerDateObject, pagerItem).apply {
						mapDailyDetailV3Data.put(pagerItem, this)
					}
				}

				val currentDateObject = data.currentDateObject
				val profile = data.profile
				val weightRowObject = data.weightRowObject
				val smmassRowObject = data.smmassRowObject
				val bfmassRowObject = data.bfmassRowObject
				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::profile = " + profile)

				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::weightRowObject = " + weightRowObject)

				var nowWeight = 0.0f
				var goalWeight = 0.0f
				// Both values are parsed in one try block. If weight fails to parse, goal_weight
				// is never parsed and both stay 0, even when goal_weight alone is valid.
				try {
					nowWeight = profile.weight.toFloat()
					goalWeight = profile.goal_weight.toFloat()
				} catch (e: Throwable) {
					// weights that can't be parsed stay 0
				}
				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::goalWeight = " + goalWeight)

				if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::nowWeight = " + nowWeight)

				// The month is shown with 1 added, so a month value of 0 is displayed as 1. The
				// result is year.month.day with no zero padding.
				val dateTitleStrBuilder = StringBuilder().append(currentDateObject.year).append(".").append((currentDateObject.month + 1)).append(".").append(currentDateObject.day)
				val dateTitleStr = dateTitleStrBuilder.toString()
				titleLayoutDate?.text = dateTitleStr

				val profileCalorieObject = data.profileCalorieObj
				// The goal text is shown only when both the daily target calorie and the exercise
				// value are positive. Otherwise the user is told no calorie prescription was
				// received, and the button text changes to match.
				if (profileCalorieObject.dayTargetCal > 0 && profileCalorieObject.dayExercise > 0) {
					if (weightRowObject != null && weightRowObject.regCalorie > 0f) {
						//체중이 등록된 경우
						if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::db weight = " + weightRowObject.regCalorie)

						// Without a positive goal weight, the same "register weight" prompt is
						// used as when no weight row exists.
						if (0.0f < goalWeight) {
							//목표 체중이 설정된 경우(goalWeight)
							val minusWeight = goalWeight - weightRowObject.regCalorie
							val htmlString = StringBuilder().append("<font color='#888888'>목표 체중까지 </font>").append("<font color='#000000'><b>" + String.format(Locale.KOREA, "%+.1f", minusWeight) + "kg</b></font>").append("<font color='#888888'> 남았습니다.</font>")
							titleLayoutMinusWeight?.setText(Html.fromHtml(htmlString.toString()), TextView.BufferType.SPANNABLE)
						} else {
							titleLayoutMinusWeight?.setText(Html.fromHtml("<font color='#000000'><b>체중</b></font><font color='#888888'>을 등록하세요.</font>"), TextView.BufferType.SPANNABLE)
						}

					} else {
						//체중이 미 등록된 경우
						titleLayoutMinusWeight?.setText(Html.fromHtml("<font color='#000000'><b>체중</b></font><font color='#888888'>을 등록하세요.</font>"), TextView.BufferType.SPANNABLE)
					}
					titleLayoutProfileBtn?.text = context?.getString(R.string.string_dailydetail_v3_goal)
				} else{
					//프로필에서 칼로리를 처방 받지 않은 상태
					titleLayoutMinusWeight?.setText(Html.fromHtml("<font color='#000000'><b>칼로리 처방</b></font><font color='#888888'>을 받지 않았습니다.</font>"), TextView.BufferType.SPANNABLE)

					titleLayoutProfileBtn?.text = context?.getString(R.string.string_dailydetail_v3_prescript)
				}

				titleLayoutProfileBtn?.setOnClickListener {
					val intent = Intent(context, BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.addFlags(0x00020000)
					// Opened through the result launcher rather than startActivity so that
					// returning from it can trigger the reload tied to that launcher.
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				titleLayoutBtnAllViewing?.setOnClickListener {
					// The full diary view needs a login. Without one, only the login alert is
					// shown.
					if(!App.isLogin()){
						alertShowLogin()
					}else {
						val intent = Intent(requireContext(), DiaryDetailActivity::class.java)
						intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
						startActivity(intent)
					}
				}

				// With no weight row for the day, 0 is sent as the current weight.
				bodydataLayoutWeightLayout?.setOnClickListener { view ->
					var weight_cal = 0.0f
					if(weightRowObject != null){
						weight_cal = weightRowObject.regCalorie
					}
					val intent = Intent(requireActivity(), BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "profile")
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.WeightCalBundleKey, weight_cal)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				// Skeletal muscle and body fat open the same screen in "body" mode with the
				// profile gender and height. Only the extra key for the value differs between the
				// two.
				bodydataLayoutSmmassValueLayout?.setOnClickListener { view ->
					var gender = profile.gender
					var height = profile.height
					var smmass_cal = 0f
					if(smmassRowObject != null){
						smmass_cal = smmassRowObject.regCalorie
					}

					val intent = Intent(requireActivity(), BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "body")
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.GenderBundleKey, gender)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.HeightBundleKey, height)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.SmmassCalBundleKey, smmass_cal)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				bodydataLayoutBfmassValueLayout?.setOnClickListener { view ->
					var gender = profile.gender
					var height = profile.height
					var bfmass_cal = 0f
					if(bfmassRowObject != null){
						bfmass_cal = bfmassRowObject.regCalorie
					}

					val intent = Intent(requireActivity(), BMICalculatorCaloriePrescriptionActivity::class.java)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.LaunchOptionKey, "body")
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.GenderBundleKey, gender)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.HeightBundleKey, height)
					intent.putExtra(BMICalculatorCaloriePrescriptionActivity.BfmassCalBundleKey, bfmass_cal)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject)
					intent.addFlags(0x00020000)
					launcherRefreshBodyRecyclerAllViewReloadDB.launch(intent)
				}

				// Body values are scaled against the day's registered weight only when that weight
				// is positive, which keeps the percentage divisions below from dividing by zero.
				if (weightRowObject != null && weightRowObject.regCalorie > 0f) {
					if (BuildConfig.LOGING) LogUtil.d(TAG, "CircleGraphViewHolder::weightRowObject.regCalorie = " + weightRowObject.regCalorie)

					if (weightRowObject.regCalorie > 0F) {
						bodydataLayoutWeightRegister?.visibility = View.GONE
						bodydataLayoutWeightValueKG?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.text = String.format(Locale.KOREA, "${weightRowObject.regCalorie}kg")
					} else {
						bodydataLayoutWeightRegister?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.visibility = View.GONE
					}

					if (smmassRowObject != null) {
						if(smmassRowObject.regCalorie > 0F) {
							bodydataLayoutSmmassValueRegister?.visibility = View.GONE
							bodydataLayoutSmmassValueKG?.visibility = View.VISIBLE
							bodydataLayoutSmmassValuePercentage?.visibility = View.VISIBLE
							// A regUnit of "0" (after trimming) means regCalorie holds a
							// percentage of body weight, and kg is derived from it. For example,
							// 40 at 70 kg gives "28.0kg" and "(40.0%)". Any other unit means
							// regCalorie is already kg, so 28 at 70 kg gives "(40.0%)".
							val isZero = data.smmassRowObject.regUnit.trim { it <= ' ' }
							if (isZero == "0") {
								bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", smmassRowObject.regCalorie * weightRowObject.regCalorie / 100)
								bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie)
							} else {
								bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", smmassRowObject.regCalorie)
								bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie / weightRowObject.regCalorie * 100)
							}
						}else{
							bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutSmmassValueKG?.visibility = View.GONE
							bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
						}
					} else {
						bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutSmmassValueKG?.visibility = View.GONE
						bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
					}

					if (bfmassRowObject != null) {
						if(bfmassRowObject.regCalorie > 0F) {
							bodydataLayoutBfmassValueRegister?.visibility = View.GONE
							bodydataLayoutBfmassValueKG?.visibility = View.VISIBLE
							bodydataLayoutBfmassValuePercentage?.visibility = View.VISIBLE
							// Same percentage-or-kg rule as skeletal muscle, applied to body fat.
							val isZero = data.bfmassRowObject.regUnit.trim { it <= ' ' }
							if (isZero == "0") {
								bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", bfmassRowObject.regCalorie * weightRowObject.regCalorie / 100)
								bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie)
							} else {
								bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1fkg", bfmassRowObject.regCalorie)
								bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie / weightRowObject.regCalorie * 100)
							}
						}else{
							bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutBfmassValueKG?.visibility = View.GONE
							bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
						}
					} else {
						bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutBfmassValueKG?.visibility = View.GONE
						bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
					}
				} else {
					// Reached when there is no positive weight row. Every value shows its register
					// prompt if a row exists with a nonzero (negative) value, or if the profile
					// weight is not positive. The negated comparison also catches NaN.
					if(	   (weightRowObject != null && weightRowObject.regCalorie != 0.0f)
						|| !(nowWeight > 0.0f)) {

						bodydataLayoutWeightRegister?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.visibility = View.GONE
						bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutSmmassValueKG?.visibility = View.GONE
						bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
						bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
						bodydataLayoutBfmassValueKG?.visibility = View.GONE
						bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
					}else {
						// no weight row for the day: the profile weight is used instead
						bodydataLayoutWeightRegister?.visibility = View.VISIBLE
						bodydataLayoutWeightValueKG?.visibility = View.GONE
						if (smmassRowObject != null) {
							if(smmassRowObject.regCalorie > 0F) {
								bodydataLayoutSmmassValueRegister?.visibility = View.GONE
								bodydataLayoutSmmassValueKG?.visibility = View.VISIBLE
								bodydataLayoutSmmassValuePercentage?.visibility = View.VISIBLE
								val isZero = smmassRowObject.regUnit.trim { it <= ' ' }
								// Same percentage-or-kg rule, but scaled by the profile weight.
								// nowWeight is positive in this branch, so the division is
								// defined.
								if (isZero == "0") {
									bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1f", smmassRowObject.regCalorie * nowWeight / 100)
									bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie)
								} else {
									bodydataLayoutSmmassValueKG?.text = String.format(Locale.KOREA, "%.1f", smmassRowObject.regCalorie)
									bodydataLayoutSmmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", smmassRowObject.regCalorie / nowWeight * 100)
								}
							}else{
								bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
								bodydataLayoutSmmassValueKG?.visibility = View.GONE
								bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
							}
						} else {
							bodydataLayoutSmmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutSmmassValueKG?.visibility = View.GONE
							bodydataLayoutSmmassValuePercentage?.visibility = View.GONE
						}
						if (bfmassRowObject != null) {
							if(bfmassRowObject.regCalorie > 0F) {
								bodydataLayoutBfmassValueRegister?.visibility = View.GONE
								bodydataLayoutBfmassValueKG?.visibility = View.VISIBLE
								bodydataLayoutBfmassValuePercentage?.visibility = View.VISIBLE
								val isZero = bfmassRowObject.regUnit.trim { it <= ' ' }
								if (isZero == "0") {
									bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1f", bfmassRowObject.regCalorie * nowWeight / 100)
									bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie)
								} else {
									bodydataLayoutBfmassValueKG?.text = String.format(Locale.KOREA, "%.1f", bfmassRowObject.regCalorie)
									bodydataLayoutBfmassValuePercentage?.text = String.format(Locale.KOREA, "(%.1f%%)", bfmassRowObject.regCalorie / nowWeight * 100)
								}
							}else{
								bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
								bodydataLayoutBfmassValueKG?.visibility = View.GONE
								bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
							}
						} else {
							bodydataLayoutBfmassValueRegister?.visibility = View.VISIBLE
							bodydataLayoutBfmassValueKG?.visibility = View.GONE
							bodydataLayoutBfmassValuePercentage?.visibility = View.GONE
						}
					}
				}

				// The food and sport progress uses the same cached data as the rest of the page,
				// so it reflects whatever was loaded when the cache entry was created.
				setLayoutFoodAndSportProgress(data.currentDateObject, data.profileCalorieObj, data.count, data.foodCalorie, data.sportCalorie)
			}

		}
	}

}
