/*
 * Checks that the picture popup and the video popup each hand the picked item back to their
 * caller. pick clicks the popup's gallery button, answers the picker request with RESULT_OK and
 * the given URI, and then asserts that the popup finished with RESULT_OK before returning its
 * result intent. The picture popup must return a File equal to the picked one, and the video popup
 * must return the path string and the URI.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velviza.calorie160105.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The picture and video popups hand the writer what the system photo picker chose. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPicturePopupActivityTest {

    /** Clicks the popup's gallery button and answers the photo picker with uri. */
    private static Intent pick(Activity popup, Uri uri) {
        popup.findViewById(R.id.activity_picture_select_pop_gallery_imagebutton).performClick();
        // The picker must have been started for result; otherwise this returns null and reading
        // .intent fails.
        ShadowActivity.IntentForResult picker = shadowOf(popup).getNextStartedActivityForResult();
        shadowOf(popup).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // The result intent belongs to the popup, not to the picker, and is what the writer screen
        // receives.
        return shadowOf(popup).getResultIntent();
    }

    @Test
    public void thePickedPhotoAndVideoGoBackToTheWriter() throws Exception {
        TestSupport.phone();
        File photo = CommunityWriteActivityTest.picture("gallery.jpg");
        Activity picturePopup = Robolectric.buildActivity(CommunityPicturePopupActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommunityPicturePopupActivity.class).putExtra("maxcount", 1)).setup().get();
        Intent picture = pick(picturePopup, Uri.fromFile(photo));
        assertEquals(photo, picture.getSerializableExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE));

        // A 1024-byte file gives the video URI a real file behind it.
        File clip = new File(App.getAppDir(), "gallery.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        Uri video = Uri.fromFile(clip);
        Activity videoPopup = Robolectric.buildActivity(CommunityVideoPopupActivity.class).setup().get();
        Intent chosen = pick(videoPopup, video);
        // The video popup returns the file path as a string, unlike the picture popup's File
        // object.
        assertEquals(clip.getPath(), chosen.getStringExtra(CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_FILE));
        assertEquals(video, chosen.getParcelableExtra(CommunityVideoPopupActivity.INTENT_KEY_FILE_VIDEO_URI));
    }
}
