/*
 * Checks the screen that sends a hand-typed food to the server with an optional photo. send fills
 * the food map with fixed values and opens the screen with it as INTENT_EXTRA_DATA. upload presses
 * send, accepts the confirm dialog and waits for the screen to close. The test first sends a blank
 * name and expects the server's refusal to be shown with the screen still open. It then sends a
 * unique name with a photo and expects success and one matching item in the server's listing.
 */
package com.evvalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.velviza.calorie160105.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** A hand-typed food, the variant with a photo: the typed food (the map CalorieRegisterActivity builds) is sent with its picture. */
@RunWith(RobolectricTestRunner.class)
public class CalorieSelfInputSendActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.serverUp();
        TestSupport.phone();
    }

    static Activity send(String title) {
        HashMap<String, Object> food = new HashMap<>();
        // The keys are the ones the screen reads from the map, spelled as they stand, SOLT
        // included; only the title changes between calls.
        String[][] fields = {{"FOOD_TITLE", title}, {"FOOD_UNIT", "1"}, {"FOOD_CAL", "350"}, {"FOOD_QUANTITY", "300"}, {"FAT", "12"},
                {"PROTEIN", "20"}, {"CARBOHYDRATE", "38"}, {"SUGAR", "3"}, {"SOLT", "900"}, {"UNIT_HAN", "접시"}, {"UNIT_BASIC", "g"}};
        for (String[] f : fields) food.put(f[0], f[1]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalorieSelfInputSendActivity.class)
                .putExtra(CalorieSelfInputSendActivity.INTENT_EXTRA_DATA, food);
        // setup() takes the activity through create, start and resume, so the returned screen is
        // showing and its views can be clicked.
        return Robolectric.buildActivity(CalorieSelfInputSendActivity.class, intent).setup().get();
    }

    static void upload(Activity screen) throws Exception {
        screen.findViewById(R.id.activity_calorie_server_send_req_imagebutton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits at most 30 idle(100) steps. A screen still open after that is left for the caller
        // to assert on, as in the refused case.
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) TestSupport.idle(100);
    }

    @Test
    public void aTypedFoodIsSentWithItsPhoto() throws Exception {
        // A single space is sent as the title, and the server treats it as no name.
        Activity nameless = send(" ");                                  // no name: the server refuses, its message is shown
        upload(nameless);
        assertFalse(nameless.isFinishing());
        assertEquals("음식 이름과 칼로리를 입력해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        String name = "닭가슴살샐러드" + System.nanoTime() % 100000;
        Activity screen = send(name);
        // Non-digits are stripped so that only the number in the calorie text is compared with
        // 350.
        assertEquals("350", ((TextView) screen.findViewById(R.id.activity_calorie_server_send_calorie_textview)).getText().toString().replaceAll("[^0-9]", ""));
        // The image button starts a picker. The test answers that same intent with an 80×60 JPEG
        // file under the key the picture popup uses.
        screen.findViewById(R.id.activity_community_write_img_add_imagebutton).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "salad.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(CommunityPicturePopupActivity.INTENT_KEY_FILE_PICTURE_FILE, photo));
        upload(screen);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.message_calorie_server_send_success), ShadowToast.getTextOfLatestToast());
        // Searching type 0 by the unique name must list exactly one item.
        String listed = CalorieAddActivityTest.page("http://127.0.0.1:8765/V4/a/calorie/diary-food.asp?type=0&keyword=" + name);
        assertEquals(1, CalorieAddActivityTest.addButtons(listed).size());
    }
}
