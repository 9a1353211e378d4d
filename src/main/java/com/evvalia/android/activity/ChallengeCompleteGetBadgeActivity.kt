/*
 * Shows a challenge-complete badge screen. onCreate reads four intent extras into fields and logs
 * them when BuildConfig.LOGING is set. initDefaultView then fills the badge image, level text and
 * challenge name, and makes the close area finish the activity. The fields must be set before
 * initDefaultView runs, because it reads them.
 */
package com.evvalia.android.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velviza.calorie160105.BuildConfig
import com.velviza.calorie160105.R
import com.evvalia.android.net.GlideApp
import com.evvalia.android.utils.LogUtil

class ChallengeCompleteGetBadgeActivity : AppCompatActivity() {

    /**
     * Callers must start this activity with these keys: the INT keys as int extras and the STR
     * keys as string extras.
     */
    companion object {
        const val INTENT_KEY_INT_CHALLENGE_COUNT = "CHALLENGE_COUNT"
        const val INTENT_KEY_INT_BADGE_COUNT = "BADGE_COUNT"
        const val INTENT_KEY_STR_BADGE_ICON = "BADGE_ICON"
        const val INTENT_KEY_STR_CHALLENGE_NAME = "CHALLENGE_NAME"
    }

    /**
     * A missing int extra leaves 0 here, and a missing string extra leaves null.
     */
    private var CHALLENGE_COUNT = 0
    private var BADGE_COUNT = 0
    private var BADGE_ICON: String? = null
    private var CHALLENGE_NAME: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_complete_get_badge)

        CHALLENGE_COUNT = intent.getIntExtra(INTENT_KEY_INT_CHALLENGE_COUNT, 0)
        BADGE_COUNT = intent.getIntExtra(INTENT_KEY_INT_BADGE_COUNT, 0)
        BADGE_ICON = intent.getStringExtra(INTENT_KEY_STR_BADGE_ICON)
        CHALLENGE_NAME = intent.getStringExtra(INTENT_KEY_STR_CHALLENGE_NAME)

        if(BuildConfig.LOGING) LogUtil.d("onCreate::CHALLENGE_COUNT = $CHALLENGE_COUNT")
        if(BuildConfig.LOGING) LogUtil.d("onCreate::BADGE_COUNT = $BADGE_COUNT")
        if(BuildConfig.LOGING) LogUtil.d("onCreate::BADGE_ICON = $BADGE_ICON")
        if(BuildConfig.LOGING) LogUtil.d("onCreate::CHALLENGE_NAME = $CHALLENGE_NAME")

        initDefaultView()
    }

    private fun initDefaultView() {
        val activity = this
        val imgBadge: ImageView = findViewById(R.id.badge_icon)
        val txtCount: TextView = findViewById(R.id.badge_count)
        val txtName: TextView = findViewById(R.id.challenge_name)

        // Skips the Glide load when the icon is null or empty, so the layout's default image
        // stays.
        if (!TextUtils.isEmpty(BADGE_ICON))
            GlideApp.with(activity)
                .load(BADGE_ICON)
                .into(imgBadge)
        // A BADGE_COUNT of 3 shows "Lv.3", and a missing count shows "Lv.0".
        txtCount.text = String.format("Lv.$BADGE_COUNT")
        txtName.text = CHALLENGE_NAME

        val finishXLayout = findViewById<RelativeLayout>(R.id.finish_activity_x)
        // Tapping the close area only finishes this activity.
        finishXLayout.setOnClickListener {
            if(BuildConfig.LOGING) LogUtil.d("액티비티 종료")
            activity.finish()
        }
    }
}
