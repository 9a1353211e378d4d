package com.evvalia.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.animation.Transformation;
import android.widget.ProgressBar;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressBarAnimationTest {
    @Test
    public void progressFollowsTheAnimationTime() {
        ProgressBar bar = new ProgressBar(ApplicationProvider.getApplicationContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(200);
        ProgressBarAnimation anim = new ProgressBarAnimation(bar, 40f, 140f);
        anim.initialize(100, 10, 100, 10);
        anim.setDuration(1000);
        anim.setInterpolator(new android.view.animation.LinearInterpolator());
        anim.getTransformation(0, new Transformation());
        anim.getTransformation(250, new Transformation());
        assertEquals(65, bar.getProgress());
    }
}
