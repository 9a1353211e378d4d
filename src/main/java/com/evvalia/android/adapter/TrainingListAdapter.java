/*
 * Lists training videos, each row showing a thumbnail, play time, title, favourite count and reply
 * count. The constructor opens a DBTrainingClass if none is supplied, and getView queries it for
 * each row to decide whether the favourite star is checked. Tapping a row sends a click log to the
 * server in the background and, without waiting for it, opens HomeTrainingViewerActivity with the
 * row's link and index. getCount reads the trainingLists field, which setTrainingLists can
 * replace.
 */
package com.evvalia.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.HomeTrainingViewerActivity;
import com.evvalia.android.db.DBTrainingClass;
import com.evvalia.android.net.APIInterface;
import com.evvalia.android.net.GlideApp;
import com.evvalia.android.net.RetrofitCreator;
import com.evvalia.android.objects.TrainingData;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingListAdapter extends ArrayAdapter<TrainingData> {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<TrainingData> trainingLists = new ArrayList<TrainingData>();

    private DBTrainingClass trainingDb;
    /**
     * True when trainingDb can be queried; getView reads the star state only while it is true.
     */
    private boolean isDbOpen = false;
    private Handler callback;

    // false면 추천수 레이아웃을 숨긴다.
    private boolean isCountLayout = true;

    public ArrayList<TrainingData> getTrainingLists() {
        return trainingLists;
    }
    /**
     * This replaces only this field. ArrayAdapter keeps the list given to the constructor, but
     * getCount counts this field.
     */
    public void setTrainingLists(ArrayList<TrainingData> trainingLists) {
        this.trainingLists = trainingLists;
    }

    @Override
    public int getCount() {
        return trainingLists.size();
    }

    /**
     * textViewResourceId is passed only to ArrayAdapter; getView always inflates
     * row_training_list. When trainingDb is null the adapter opens its own; a supplied database is
     * treated as already open and is not opened again.
     */
    public TrainingListAdapter(Activity context, int textViewResourceId, ArrayList<TrainingData> trainingLists, DBTrainingClass trainingDb, Handler callback, boolean isCountLayout) {
        super(context, textViewResourceId, trainingLists);
        this.context = context;
        this.trainingLists = trainingLists;
        this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.trainingDb = trainingDb;
        this.callback = callback;
        this.isCountLayout = isCountLayout;

        if (trainingDb == null) {

            isDbOpen = openTrainingDbData().booleanValue();
        }else{
            isDbOpen = true;
        }


    }



    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // convertView is always replaced with a freshly inflated row, so no visibility, check or
        // colour state carries over between positions, at the cost of one inflation per bind.
        convertView = inflater.inflate(R.layout.row_training_list, null);

        final ImageView imageView = convertView.findViewById(R.id.list_album_image);
        final TextView playTime = convertView.findViewById(R.id.list_viewtime_textview);
        final TextView title = convertView.findViewById(R.id.list_info_title_textview);
        // 리스트 추천수
        final ToggleButton zzimStar = convertView.findViewById(R.id.list_info_detail_zzim_icon);
        final TextView zzimCount = convertView.findViewById(R.id.list_info_info_zzim_textview);
        final TextView replyCount = convertView.findViewById(R.id.list_info_info_reply_textview);

        // 리스트 추천수 레이아웃
        final LinearLayout countLayout = convertView.findViewById(R.id.list_info_detail_area);


        final TrainingData trainingData = trainingLists.get(position);

        //request thumbnail img
        String url = String.format(context.getString(R.string.youtube_thumbnail_list_url), trainingData.getExerciseLinkUrl());
        // The thumbnail URL is the youtube_thumbnail_list_url resource formatted with the video's
        // link value; Glide loads it into the row's image asynchronously.
        GlideApp.with(context)
                .load(url)
                .into(imageView);

        playTime.setText(trainingData.getViewTime());
        title.setText(trainingData.getTitle());
        zzimCount.setText(trainingData.getZzimCount());
        replyCount.setText(trainingData.getReplyCount());

        int txtOnColor = context.getResources().getColor(R.color.t3_orange_550);
        int txtOffColor = context.getResources().getColor(R.color.t2_black);

        // The count layout is only ever hidden here; because each row is freshly inflated, it is
        // visible whenever isCountLayout is true.
        if(!isCountLayout)
        countLayout.setVisibility(View.GONE);

            if (isDbOpen)
            {
                LogUtil.d("DB오픈되어 있음:"+position+"trainingData.getTrainingIdx():"+trainingData.getTrainingIdx());
                // Runs one database query per displayed row: any stored entry for the index checks
                // the star and colours the count orange.
                if (trainingDb.countTrainingList(trainingData.getTrainingIdx()) > 0) {
                    LogUtil.d("체크됨:"+trainingData.getTrainingIdx());
                    zzimStar.setChecked(true);
                    zzimCount.setTextColor(txtOnColor);


                } else {
                    LogUtil.d("체크안됨:"+trainingData.getTrainingIdx());
                    zzimStar.setChecked(false);
                    zzimCount.setTextColor(txtOffColor);
                }

            }else {

                // Without an open database the star cannot be clicked and the count keeps the
                // default colour.
                zzimStar.setClickable(false);
                zzimCount.setTextColor(txtOffColor);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                // The log request is queued asynchronously, so the viewer opens whether or not the
                // request succeeds.
                contentsLogQuery(trainingData.getTrainingIdx());

            Intent intent = new Intent(context, HomeTrainingViewerActivity.class);
            intent.putExtra("INTENT_EXTRA_YOUTUBE_LINK_URL", trainingData.getExerciseLinkUrl());
            intent.putExtra("INTENT_EXTRA_TRAINING_IDX", trainingData.getTrainingIdx());
            context.startActivity(intent);
        }
            });

        return convertView;
    }

    private void contentsLogQuery(String trainingIdx){
        LogUtil.d("contentsLogQuery Start ----------------------------------");
        // A new Retrofit client is built for each click, using the domain from the
        // url_api_domain_m resource through the application context.
        APIInterface apiInterface =  RetrofitCreator.createRetrofit(App.getContext().getString(R.string.url_api_domain_m)).create(APIInterface.class);
        Call<Void> ret = apiInterface.requestHomeTrainingClickLog(trainingIdx);
        ret.enqueue(new Callback<Void>() {
            @Override 
            public void onResponse(Call<Void> call, Response<Void> response) {
                LogUtil.d("TAG", response.code() + "");

                // Only the status code is logged; the result changes nothing in the list.
                if (response.isSuccessful()) {
                    LogUtil.e("전송성공 response.code(): " + response.code());
                } else {
                    LogUtil.e("전송에러 response.code(): " + response.code());
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                call.cancel();
                LogUtil.e("receivelog error: " + t.getMessage());
            }
        });
    }


    private Boolean openTrainingDbData() {

        // The field is replaced before open is tried, so after a failure it holds an unopened
        // instance; isDbOpen then stays false and getView never queries it.
        trainingDb = new DBTrainingClass(context);
        try {
            trainingDb.open();
            return true;
        }catch (Exception ex){
            LogUtil.d("DB 오픈 실패");
            return false;
        }
    }

}
