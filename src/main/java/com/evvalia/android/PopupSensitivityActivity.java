/*
 * Popup list for picking a sensitivity level. onCreate loads the level names from resources and
 * shows them through SensitivityAdapter. Tapping a row stores its index through
 * App.setPedometerData and closes the popup, and the close button also closes it. The adapter
 * marks the row whose index equals App.SHAKE_THRESHOLD_POSITION. The names live in a public static
 * array that getView reads by row index, so it is filled before the adapter is set.
 */
package com.evvalia.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.calorie160105.R;
import com.evvalia.android.utils.LogUtil;

public class PopupSensitivityActivity extends Activity implements OnClickListener, OnItemClickListener
{
    private Context context;
    private ImageButton closeImageButton;
    private ListView listView;
    /**
     * Filled from resources in onCreate; getView reads it by row position.
     */
    public static String [] SENSITIVITY_STRING;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // API 26 leaves the orientation unspecified, every other version is fixed to portrait
        if(Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try
        {
            this.setContentView(R.layout.activity_setup_pedo_sensor_popup);
            context = PopupSensitivityActivity.this;

            closeImageButton = (ImageButton) findViewById(R.id.activity_sensor_popup_top_close_imagebutton);
            listView = (ListView) findViewById(R.id.activity_sensor_popup_listview);

            // This activity handles both the close button and row taps.
            closeImageButton.setOnClickListener(this);
            listView.setOnItemClickListener(this);

            SENSITIVITY_STRING = getResources().getStringArray(R.array.sensitivity_item);

            listView.setAdapter( new SensitivityAdapter(this, SENSITIVITY_STRING) );
        }
        catch (Throwable e)
        {
            LogUtil.e(e);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the close button is handled; any other clicked view is ignored.
        if(view.equals(closeImageButton)) {
            this.finish();
        }
    }

    /**
     * Builds each row itself instead of using the adapter's default text binding.
     */
    class SensitivityAdapter extends ArrayAdapter<String>
    {
        private LayoutInflater inflater;

        public SensitivityAdapter(Context context, String[] list)
        {
            super( context, R.layout.row_commu_menu_popup_sub_list, list );
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public View getView( int position, View inflateView, ViewGroup parent )
        {
            View view = inflateView;
            try
            {
                // A new row is inflated on every call, and inflateView is not reused, so text,
                // colour and background are set from scratch each time.
                view = inflater.inflate( R.layout.row_commu_menu_popup_sub_list, null );

                TextView tv = (TextView) view.findViewById( R.id.row_calorie_unit_popup_textview);

                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.selector_row_calorie_unit_popup_list);

                // the currently selected sensitivity is marked and highlighted
                if(position == App.SHAKE_THRESHOLD_POSITION) {
                    // The selected row gets a marker prefix and the selected text colour; every
                    // other row gets the plain name and normal colour.
                    tv.setText("\u2228 "+ SENSITIVITY_STRING[position]);
                    tv.setTextColor(context.getResources().getColor(R.color.row_quick_setup_text_color_select));
                } else {
                    tv.setText(SENSITIVITY_STRING[position]);
                    tv.setTextColor(context.getResources().getColor(R.color.row_quick_setup_text_color));
                }
            }
            catch (Throwable e)
            {
                LogUtil.e(e);
            }

            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        // The stored value is the row index, the same index getView compares against
        // App.SHAKE_THRESHOLD_POSITION.
        App.setPedometerData(position);

        PopupSensitivityActivity.this.finish();
    }
}
