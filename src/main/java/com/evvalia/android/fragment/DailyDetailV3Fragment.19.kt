package com.evvalia.android.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.App
import com.evvalia.android.BeforeAfterCompareActivity
import com.evvalia.android.DailyDiaryMemoWriteActivity
import com.evvalia.android.DailyNoteWriteActivity
import com.evvalia.android.objects.DateObject
import com.evvalia.android.utils.LogUtil
import java.util.Calendar
import java.util.Locale

class DailyDetailV3Fragment : Fragment() {
	private var baseCalendar: Calendar? = null
	var recyclerItems: ArrayList<DailyDetailV3RecyclerItem>? = null
	private var baseDayCurrentItem = 0
	/**
	 * Per-page data cache keyed by pager position. Every adapter created for the same pagerItem
	 * shares one entry, so a page's data is built at most once until its entry is removed.
	 */
	private val mapDailyDetailV3Data: MutableMap<Int, DailyDetailV3Data> = mutableMapOf()

	/**
	 * Adapter for the rows of one pager page. recyclerDateObject is passed to the write and
	 * compare screens, and pagerItem selects the cache entry.
	 */
	private inner class DailyDetailV3RecyclerAdapter(val recyclerDateObject: DateObject, val currentItem: Int, val pagerItem: Int) : RecyclerView.Adapter<ViewHolder>() {
		var sep = "\n<==VHType==SEPARATOR====VHType==SEPARATOR==>\n"
		val VHType_bodyNoon = 0
		val VHType_bodyNote = 1
		val VHType_none = 2

		private fun getVHType(VHType: Int): String {
			return when (VHType) {
				0 -> sep + "VH_noonBody" + sep
				1 -> sep + "VH_noteBody" + sep
				else -> {
					sep + "VH_none" + sep
				}
			}
		}

		inner class NoonBodyViewHolder(itemView: View?) : ViewHolder(itemView!!) {
			val noteImageView1: ImageView = itemView!!.findViewById<ImageView>(R.id.dynamic_layout_body_image1)
			val noteImageView2: ImageView = itemView!!.findViewById<ImageView>(R.id.dynamic_layout_body_image2)
			val noteImageView3: ImageView = itemView!!.findViewById<ImageView>(R.id.dynamic_layout_body_image3)
			fun bind(position: Int) {
				// A missing entry is built and cached here, so context!! requires the fragment to
				// be attached at bind time.
				val dailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: run {
					if (BuildConfig.LOGING) {
						LogUtil.d(TAG, "NoonBodyViewHolder::$pagerItem 에 DailyDetailV3Data 정보가 없음:다시로드")
					}
					DailyDetailV3Data(context!!, recyclerDateObject, pagerItem).also {
						mapDailyDetailV3Data.put(pagerItem, it)
					}
				}
				// Loaded only on first bind. After this, noonBody is assumed non-null.
				if (null == dailyDetailV3Data.noonBody) {
					dailyDetailV3Data.loadDailyDetailV3SubDataNoonBody()
				}
				// Counts how many of the three note files exist, from 0 to 3.
				var cntImage = 0
				if (dailyDetailV3Data.noonBody!!.fileNote1.exists()) {
					cntImage++
				}
				if (dailyDetailV3Data.noonBody!!.fileNote2.exists()) {
					cntImage++
				}
				if (dailyDetailV3Data.noonBody!!.fileNote3.exists()) {
					cntImage++
				}
				// Displays the count, for example "2/3장". The format string has no placeholders,
				// so the empty argument array is never read.
				itemView.findViewById<TextView>(R.id.title_layout_value).text = String.format(Locale.KOREA, "$cntImage/"+"3장", *arrayOf())

				// Both listeners are attached before the early return below, so the buttons work
				// even when there are no images.
				itemView.findViewById<Button>(R.id.bottom_layout_button_left).setOnClickListener {
					// Only the compare screen requires login. The right button opens the write
					// screen without checking.
					if (!App.isLogin()) {
						alertShowLogin()
					} else {
						val intent = Intent(requireContext(), BeforeAfterCompareActivity::class.java)
						intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
						startActivity(intent)
					}
				}

				itemView.findViewById<Button>(R.id.bottom_layout_button_right).setOnClickListener {
					val intent = Intent(requireContext(), DailyNoteWriteActivity::class.java)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
					launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
				}

				// With no images, all three slots collapse. Otherwise only a slot that fails to
				// load becomes INVISIBLE, so the remaining images keep their positions.
				if (cntImage == 0) {
					noteImageView1.visibility = View.GONE
					noteImageView2.visibility = View.GONE
					noteImageView3.visibility = View.GONE
					return
				}
				if (!addImage(noteImageView1, dailyDetailV3Data.noonBody!!.fileNote1)) {
					noteImageView1.visibility = View.INVISIBLE
				}
				if (!addImage(noteImageView2, dailyDetailV3Data.noonBody!!.fileNote2)) {
					noteImageView2.visibility = View.INVISIBLE
				}
				if (!addImage(noteImageView3, dailyDetailV3Data.noonBody!!.fileNote3)) {
					noteImageView3.visibility = View.INVISIBLE
				}
			} /* end of fun bind()*/
		}

		inner class NoteViewHolder(itemView: View?) : ViewHolder(itemView!!) {
			fun bind(position: Int) {
				val dailyDetailV3Data = mapDailyDetailV3Data[pagerItem] ?: run {
					if (BuildConfig.LOGING) {
						LogUtil.d(TAG, "NoonBodyViewHolder::$pagerItem 에 DailyDetailV3Data 정보가 없음:다시로드")
					}
					DailyDetailV3Data(context!!, recyclerDateObject, pagerItem).also {
						mapDailyDetailV3Data.put(pagerItem, it)
					}
				}
				if (null == dailyDetailV3Data.note) {
					dailyDetailV3Data.loadDailyDetailV3SubDataNote()
				}
				val noteImageView1 = itemView.findViewById<ImageView>(R.id.dynamic_layout_body_image1)
				if (!addImage(noteImageView1, dailyDetailV3Data.note!!.fileDN)) {
					noteImageView1.visibility = View.GONE
				}
				noteImageView1.setOnClickListener {
					val intent = Intent(requireActivity(), DailyDiaryMemoWriteActivity::class.java)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
					launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
				}

				val bodyTextView = itemView.findViewById<TextView>(R.id.dynamic_layout_body_text)
				// Shows the first memo's regName. Otherwise the text is cleared, so a recycled
				// view never keeps a previous day's text.
				if (dailyDetailV3Data.note!!.diaryMemo.size > 0 && dailyDetailV3Data.note!!.diaryMemo[0] != null) {
					bodyTextView.text = dailyDetailV3Data.note!!.diaryMemo[0]!!.regName
				} else {
					bodyTextView.text = null
				}
				bodyTextView.setOnClickListener {
					val intent = Intent(requireActivity(), DailyDiaryMemoWriteActivity::class.java)
					intent.putExtra("INTENT_EXTRA_DATE_OBJECT", this@DailyDetailV3RecyclerAdapter.recyclerDateObject)
					launcherRefreshBodyRecyclerOnlyCurrentReloadDB.launch(intent)
				}
			} /* end of fun bind() */
		}

		inner class BottomSpaceViewHolder(itemView: View?) : ViewHolder(itemView!!) {
			fun bind(position: Int) {}
		}

		inner class TempViewHolder internal constructor(itemView: View?) : ViewHolder(itemView!!) {
			val testText: TextView? = itemView!!.findViewById<View>(R.id.test_text1) as TextView?
			fun bind(position: Int) {
				val recyclerItem = recyclerItems?.get(position)
				// This compares the row position with a view-type constant (0), not with a view
				// type.
				if (position == VHType_bodyNoon) {
					val baseCal = baseCalendar ?: return
					val cal = Calendar.getInstance()
					// Copies only the year, month and day, so the time of day stays the current
					// one.
					cal[Calendar.YEAR] = baseCal[Calendar.YEAR]
					cal[Calendar.MONTH] = baseCal[Calendar.MONTH]
					cal[Calendar.DATE] = baseCal[Calendar.DATE]
					if (this@DailyDetailV3RecyclerAdapter.pagerItem != baseDayCurrentItem) {
						// Shifts the date by the page's distance from the base page. For example,
						// with baseDayCurrentItem 100 and pagerItem 98, the date moves two days
						// back. DAY_OF_YEAR arithmetic carries across month and year boundaries.
						cal.add(Calendar.DAY_OF_YEAR, this@DailyDetailV3RecyclerAdapter.pagerItem - baseDayCurrentItem)
					}
					// Calendar.MONTH is zero-based, so 1 is added.
					val tstring: String = cal[Calendar.YEAR].toString() + "년" + (cal[Calendar.MONTH] + 1) + "월" + cal[Calendar.DATE] + "일"
					testText?.text = tstring
				} else if (position == VHType_none) {
					testText?.text = "=======" + position + "======= in " + this@DailyDetailV3RecyclerAdapter.currentItem
				} else {
					testText?.text = "=======" + position + "======= in " + this@DailyDetailV3RecyclerAdapter.currentItem
				}
			}

			private fun onDatePickerClick(daillyDetailV3Fragment: DailyDetailV3Fragment) {
				daillyDetailV3Fragment.showDatePickerSpinner()
			}

			private fun onTimePickerClick(daillyDetailV3Fragment: DailyDetailV3Fragment) {
				daillyDetailV3Fragment.showTimePickerSpinner()
			}
		}
	} /* end of inner class DailyDetailV3RecyclerAdapter */

	companion object {
		/**
		 * Use this factory method to create a new instance of
		 * this fragment.
		 *
		 * @return A new instance of fragment DailyDetailV3Fragment.
		 */
		@JvmStatic
		fun newInstance() =
			DailyDetailV3Fragment().apply {
				arguments = Bundle().apply {
					// 파라미터를 설정할 수 있다.
				}
			}
	}
} /* end of class DailyDetailV3Fragment */
