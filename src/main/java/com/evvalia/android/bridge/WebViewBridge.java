package com.evvalia.android.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.AccountAboutActivity;
import com.evvalia.android.AccountActivity;
import com.evvalia.android.App;
import com.evvalia.android.BMICalculatorCaloriePrescriptionActivity;
import com.evvalia.android.CalorieAddActivity;
import com.evvalia.android.CalorieAddMyDietAddPopupActivity;
import com.evvalia.android.CalorieAddMyDietMenuNameModifyPopupActivity;
import com.evvalia.android.CalorieAddMySportsAddPopupActivity;
import com.evvalia.android.CalorieRegisterActivity;
import com.evvalia.android.CommunityWriteActivity;
import com.evvalia.android.DailyActivity;
import com.evvalia.android.DailyWriteActivity;
import com.evvalia.android.HomeTrainingViewerActivity;
import com.evvalia.android.KakaoLoginActivity;
import com.evvalia.android.MainActivity;
import com.evvalia.android.MemberInfoActivity;
import com.evvalia.android.MemberPictureActivity;
import com.evvalia.android.SimpleWebViewActivity;
import com.evvalia.android.asynctask.DownloadTask;
import com.evvalia.android.db.DBCalorieDicManager;
import com.evvalia.android.db.DBCheckListDataObject;
import com.evvalia.android.db.DBCheckListManager;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.db.DBManager;
import com.evvalia.android.db.DBNewMyCalorieRowObject;
import com.evvalia.android.db.DBPassometerManager;
import com.evvalia.android.db.DBTrainingClass;
import com.evvalia.android.fragment.DailyDetailV3Fragment;
import com.evvalia.android.migration.AppRestartActivity;
import com.evvalia.android.objects.DateObject;
import com.evvalia.android.objects.ProfileCalorieObject;
import com.evvalia.android.objects.TrainingData;
import com.evvalia.android.service.PassometerService;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.MuKakaoUtil;
import com.evvalia.android.utils.StringUtils;
import com.free.app.diet.object.ProfileObject;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTML(JavaScript)에서 접근하는 브릿지
 */
public class WebViewBridge {


    public static final String BRIDGE_NAME = "DietBridge";

    public static final int MESSAGE_WHAT_WEBVIEW_RELOAD = 1000;
    public static final int MESSAGE_WHAT_WEBVIEW_MOVE_URL = 1001;
    public static final int MESSAGE_WHAT_ALERT_MSG = 1003;

    public static final String WEB_KAKAO_LOGIN_CODE = "WEB_KAKAO_LOGIN_CODE";

    private final String TAG;
    private static boolean isLog;

    private Activity activity;
    private WebView webView;
    private Handler webViewHandler;


    public WebViewBridge(Activity activity, WebView webView, Handler webViewHandler) {
        this.TAG = WebViewBridge.class.getSimpleName();
        this.isLog = true;

        System.out.println("WebViewBridge(Activity "+activity+", WebView "+webView+")");
        this.activity = activity;
        this.webView = webView;
        this.webViewHandler = webViewHandler;
    }

    public void alertSdCard() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this.activity);
        mAlertDialog.setMessage(activity.getString(R.string.sd_card_not_exits));
        mAlertDialog.setPositiveButton(android.R.string.ok, null);
        mAlertDialog.show();
    }

    private String setUnitTextChanger(float quantity){

        if  (quantity == 0.25){

            return  "1/4";

        } else if (quantity == 0.5){

            return  "1/2";

        }else if (quantity == 0.75){

            return  "3/4";

        }else  {

            int baseQuantity = (int) quantity;
            float train =  (float) quantity - (int) quantity;
            if ( train > 0 ){

                StringBuilder sb = new StringBuilder();
                sb.append(String.format("%.1f", quantity));
                return String.format(sb.toString());
            }

            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%d", baseQuantity));

            return String.format(sb.toString());

        }
    }

    private static String jsonText(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1).replace("'", "\\u0027");
    }

/*********************************************************
 * JavaScript Interface methods
 *********************************************************/
    @JavascriptInterface
    public void callTest() {
        if(isLog) System.out.println("callTest()");
        Toast.makeText(this.activity, "callTest", Toast.LENGTH_SHORT).show();
        System.out.println(BRIDGE_NAME + " callTest()");
    }

    @JavascriptInterface
    public void  showToast(String msg){
        if(isLog) System.out.println("showToast("+msg+")");
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String  getDeviceId(){
        if(isLog) System.out.println("getDeviceId()"+ App.APP_AD_ID);
        return App.APP_AD_ID;
    }

    @JavascriptInterface
    public void setPrintLog(boolean isPrint){

        System.out.println("setPrintLog(boolean + "+isPrint+")");
        this.isLog = isPrint; // 값이 변경되어야 다음부터 적용됨
        if(isLog) System.out.println("isLog = " + this.isLog);
    }

    @JavascriptInterface
    public void playYouTube(String url){
        try {
            if (isLog) System.out.println("playYouTube(String "+url+")");
            this.activity.startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(this.activity, url, false /* fullscreen */, true /* finishOnEnd */));
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void playYouTube(String url, boolean tabLife){
        try {
            if (isLog) System.out.println("playYouTube(String "+url+")");
            this.activity.startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(this.activity, url, false /* fullscreen */, tabLife /* finishOnEnd */));
        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public String getMyCalorieJsonData(int type) {

        String json = null;
        try {
            
            if (BuildConfig.LOGING) LogUtil.d("getMyCalorieJsonData("+type+")");

            DBManager dbManager = new DBManager(this.activity, null);
            
            ArrayList<DBNewMyCalorieRowObject> list = dbManager.selectMyCalroie(type);
            
            dbManager.close();
            
            JSONObject root = new JSONObject();
            
            if (BuildConfig.LOGING) LogUtil.d("getMyCalorieJsonData::size=" + list.size());
            
            JSONArray myCalorie = new JSONArray();
            
            for(int i = 0; i < list.size(); i++){
                
                DBNewMyCalorieRowObject dbRowObj = list.get(i);
                
                JSONObject row = new JSONObject();
                
                row.put("name", dbRowObj.getRegName().replace("\n", ""));
                row.put("localIdx",dbRowObj.getRegIdx());
                row.put("calorie", StringUtils.getClearFloat(dbRowObj.getRegCommon_calorie()));
                row.put("cms_db_id", dbRowObj.getRegCmsIdx());
                
                if (type == 0) {

                    row.put("view_name", dbRowObj.getRegName() + "("+setUnitTextChanger(dbRowObj.getRegFoodQuantity()) + dbRowObj.getRegFoodQuantityUnit()+", "+(int) dbRowObj.getRegCommon_count()+dbRowObj.getRegFoodUnit()+")" );

                }else {

                    if (dbRowObj.getRegSportType().equals("T")) {
                        row.put("view_name", dbRowObj.getRegName() + "("+ dbRowObj.getRegSportIntensity()+", "+(int) dbRowObj.getRegCommon_count()+"분)" );
                    }else  if (dbRowObj.getRegSportType().equals("N")){
                        row.put("view_name", dbRowObj.getRegName() + "("+ dbRowObj.getRegSportIntensity()+"세트, "+(int) dbRowObj.getRegCommon_count()+"회)" );
                    }else {
                        row.put("view_name", dbRowObj.getRegName() + "("+ dbRowObj.getRegSportIntensity()+", "+(int) dbRowObj.getRegCommon_count()+"초)" );
                    }
                }

                myCalorie.put(row);
            }
            
            if (type == 0) {
                root.put("food", myCalorie);
            }else {
                root.put("sport", myCalorie);
            }
            
            json = root.toString();

            if (isLog) LogUtil.i("getMyCalorieJsonData::json = " + json.length());
            
        } catch (Throwable e) {
            
            e.printStackTrace();
            
            if (json == null) json = "{}";
        }
        
        return json;
    }

    @JavascriptInterface
    public String getSearchMyCalorieJsonData(int type, String name) {
        
        String json = null;
        
        try {
            
            if (BuildConfig.LOGING) LogUtil.d("getSearchMyCalorieJsonData("+type+","+name+")");

            DBManager dbManager = new DBManager(this.activity, null);
            
            ArrayList<DBNewMyCalorieRowObject> list = dbManager.selectSearchMyCalroie(type, name);
            
            dbManager.close();
            
            StringBuilder sb = new StringBuilder();
            
            if (type == 0) {
                sb.append("{'food':[");
            }else {
                sb.append("{'sport':[");
            }
            
            for(int i = 0; i < list.size(); i++){
                
                DBNewMyCalorieRowObject dbRowObj = list.get(i);
                sb.append("{'name':'"+jsonText(dbRowObj.getRegName().replace("\n", ""))+"',");
                sb.append("'localIdx':'"+dbRowObj.getRegIdx()+"',");
                sb.append("'calorie':'"+StringUtils.getClearFloat(dbRowObj.getRegCommon_calorie()) +"',");
                sb.append("'cms_db_id':'"+dbRowObj.getRegCmsIdx()+"',");

                if (type == 0) {

                    sb.append("'view_name':'" + jsonText(dbRowObj.getRegName() + "(" + setUnitTextChanger(dbRowObj.getRegFoodQuantity()) + dbRowObj.getRegFoodQuantityUnit()+", " + (int) dbRowObj.getRegCommon_count() +dbRowObj.getRegFoodUnit()+ ")") + "'");
                }else {

                    if (dbRowObj.getRegSportType().equals("T")) {
                        sb.append("'view_name':'" + jsonText(dbRowObj.getRegName() + "(" + dbRowObj.getRegSportIntensity() + ", " + (int) dbRowObj.getRegCommon_count() +"분)") + "'" );
                    }else if (dbRowObj.getRegSportType().equals("N")) {
                        sb.append("'view_name':'" + jsonText(dbRowObj.getRegName() + "(" + dbRowObj.getRegSportIntensity() + "세트, " + (int) dbRowObj.getRegCommon_count() +"회)") + "'" );
                    }else {
                        sb.append("'view_name':'" + jsonText(dbRowObj.getRegName() + "(" + dbRowObj.getRegSportIntensity() + ", " + (int) dbRowObj.getRegCommon_count() +"초)") + "'" );
                    }
                }
                
                if(i < list.size()-1){
                    sb.append("},");
                }else {
                    sb.append("}");
                }
            }
            sb.append("]}");
            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);
            
        } catch (Throwable e) {
            
            e.printStackTrace();
            
            if (json == null) json = "{}";
        }
        
        return json;
    }

    @JavascriptInterface
    public void setProfileJsonData(String profileObjInfo){ //회원정보의 것을 전부 다 받아야 하는 메소드.

        try {

            if (BuildConfig.LOGING) LogUtil.d("setProfileData(" + profileObjInfo + ")");

            // 1. JsonObj -> ProfileObj
            Gson gson = new Gson();
            ProfileObject originProfileObject = gson.fromJson(profileObjInfo, ProfileObject.class);

            if (BuildConfig.LOGING) LogUtil.d("setProfileData() : profile.toString = " + originProfileObject.toString());

            // 2. 저장된 ProfileObject 에 들어온 값을 씌운다 (빈 값이면 저장된 값 유지, null 이면 "")
            File dirFile = App.getAppDir();

            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            ProfileObject savedProfileObject = ProfileObject.getProfileObjectFileRead();

            savedProfileObject.setNick_idx(originProfileObject.getNick_idx() == null ? "" :(originProfileObject.getNick_idx().equals("")) ? savedProfileObject.getNick_idx(): originProfileObject.getNick_idx());
            savedProfileObject.setNickname(originProfileObject.getNickname() == null ? "" :(originProfileObject.getNickname().equals("")) ? savedProfileObject.getNickname(): originProfileObject.getNickname());
            savedProfileObject.setSex(originProfileObject.getSex() == null ? "" :(originProfileObject.getSex().equals("")) ? savedProfileObject.getSex(): originProfileObject.getSex());
            savedProfileObject.setByear(originProfileObject.getByear() == null ? "" :(originProfileObject.getByear().equals("")) ? savedProfileObject.getByear(): originProfileObject.getByear());
            savedProfileObject.setBmonth(originProfileObject.getBmonth() == null ? "" :(originProfileObject.getBmonth().equals("")) ? savedProfileObject.getBmonth(): originProfileObject.getBmonth());
            savedProfileObject.setBday(originProfileObject.getBday() == null ? "" :(originProfileObject.getBday().equals("")) ? savedProfileObject.getBday(): originProfileObject.getBday());
            savedProfileObject.setStature(originProfileObject.getStature() == null ? "" :(originProfileObject.getStature().equals("")) ? savedProfileObject.getStature(): originProfileObject.getStature());
            savedProfileObject.setWeight(originProfileObject.getWeight() == null ? "" :(originProfileObject.getWeight().equals("")) ? savedProfileObject.getWeight(): originProfileObject.getWeight());
            savedProfileObject.setGoal_weight(originProfileObject.getGoal_weight() == null ? "" :(originProfileObject.getGoal_weight().equals("")) ? savedProfileObject.getGoal_weight(): originProfileObject.getGoal_weight());
            savedProfileObject.setGoal_term(originProfileObject.getGoal_term() == null ? "" :(originProfileObject.getGoal_term().equals("")) ? savedProfileObject.getGoal_term(): originProfileObject.getGoal_term());
            savedProfileObject.setGoal_term_type(originProfileObject.getGoal_term_type() == null ? "" :(originProfileObject.getGoal_term_type().equals("")) ? savedProfileObject.getGoal_term_type(): originProfileObject.getGoal_term_type());
            savedProfileObject.setDay_target_cal(originProfileObject.getDay_target_cal() == null ? "" :(originProfileObject.getDay_target_cal().equals("")) ? savedProfileObject.getDay_target_cal(): originProfileObject.getDay_target_cal());
            savedProfileObject.setDay_exercise_cal(originProfileObject.getDay_exercise_cal() == null ? "" :(originProfileObject.getDay_exercise_cal().equals("")) ? savedProfileObject.getDay_exercise_cal(): originProfileObject.getDay_exercise_cal());
            savedProfileObject.setActive_mass(originProfileObject.getActive_mass() == null ? "" :(originProfileObject.getActive_mass().equals("")) ? savedProfileObject.getActive_mass(): originProfileObject.getActive_mass());
            savedProfileObject.setEmail(originProfileObject.getEmail() == null ? "" :(originProfileObject.getEmail().equals("")) ? savedProfileObject.getEmail(): originProfileObject.getEmail());
            savedProfileObject.setBasal_auto(originProfileObject.getBasal_auto() == null ? "" :(originProfileObject.getBasal_auto().equals("")) ? savedProfileObject.getBasal_auto() : originProfileObject.getBasal_auto());

            File outputObj = new File(dirFile.getAbsoluteFile() + java.io.File.separator + "profile.dat");

            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(outputObj));

            oos.writeObject(savedProfileObject);

            oos.flush();
            oos.close();

            if (isLog) {
                System.out.println("setProfileData() : file.size() = " + outputObj.length());
                System.out.println("setProfileData() : savedProfile.toString = " + savedProfileObject.toString());
            }

            DBManager helper = new DBManager(activity, null);
            helper.insertProfileCalorie(savedProfileObject.getDay_target_cal(), savedProfileObject.getDay_exercise_cal(), DateUtil.getDateHyphen());
            helper.close();

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 닉네임 정보를 저장하고 AccountActivity 를 종료한다.
     * @param nickIdx
     * @param nickName
     */
    @JavascriptInterface
    public void setProfileJsonNickName(String nickIdx, String nickName){ //회원정보의 것중 닉네임을 바꾸는 메소드.

        try {

            if (BuildConfig.LOGING) LogUtil.d("setProfileData(" + nickIdx + ", " + nickName + ")");


            ProfileObject savedProfileObject = ProfileObject.getProfileObjectFileRead();

            StringBuffer json = new StringBuffer("{");

            json.append(" 'nick_idx':'"+((nickIdx == null)? "" : nickIdx)+"',");
            json.append(" 'nickname':'"+jsonText((nickName == null)? "" : nickName)+"',");
            json.append(" 'sex':'"+((savedProfileObject.getSex() == null)? "" : savedProfileObject.getSex())+"',");
            json.append(" 'byear':'"+((savedProfileObject.getByear() == null)? "" : savedProfileObject.getByear())+"',");
            json.append(" 'bmonth':'"+((savedProfileObject.getBmonth() == null)? "" : savedProfileObject.getBmonth())+"',");
            json.append(" 'bday':'"+((savedProfileObject.getBday() == null)? "" : savedProfileObject.getBday())+"',");
            json.append(" 'stature':'"+((savedProfileObject.getStature() == null)? "" : savedProfileObject.getStature())+"',");
            json.append(" 'weight':'"+((savedProfileObject.getWeight() == null)? "" : savedProfileObject.getWeight())+"',");
            json.append(" 'goal_weight':'"+((savedProfileObject.getGoal_weight() == null)? "" : savedProfileObject.getGoal_weight())+"',");
            json.append(" 'goal_term':'"+((savedProfileObject.getGoal_term() == null)? "" : savedProfileObject.getGoal_term())+"',");
            json.append(" 'goal_term_type':'"+((savedProfileObject.getGoal_term_type() == null)? "" : savedProfileObject.getGoal_term_type())+"',");
            json.append(" 'day_target_cal':'"+((savedProfileObject.getDay_target_cal() == null)? "" : savedProfileObject.getDay_target_cal())+"',");
            json.append(" 'day_exercise_cal':'"+((savedProfileObject.getDay_exercise_cal() == null)? "" : savedProfileObject.getDay_exercise_cal())+"',");
            json.append(" 'active_mass':'"+((savedProfileObject.getActive_mass() == null)? "" : savedProfileObject.getActive_mass())+"',");
            json.append(" 'email':'"+jsonText((savedProfileObject.getEmail() == null)? "" : savedProfileObject.getEmail())+"',");
            json.append(" 'basal_auto':'"+((savedProfileObject.getBasal_auto() == null)? "0" : savedProfileObject.getBasal_auto())+"'");

            json.append("}");

            String jsonString = json.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + jsonString);

            System.out.println("setProfileData 에서 setProfileJsonData 호출 ");

            this.setProfileJsonData(jsonString); //파일에 현재 바뀔 닉네임 정보를 씌워준다.


            if (AccountActivity.instance != null) {
                AccountActivity.instance.finish();// 엑티비티 종료
            }

            if (BMICalculatorCaloriePrescriptionActivity.instance != null) {
                BMICalculatorCaloriePrescriptionActivity.instance.reload();
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 이메일 정보를 DAT파일에 씌우는 메소드이다.
     * @param email
     */
    @JavascriptInterface
    public void setProfileJsonEmail(String email){ //회원정보의 것중 이메일을 DAT파일에 씌우는 메소드.

        try {

            if (BuildConfig.LOGING) LogUtil.d("setProfileJsonEmail(" + email + ")");


            ProfileObject savedProfileObject = ProfileObject.getProfileObjectFileRead();

            StringBuffer json = new StringBuffer("{");

            json.append(" 'nick_idx':'"+((savedProfileObject.getNick_idx() == null)? "" : savedProfileObject.getNick_idx())+"',");
            json.append(" 'nickname':'"+jsonText((savedProfileObject.getNickname() == null)? "" : savedProfileObject.getNickname())+"',");
            json.append(" 'sex':'"+((savedProfileObject.getSex() == null)? "" : savedProfileObject.getSex())+"',");
            json.append(" 'byear':'"+((savedProfileObject.getByear() == null)? "" : savedProfileObject.getByear())+"',");
            json.append(" 'bmonth':'"+((savedProfileObject.getBmonth() == null)? "" : savedProfileObject.getBmonth())+"',");
            json.append(" 'bday':'"+((savedProfileObject.getBday() == null)? "" : savedProfileObject.getBday())+"',");
            json.append(" 'stature':'"+((savedProfileObject.getStature() == null)? "" : savedProfileObject.getStature())+"',");
            json.append(" 'weight':'"+((savedProfileObject.getWeight() == null)? "" : savedProfileObject.getWeight())+"',");
            json.append(" 'goal_weight':'"+((savedProfileObject.getGoal_weight() == null)? "" : savedProfileObject.getGoal_weight())+"',");
            json.append(" 'goal_term':'"+((savedProfileObject.getGoal_term() == null)? "" : savedProfileObject.getGoal_term())+"',");
            json.append(" 'goal_term_type':'"+((savedProfileObject.getGoal_term_type() == null)? "" : savedProfileObject.getGoal_term_type())+"',");
            json.append(" 'day_target_cal':'"+((savedProfileObject.getDay_target_cal() == null)? "" : savedProfileObject.getDay_target_cal())+"',");
            json.append(" 'day_exercise_cal':'"+((savedProfileObject.getDay_exercise_cal() == null)? "" : savedProfileObject.getDay_exercise_cal())+"',");
            json.append(" 'active_mass':'"+((savedProfileObject.getActive_mass() == null)? "" : savedProfileObject.getActive_mass())+"',");
            json.append(" 'email':'"+jsonText((email == null)? "" : email)+"',");
            json.append(" 'basal_auto':'"+((savedProfileObject.getBasal_auto() == null)? "0" : savedProfileObject.getBasal_auto())+"'");

            json.append("}");

            String jsonString = json.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + jsonString);

            System.out.println("setProfileData 에서 setProfileJsonData 호출 ");

            this.setProfileJsonData(jsonString);


            if (AccountActivity.instance != null) {
                AccountActivity.instance.finish();// 엑티비티 종료
            }

            if (BMICalculatorCaloriePrescriptionActivity.instance != null) {
                BMICalculatorCaloriePrescriptionActivity.instance.reload();
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getProfileJsonData() {

        String json = null;

        try {

            ProfileObject savedProfileObject = ProfileObject.getProfileObjectFileRead();

            StringBuffer sb = new StringBuffer("{");

            sb.append(" 'nick_idx':'"+((savedProfileObject.getNick_idx() == null)? "" : savedProfileObject.getNick_idx())+"',");
            sb.append(" 'nickname':'"+jsonText((savedProfileObject.getNickname() == null)? "" : savedProfileObject.getNickname())+"',");
            sb.append(" 'sex':'"+((savedProfileObject.getSex() == null)? "" : savedProfileObject.getSex())+"',");
            sb.append(" 'byear':'"+((savedProfileObject.getByear() == null)? "" : savedProfileObject.getByear())+"',");
            sb.append(" 'bmonth':'"+((savedProfileObject.getBmonth() == null)? "" : savedProfileObject.getBmonth())+"',");
            sb.append(" 'bday':'"+((savedProfileObject.getBday() == null)? "" : savedProfileObject.getBday())+"',");
            sb.append(" 'stature':'"+((savedProfileObject.getStature() == null)? "" : savedProfileObject.getStature())+"',");
            sb.append(" 'weight':'"+((savedProfileObject.getWeight() == null)? "" : savedProfileObject.getWeight())+"',");
            sb.append(" 'goal_weight':'"+((savedProfileObject.getGoal_weight() == null)? "" : savedProfileObject.getGoal_weight())+"',");
            sb.append(" 'goal_term':'"+((savedProfileObject.getGoal_term() == null)? "" : savedProfileObject.getGoal_term())+"',");
            sb.append(" 'goal_term_type':'"+((savedProfileObject.getGoal_term_type() == null)? "" : savedProfileObject.getGoal_term_type())+"',");
            sb.append(" 'day_target_cal':'"+((savedProfileObject.getDay_target_cal() == null)? "" : savedProfileObject.getDay_target_cal())+"',");
            sb.append(" 'day_exercise_cal':'"+((savedProfileObject.getDay_exercise_cal() == null)? "" : savedProfileObject.getDay_exercise_cal())+"',");
            sb.append(" 'active_mass':'"+((savedProfileObject.getActive_mass() == null)? "" : savedProfileObject.getActive_mass())+"',");
            sb.append(" 'email':'"+jsonText((savedProfileObject.getEmail() == null)? "" : savedProfileObject.getEmail())+"',");
            sb.append(" 'basal_auto':'"+((savedProfileObject.getBasal_auto() == null)? "0" : savedProfileObject.getBasal_auto())+"'");

            sb.append("}");

            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);

        } catch (Throwable e) {
            e.printStackTrace();
            if (json == null) json = "{}";
        }
        return json;
    }

    @JavascriptInterface
    public void startActivityProfile(){ //메세지 핸들러. 해당 핸들러에서 회원정보 엑티비티를 띄워준다.

        if(isLog) System.out.println("startActivityProfile()");

        Message message = new Message();

        message.what = 41002;

        MainActivity.instance.mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void reload(){

        if(isLog) System.out.println("reload()");

        if (this.webView != null && this.webViewHandler != null) {

            Message message = new Message();

            message.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_RELOAD;

            this.webViewHandler.sendMessage(message);

        }
    }

    @JavascriptInterface
    public void  back(){
        if (SimpleWebViewActivity.instance != null ) {

            if (BuildConfig.LOGING) LogUtil.d("back::새창웹뷰는 Back or Finish");

            SimpleWebViewActivity.instance.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    SimpleWebViewActivity.instance.onBackPressed();

                }
            });

            if (MemberInfoActivity.instance != null ) {

                if (BuildConfig.LOGING) LogUtil.d("back::내정보 화면 위에 새창웹뷰가 열려 있다면: 내정보 화면은 리로드");

                MemberInfoActivity.instance.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MemberInfoActivity.instance.webViewReload();
                    }

                });
            }

            if (MainActivity.instance != null) {

                if (BuildConfig.LOGING) LogUtil.d("back::새창웹뷰가 있을 경우 (내정보 화면의 유무는 관계 없이) 기본웹뷰는 리로드");

                MainActivity.instance.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MainActivity.instance.communityFragmentWebViewReload();
                    }

                });
            }

        }else if (MemberInfoActivity.instance!= null) {

            if (BuildConfig.LOGING) LogUtil.d("back::새창웹뷰는 없고 내정보 화면만 있을 경우: 내정보 화면이 back 처리를 한다");

            MemberInfoActivity.instance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MemberInfoActivity.instance.onBackPressed();
                }

            });

            if (MainActivity.instance != null) {

                if (BuildConfig.LOGING) LogUtil.d("back::새창웹뷰는 없고 내정보 화면이 있을 경우: 기본웹뷰는 리로드");

                MainActivity.instance.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MainActivity.instance.communityFragmentWebViewReload();
                    }

                });
            }

        }else if (MainActivity.instance != null) {

            if (BuildConfig.LOGING) LogUtil.d("back::새창웹뷰가 없고 내정보 화면도 없을 경우: 즉 기본웹뷰만 있을 경우: 기본웹뷰가 Back 처리를 한다");

            MainActivity.instance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    MainActivity.instance.onBackPressed();
                }

            });


        }
    }

    @JavascriptInterface
    public void activityFinish(){
        if(isLog) System.out.println("activityFinish() : activity = " + this.activity.getLocalClassName());

        if(this.activity != null){
            this.activity.finish();
        }
    }

    @JavascriptInterface
    public void launchMarket(String packgeName){
        if(isLog) System.out.println("launchMarket(String "+packgeName+")");
        if (this.activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW); Uri u = Uri.parse("market://details?id=" + packgeName);
            intent.setData(u);
            this.activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void launchWebBrowser(String Url){


        if(isLog) System.out.println("launchWebBrowser(String "+Url+")");

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setData(Uri.parse(Url));

        this.activity.startActivity(i);
    }

    @JavascriptInterface
    public void launchShopApp(final String strurl){

        if (BuildConfig.LOGING) LogUtil.d("launchShopApp::strurl = " + strurl);


        MainActivity.instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    MainActivity.instance.moveDashinShop(strurl);
                } catch (Throwable t) {
                    LogUtil.e(t);
                }
            }

        });
    }

    @JavascriptInterface
    public String getAppVersion(){
        if(isLog) System.out.println("getAppVersion()");
        String officialPlayStoreVersion = AndroidUtil.getPackageVersion(this.activity);
        if(officialPlayStoreVersion==null){
            return "";
        }
        return officialPlayStoreVersion;
    }

    @JavascriptInterface
    public String getPackageName(){
        if(isLog) System.out.println("getPackageName()");
        return AndroidUtil.getPackagePkgName(this.activity);
    }

    @JavascriptInterface
    public String getAppVersionCode() {
        if(isLog) System.out.println("getAppVersionCode()");
        return String.valueOf(AndroidUtil.getPackageVersionCode(this.activity));
    }

    @JavascriptInterface
    public void setSearchCalorie(String index, String type){
        try{
            if(isLog) System.out.println("setSearchCalorie("+index+", " + type+")");
            DBManager mDBManager = new DBManager(this.activity, null);
            mDBManager.insertSearchCalorie(index, type);
            mDBManager.close();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getSearchJsonData(String type) {

        String json = null;

        try {

            if(isLog) System.out.println("getLastInputCalorieJsonData("+type+")");

            DBManager dbManager = new DBManager(this.activity, null);

            ArrayList<String> list = dbManager.selectSearchCalroie(type);

            dbManager.close();

            StringBuilder sb = new StringBuilder();

            sb.append("{'list':[");

            for(int i = 0; i < list.size(); i++){

                String dbRowObj = list.get(i);
                sb.append("{'idx':'"+dbRowObj);

                if(i < list.size()-1){
                    sb.append("'},");
                }else {
                    sb.append("'}");
                }
            }
            sb.append("]}");
            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);

        } catch (Throwable e) {

            e.printStackTrace();

            if (json == null) json = "{}";

        }

        return json;

    }

    @JavascriptInterface
    public void showCalorieRegUnitNamePopup(int type, String name, float gram_min, float cal, String unitName){
        try{
            if(isLog) System.out.println("showCalorieRegPopup(type = " + type + ", name = "+name+", gram_min = "+gram_min +", calorie = "+cal+")");
            if(isLog) System.out.println("showCalorieRegPopup(unitName = " + unitName);
        }catch (Throwable t){
            LogUtil.e(t);
        }

    }

    @JavascriptInterface
    public void showMyCalorieUnitNamePopup(int type, int id, String name, float gram_min, float cal, String unitName){
        try{
            if(isLog) System.out.println("showMyCalorieUnitNamePopup(type = " + type + ", id = "+id+", name = "+name+", gram_min = "+gram_min +", calorie = "+cal+")");
            if(isLog) System.out.println("showMyCalorieUnitNamePopup(unitName = " + unitName);

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void startActivityRegisterCalorie(int type, int cms_db_id){
        if (BuildConfig.LOGING) LogUtil.d("startActivityRegisterCalorie("+type+", "+cms_db_id+")");
        try{
            // 입력 페이지로
            if(isLog) System.out.println("startActivityRegisterCalorie(type = " + type + ", cms_db_id = "+cms_db_id+"}");
            Intent intent = new Intent(this.activity, CalorieRegisterActivity.class);

            intent.putExtra("INTENT_EXTRA_KEY_SELF_INPUT_CALL", cms_db_id == 0);
            intent.putExtra("INTENT_EXTRA_KEY_MY_CALORIE_CALL", false);
            intent.putExtra("INTENT_EXTRA_KEY_TYPE", type);
            intent.putExtra("INTENT_EXTRA_KEY_CMD_DB_ID", cms_db_id);

            this.activity.startActivity(intent);

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void startActivityRegisterMyCalorie(String jsonStr){
        try{

            if(isLog) System.out.println("startActivityRegisterMyCalorie(jsonString = " + jsonStr + ")");

            JSONObject calorieData = new JSONObject(jsonStr);

            String type = calorieData.getString("DIARYTYPE");
            // 필수 키 존재 여부 확인 (없으면 예외)
            calorieData.getString("FETYPE");

            JSONArray list = calorieData.getJSONArray("LIST");

            JSONObject obj = list.getJSONObject(0);

            String localidx = obj.getString("LOCALIDX");
            String cms_db_id = obj.getString("CMS_DB_ID");
            obj.getString("NAME");
            obj.getString("CAL");

            // 입력 페이지로
            Intent intent = new Intent(this.activity, CalorieRegisterActivity.class);
            intent.putExtra("INTENT_EXTRA_KEY_SELF_INPUT_CALL", Integer.parseInt(cms_db_id) == 0);
            intent.putExtra("INTENT_EXTRA_KEY_MY_CALORIE_CALL", true);
            intent.putExtra("INTENT_EXTRA_KEY_TYPE", Integer.parseInt(type));
            intent.putExtra("INTENT_EXTRA_KEY_LOCAL_DB_ID", Integer.parseInt(localidx));
            intent.putExtra("INTENT_EXTRA_KEY_CMD_DB_ID", Integer.parseInt(cms_db_id));

            try{
                // DIETMENU 플래그가 Y 이면 버튼을 바꾼다.
                if(calorieData.getString("DIETMENU").equals("Y")){

                    intent.putExtra("INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE", true);

                }else{

                    intent.putExtra("INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE", false);
                }
            }catch (Exception e){

                LogUtil.e(e);
                intent.putExtra("INTENT_EXTRA_KEY_MYCAL_BTN_CHANGE", false);
            }


            this.activity.startActivity(intent);

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void addFragmentCalorieDic(){
        if (BuildConfig.LOGING) LogUtil.d("addFragmentCalorieDic::START");

        MainActivity.instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try{
                    MainActivity.instance.addFragmentCalorieDic();
                }catch (Throwable t){
                    LogUtil.e(t);
                }
            }

        });
    }

    @JavascriptInterface
    public void startActivityStatics(){
        if (BuildConfig.LOGING) LogUtil.d("startActivityStatics::START");

        MainActivity.instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try{
                    MainActivity.instance.startActivityStatics();
                }catch (Throwable t){
                    LogUtil.e(t);
                }
            }

        });
    }

    //일반 인서트.
    @JavascriptInterface
    public void registerCalories(String jsonStr){
        try{
            if(isLog) System.out.println("registerCalories(jsonString = " + jsonStr + ")");

            JSONObject calorieData = new JSONObject(jsonStr);

            String type = calorieData.getString("DIARYTYPE");
            String feType = calorieData.getString("FETYPE");

            JSONArray list = calorieData.getJSONArray("LIST");

            for(int i=0; i<list.length(); i++){
                // 일반 인서트 시작
                JSONObject dailyWriteData = list.getJSONObject(i);

                DBDiaryRowObject dbRowObject = new DBDiaryRowObject();

                if(feType.equals("F")){

                    dbRowObject.setRegKind(Integer.parseInt(type));
                    dbRowObject.setRegName(dailyWriteData.getString("TITLE"));
                    dbRowObject.setRegCalorie((int)Float.parseFloat(dailyWriteData.getString("FOOD_CAL")));
                    dbRowObject.setRegQuantity((int)Float.parseFloat(dailyWriteData.getString("FOOD_QUANTITY")));
                    dbRowObject.setRegCmsId(Integer.parseInt(dailyWriteData.getString("FC_IDX")));
                    dbRowObject.setRegFoodQuantity(Float.parseFloat(dailyWriteData.getString("UNIT_NUM")));
                    dbRowObject.setRegFoodQuantityUnit(dailyWriteData.getString("UNIT_HAN"));
                    dbRowObject.setRegFoodUnit(dailyWriteData.getString("UNIT_BASIC"));
                    dbRowObject.setRegFoodCarbo(Float.parseFloat(dailyWriteData.getString("CARBOHYDRATE")));
                    dbRowObject.setRegFoodProt(Float.parseFloat(dailyWriteData.getString("PROTEIN")));
                    dbRowObject.setRegFoodFat(Float.parseFloat(dailyWriteData.getString("FAT")));
                    dbRowObject.setRegFoodSugar(Float.parseFloat(dailyWriteData.getString("SUGAR")));
                    dbRowObject.setRegFoodSolt(Float.parseFloat(dailyWriteData.getString("SODIUM")));

                }else{

                    //운동모드.

                    dbRowObject.setRegKind(Integer.parseInt(type));
                    dbRowObject.setRegName(dailyWriteData.getString("TITLE"));
                    dbRowObject.setRegCmsId(Integer.parseInt(dailyWriteData.getString("EC_IDX")));
                    dbRowObject.setRegSelfInput(dailyWriteData.getString("DEFAULT_TYPE"));

                    JSONObject exerciseObj;

                    //일반, 타임, 무산소웨이트 체크.
                    if(dailyWriteData.getString("DEFAULT_TYPE").equals("T")){

                        //타임
                        exerciseObj = dailyWriteData.getJSONArray("EXEERCISE_DATA_T").getJSONObject(0);

                    }else if(dailyWriteData.getString("DEFAULT_TYPE").equals("N")){

                        //웨이트
                        exerciseObj = dailyWriteData.getJSONArray("EXEERCISE_DATA_N").getJSONObject(0);

                    }else {

                        //일반
                        exerciseObj = dailyWriteData.getJSONArray("EXEERCISE_DATA_S").getJSONObject(0);
                    }

                    dbRowObject.setRegSportIntensity(exerciseObj.getString("SUB_TITLE"));
                    dbRowObject.setRegQuantity(Float.parseFloat(exerciseObj.getString("TIME_SET_NUM")));
                    dbRowObject.setRegCalorie(Float.parseFloat(exerciseObj.getString("CAL")) * Float.parseFloat(exerciseObj.getString("TIME_SET_NUM")));
                }

                //일반 인서트.

                DailyWriteActivity.instance.addDailyFoodAndSport(dbRowObject);
            }


            if (feType.equals("F")) {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_food), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_ex), Toast.LENGTH_SHORT).show();
            }

            if(this.activity instanceof CalorieAddActivity){

                ((CalorieAddActivity)this.activity).finish();
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    //마이칼로리 (즐겨찾기) INSERT
    @JavascriptInterface
    public void registerMyCalories(String jsonStr) {
        try {
            if (isLog) System.out.println("registerMyCalories(jsonString = " + jsonStr + ")");
            JSONObject calorieData = new JSONObject(jsonStr);

            String type = calorieData.getString("DIARYTYPE");
            String feType = calorieData.getString("FETYPE");

            JSONArray list = calorieData.getJSONArray("LIST");

            for(int k = 0; k<list.length(); k++){

                JSONObject obj = list.getJSONObject(k);

                DBDiaryRowObject dbRowObject = new DBDiaryRowObject();

                String localidx = obj.getString("LOCALIDX");
                String cms_db_id = obj.getString("CMS_DB_ID");
                String name = obj.getString("NAME");
                String cal = obj.getString("CAL");

                DBManager mDBManager = new DBManager(this.activity, "");

                DBNewMyCalorieRowObject mycalObj = mDBManager.selectMyCalroieIdx(Integer.parseInt(localidx));

                mDBManager.close();

                if(mycalObj != null){

                    LogUtil.e("마이칼로리 검색된 녀석 :" + mycalObj.toString());

                    //마이칼로리에 저장된 값이 있는 경우
                    if(feType.equals("F")){

                        //마이칼로리(즐겨찾기가 식품일 경우)
                        dbRowObject.setRegKind(Integer.parseInt(type));
                        dbRowObject.setRegName(name);
                        //사용자가 수정한 것.
                        dbRowObject.setRegCalorie(Float.parseFloat(cal));
                        // 마이칼로리에 등록 된 값 조사.. 마이칼로리의 수량
                        dbRowObject.setRegQuantity(mycalObj.getRegCommon_count());

                        // 서버 제공 정보 = CMS 아이디
                        dbRowObject.setRegCmsId(Integer.parseInt(cms_db_id));

                        // 마이칼로리의 음식 단위 수량
                        dbRowObject.setRegFoodQuantity(mycalObj.getRegFoodQuantity());  //단위수량

                        if(mycalObj.getRegFoodQuantityUnit() == null || mycalObj.getRegFoodQuantityUnit().equals("") || mycalObj.getRegFoodQuantityUnit().equals("null")){

                            // 서버 제공 정보 = 음식 단위
                            dbRowObject.setRegFoodQuantityUnit(obj.getString("UNIT_HAN"));

                        }else{

                            dbRowObject.setRegFoodQuantityUnit(mycalObj.getRegFoodQuantityUnit());
                        }

                        if(mycalObj.getRegFoodUnit() == null || mycalObj.getRegFoodUnit().equals("") || mycalObj.getRegFoodUnit().equals("null")){

                            dbRowObject.setRegFoodUnit(obj.getString("UNIT_BASIC"));

                        }else{

                            dbRowObject.setRegFoodUnit(mycalObj.getRegFoodUnit());
                        }

                        if(obj.getString("FOOD_CAL").equals("")){

                            dbRowObject.setRegFoodCarbo(mycalObj.getRegFoodCarbo());
                            dbRowObject.setRegFoodProt(mycalObj.getRegFoodProt());
                            dbRowObject.setRegFoodFat(mycalObj.getRegFoodFat());
                            dbRowObject.setRegFoodSugar(mycalObj.getRegFoodSugar());
                            dbRowObject.setRegFoodSolt(mycalObj.getRegFoodSolt());

                        }else{

                            // 서버 제공 정보 = 음식 칼로리, 마이칼로리의 칼로리와 서버에 설정된 칼로리와 비례
                            float calv = mycalObj.getRegCommon_calorie() / Float.parseFloat(obj.getString("FOOD_CAL")); // 입력칼로리 서버제공칼로리
                            float calr = Math.round(calv * 100) / 100.0f; // 비율을 소수 둘째 자리로 정제

                            float reCarbo = Float.parseFloat(obj.getString("CARBOHYDRATE")) * calr; // 탄수화물
                            float reProt = Float.parseFloat(obj.getString("PROTEIN")) * calr; // 단백질
                            float  reFat = Float.parseFloat(obj.getString("FAT")) * calr; // 지방
                            float  reSugar = Float.parseFloat(obj.getString("SUGAR")) * calr; // 당류
                            float  reSoltd  = Float.parseFloat(obj.getString("SODIUM")) * calr; // 나트륨

                            dbRowObject.setRegFoodCarbo(reCarbo);
                            dbRowObject.setRegFoodProt(reProt);
                            dbRowObject.setRegFoodFat(reFat);
                            dbRowObject.setRegFoodSugar(reSugar);
                            dbRowObject.setRegFoodSolt(reSoltd);
                        }

                    }else {

                        //운동모드.

                        dbRowObject.setRegKind(Integer.parseInt(type));
                        dbRowObject.setRegName(name);
                        dbRowObject.setRegCmsId(Integer.parseInt(cms_db_id));
                        dbRowObject.setRegSelfInput(mycalObj.getRegSportType());
                        dbRowObject.setRegSportIntensity(mycalObj.getRegSportIntensity());

                        float customCalorie = Float.parseFloat(cal);

                        dbRowObject.setRegCalorie(customCalorie);

                        dbRowObject.setRegQuantity(mycalObj.getRegCommon_count());
                    }

                }else {

                    LogUtil.e("마이칼로리 검색 안될때 일반 인서트");

                    if (feType.equals("F")) {
                        //식품
                        dbRowObject.setRegKind(Integer.parseInt(type));
                        dbRowObject.setRegName(name);
                        dbRowObject.setRegCalorie(Float.parseFloat(cal));
                        dbRowObject.setRegQuantity(Float.parseFloat(obj.getString("FOOD_QUANTITY")));
                        dbRowObject.setRegCmsId(Integer.parseInt(cms_db_id));
                        dbRowObject.setRegFoodQuantity(Float.parseFloat(obj.getString("UNIT_NUM")));
                        dbRowObject.setRegFoodQuantityUnit(obj.getString("UNIT_HAN"));
                        dbRowObject.setRegFoodUnit(obj.getString("UNIT_BASIC"));
                        dbRowObject.setRegFoodCarbo(Float.parseFloat(obj.getString("CARBOHYDRATE")));
                        dbRowObject.setRegFoodProt(Float.parseFloat(obj.getString("PROTEIN")));
                        dbRowObject.setRegFoodFat(Float.parseFloat(obj.getString("FAT")));
                        dbRowObject.setRegFoodSugar(Float.parseFloat(obj.getString("SUGAR")));
                        dbRowObject.setRegFoodSolt(Float.parseFloat(obj.getString("SODIUM")));
                    }else{

                        //운동.

                        dbRowObject.setRegKind(Integer.parseInt(type));
                        dbRowObject.setRegName(name);
                        dbRowObject.setRegCmsId(Integer.parseInt(cms_db_id));
                        dbRowObject.setRegSelfInput(obj.getString("DEFAULT_TYPE"));

                        JSONObject exerciseObj;

                        //일반, 타임, 무산소웨이트 체크.
                        if(obj.getString("DEFAULT_TYPE").equals("T")){

                            //타임
                            exerciseObj = obj.getJSONArray("EXEERCISE_DATA_T").getJSONObject(0);

                        }else if(obj.getString("DEFAULT_TYPE").equals("N")){

                            //웨이트
                            exerciseObj = obj.getJSONArray("EXEERCISE_DATA_N").getJSONObject(0);

                        }else {

                            //일반
                            exerciseObj = obj.getJSONArray("EXEERCISE_DATA_S").getJSONObject(0);
                        }

                        dbRowObject.setRegSportIntensity(exerciseObj.getString("SUB_TITLE"));
                        dbRowObject.setRegQuantity((int)Float.parseFloat(exerciseObj.getString("TIME_SET_NUM")));
                        dbRowObject.setRegCalorie((int)(Float.parseFloat(cal) * Float.parseFloat(exerciseObj.getString("TIME_SET_NUM"))));
                    }

                }

                //일지에 추가
                DailyWriteActivity.instance.addDailyFoodAndSport(dbRowObject);
            }

            if (feType.equals("F")) {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_food), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_ex), Toast.LENGTH_SHORT).show();
            }

            if(this.activity instanceof CalorieAddActivity){

                ((CalorieAddActivity)this.activity).finish();
            }



        } catch(Throwable t) {

            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void deleteSearchCalorieIdxAndType(String index, String type){
        try{
            if(isLog) System.out.println("deleteSearchCalorieIdxAndType("+index + ", "+type + ")");
            DBManager mDBManager = new DBManager(this.activity, null);
            mDBManager.deleteSearchCalorieIdxAndType(index, type);
            mDBManager.close();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deleteAllSearchCalorieType(String type){
        try{
            if(isLog) System.out.println("deleteAllSearchCalorieType("+type+")");
            DBManager mDBManager = new DBManager(this.activity, null);
            mDBManager.deleteAllSearchCalorieType(type);
            mDBManager.close();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deleteAllMyCalroieType(String type) {
        try {

            if (isLog) System.out.println("deleteAllMyCalroieType(" + type + ")");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteAllMyCalroieNewType(Integer.parseInt(type));
            mDBManager.close();
            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getAppMarket() {

        if (isLog) System.out.println("getAppMarket()");
        return "GOOGLE";
    }

    @JavascriptInterface
    public void startTalkZone(){

        if(isLog) System.out.println("startTalkZone()");

    }

    @JavascriptInterface
    public void addTalkZoneListNickName(String nick_idx, String nick_name){

        if(isLog) System.out.println("addTalkZoneListNickName("+nick_idx+")");


        if (this.activity instanceof MainActivity) {

            ((MainActivity) this.activity).addListNickname(nick_name, nick_idx);

        }

        if (this.activity instanceof SimpleWebViewActivity) {

            ((SimpleWebViewActivity) this.activity).addListNickname(nick_name, nick_idx);

        }

        if (this.activity instanceof HomeTrainingViewerActivity) {

            ((HomeTrainingViewerActivity) this.activity).addListNickname(nick_name, nick_idx);

        }

    }

    @JavascriptInterface
    public void setAccountLoginSuccess(){
        this.setAccountLoginSuccess(null);
    }

    @JavascriptInterface
    public void setAccountLoginSuccess(String loginToken){


        if(!TextUtils.isEmpty(loginToken)){
            this.setLoginToken(loginToken);
        }

        try {

            LogUtil.d(TAG, "setAccountLoginSuccess::webView = "+ webView);

            MainActivity.instance.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{

                        String cookie = null;

                        if(webView != null) {

                            LogUtil.d(TAG, "setAccountLoginSuccess::webView.getUrl() = "+ webView.getUrl());

                            cookie = URLDecoder.decode(CookieManager.getInstance().getCookie(webView.getUrl()), "utf-8");

                        }else {

                            cookie = URLDecoder.decode(CookieManager.getInstance().getCookie(activity.getString(R.string.domain)),"utf-8");

                        }

                        LogUtil.d(TAG, "setAccountLoginSuccess::로그인 성공 쿠키 수신 : " + !TextUtils.isEmpty(cookie));

                        App.setLogin(cookie);

                        LogUtil.d(TAG, "setAccountLoginSuccess::activity = " + activity.toString());

                        if (activity instanceof AccountActivity) {

                            LogUtil.i("브릿지를 호출 한 액티비티는 AccountActivity");
                            activity.finish();

                        }

                        if (activity instanceof AccountAboutActivity) {

                            LogUtil.i("브릿지를 호출 한 액티비티는 AccountAboutActivity");
                            activity.finish();

                        }


                        if (BMICalculatorCaloriePrescriptionActivity.instance != null) {
                            BMICalculatorCaloriePrescriptionActivity.instance.finish();
                        }


                        //로그인 프래그먼트 백스텍 관리

                        if(MainActivity.instance != null){
                            //로그인 상태이면 회원정보를 요청한다.
                            if(App.isLogin()){
                                MainActivity.instance.netReqNewMemberInfo();
                            }

                            //로그인 이후 일지 or 커뮤니티 스택 관리 코드.
                            if(MainActivity.instance.currentFragment instanceof DailyDetailV3Fragment) {
                                MainActivity.instance.addFragmentDiaryRefresh();
                            }else {
                                MainActivity.instance.addFragmentCommunity(null);
                            }
                        }

                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }});

        } catch (Throwable t) {
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void setAccountMemberCancel(){

        try{

            if(isLog) System.out.println("setAccountMemberCancel()");

            LogUtil.i("activity = " + activity.toString());

            //로컬에 있는 값들을 모두 삭제 한다.

            App.setLogin(null); // 쿠키 삭제

            // 회원등급을 고객으로 변경
            App.setMemberGrade(0);

            App.setMemberSnsFlag(null);  // sns 회원여부 삭제

            //핸드폰 정보에서 이메일을 날려준다.
            ProfileObject savedProfileObject = ProfileObject.getProfileObjectFileRead();
            savedProfileObject.setEmail("");
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(ProfileObject.getProfilePath()));
            oos.writeObject(savedProfileObject);
            oos.close();

            //메인 액티비티에게 이도저도 상관없이 메인화면으로 보낸다.
            Message message = new Message();
            message.what = 22001; //핸들러를 호출한다.
            message.obj = this.activity.getString(R.string.url_webview_home_menu);
            MainActivity.instance.mHandler.sendMessage(message);

            //열려 있는 관련 엑티비티를 모두 끝낸다.

            if (AccountActivity.instance != null) {

                AccountActivity.instance.finish();
            }

            if (AccountAboutActivity.instance != null) {

                AccountAboutActivity.instance.finish();
            }

            if (MemberInfoActivity.instance != null) {
                MemberInfoActivity.instance.finish();
            }

            if (BMICalculatorCaloriePrescriptionActivity.instance != null) {
                BMICalculatorCaloriePrescriptionActivity.instance.finish();
            }

            if (SimpleWebViewActivity.instance != null) {
                SimpleWebViewActivity.instance.finish();
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void setLoginToken(String loginToken){
        if (BuildConfig.LOGING) LogUtil.d("setLoginToken::hasToken = " + !TextUtils.isEmpty(loginToken));

        SharedPreferences pref = this.activity.getSharedPreferences("Diet", this.activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LOGIN_TOKEN", loginToken);
        editor.commit();
    }

    @JavascriptInterface
    public String getLoginToken(){
        SharedPreferences pref = this.activity.getSharedPreferences("Diet", this.activity.MODE_PRIVATE);

        String loginToken = pref.getString("LOGIN_TOKEN", "");

        if (BuildConfig.LOGING) LogUtil.d("getLoginToken::hasToken = " + !TextUtils.isEmpty(loginToken));

        return loginToken;
    }

    @JavascriptInterface
    public void setAccountTitleBarText(String text){
        try{
            if(isLog) System.out.println("setAccountTitleBarText("+text + ")");

            if (AccountActivity.instance != null) {
                AccountActivity.instance.setBridgeTitleBarText(text);
            }
        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void sendShareIntentText(String title, String url) {

        if (BuildConfig.LOGING) LogUtil.d("sendShareIntentText::text = " + title);
        if (BuildConfig.LOGING) LogUtil.d("sendShareIntentText::url = " + url);

        try {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent share = new android.content.Intent(Intent.ACTION_SEND);

            share.setType("text/plain");

            share.putExtra(Intent.EXTRA_TEXT, title + " " + url);

            List<ResolveInfo> resInfo = this.activity.getPackageManager().queryIntentActivities(share, 0);
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new android.content.Intent(Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                String packageName = info.activityInfo.packageName;

                if (packageName.contains("nhn") || packageName.contains("naver")) {

                    targetedShare.putExtra(Intent.EXTRA_TEXT, title + " <a href='" + url + "'>" + url + "</a>");
                    targetedShare.setPackage(packageName);
                    targetedShareIntents.add(targetedShare);

                }else {

                    targetedShare.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                    targetedShare.setPackage(packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }

            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), this.activity.getString(R.string.string_share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            this.activity.startActivity(chooserIntent);
        } catch (Exception e) {
            LogUtil.e();
        }
    }

    @JavascriptInterface
    public void setCommunityKakaoLink(final String title, final String msg, final String imgUrl, final String menuId, final String contentsId){
        try{
            if (BuildConfig.LOGING) LogUtil.d("setCommunityKakaoLink::title = " + title);
            if (BuildConfig.LOGING) LogUtil.d("setCommunityKakaoLink::msg = " + msg);
            if (BuildConfig.LOGING) LogUtil.d("setCommunityKakaoLink::imgUrl = " + imgUrl);
            if (BuildConfig.LOGING) LogUtil.d("setCommunityKakaoLink::menuId = " + menuId);
            if (BuildConfig.LOGING) LogUtil.d("setCommunityKakaoLink::contentsId = " + contentsId);

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        MuKakaoUtil mk = new MuKakaoUtil(WebViewBridge.this.activity.getBaseContext());
                        mk.setCommunityKakaoLink(title, msg, imgUrl, menuId, contentsId);
                    }catch (Exception e){
                        LogUtil.e(e);
                    }
                }});

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void sendShareIntentText(final String title) {

        if (BuildConfig.LOGING) LogUtil.d("sendShareIntentText::text = " + title);

        try {

            Intent impMsg = new android.content.Intent();
            impMsg.setAction(android.content.Intent.ACTION_SEND);
            impMsg.putExtra(android.content.Intent.EXTRA_TEXT, title);
            impMsg.setType("text/plain");
            this.activity.startActivity(Intent.createChooser(impMsg, this.activity.getString(R.string.string_share)));

        } catch (Exception e) {
            LogUtil.e();
        }
    }
    @JavascriptInterface
    public void setHomeTrainingKakaoLink(final String title, final String msg, final String imgUrl, final String trainingIdx, final String  youtubeIdx){
        try{
            if (BuildConfig.LOGING) LogUtil.d("setHomeTrainingKakaoLink::title = " + title);
            if (BuildConfig.LOGING) LogUtil.d("setHomeTrainingKakaoLink::msg = " + msg);
            if (BuildConfig.LOGING) LogUtil.d("setHomeTrainingKakaoLink::imgUrl = " + imgUrl);
            if (BuildConfig.LOGING) LogUtil.d("setHomeTrainingKakaoLink::trainingIdx = " + trainingIdx);
            if (BuildConfig.LOGING) LogUtil.d("setHomeTrainingKakaoLink::youtubeIdx = " + youtubeIdx);

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{

                        MuKakaoUtil mk = new MuKakaoUtil(WebViewBridge.this.activity.getBaseContext());
                        mk.setHomeTrainingKakaoLink(title, msg, imgUrl, trainingIdx, youtubeIdx);
                    }catch (Exception e){
                        LogUtil.e(e);
                    }
                }});

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }


    @JavascriptInterface
    public void setCommunityImageDownload(final String[] urlList) {
        try {

            if (isLog) System.out.println("setCommunityImageDownload("+ (urlList == null ? null : urlList.length) + ")");

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                        int count = 0;

                        for(int i = 0; i < urlList.length; i++){

                            if(urlList[i].equals("")){

                                count++;
                            }
                        }

                        if(count == urlList.length){

                            Toast.makeText(WebViewBridge.this.activity, WebViewBridge.this.activity.getString(R.string.message_not_regist_image), Toast.LENGTH_SHORT).show();

                        }else{

                            DownloadTask task = new DownloadTask(activity);

                            task.execute(urlList);
                        }

                    }else {

                        WebViewBridge.this.alertSdCard();

                    }

                }});

        } catch (Throwable t) {
            this.alertSdCard();
            LogUtil.e(t);

        }
    }

    @JavascriptInterface
    public void setCommunityLike(String index) {
        try {

            if (isLog) System.out.println("setCommunityLike("+index+")");
            DBManager dbManager = new DBManager(activity, null);
            dbManager.insertCommunityLike(index);
            dbManager.close();

        } catch (Throwable t) {
            this.alertSdCard();
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void deleteCommunityLike(String index) {
        try {

            if (isLog) System.out.println("deleteCommunityLike("+index+")");
            DBManager dbManager = new DBManager(activity, null);
            dbManager.deleteCommunityLike(index);
            dbManager.close();

        } catch (Throwable t) {
            this.alertSdCard();
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public boolean isCommunityLike(String index) {
        boolean is = false;
        try {

            if (isLog) System.out.println("isCommunityLike("+index+")");
            DBManager dbManager = new DBManager(activity, null);
            is = dbManager.isCommunityLike(index);
            dbManager.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }

        if (isLog) System.out.println("isCommunityLike : is = " + is);

        return is;
    }

    @JavascriptInterface
    public String selectAllCommunityLike() {

        if (BuildConfig.LOGING) LogUtil.d(this.TAG, "selectAllCommunityLike::START");

        String result = "";
        try {

            DBManager dbManager = new DBManager(activity, null);
            result = dbManager.selectAllCommunityLike();
            dbManager.close();

        } catch (Throwable t) {
            LogUtil.e(t);
        }

        if (BuildConfig.LOGING) LogUtil.d(this.TAG, "selectAllCommunityLike::"+result);
        return result;
    }

    @JavascriptInterface
    public boolean setCommunityContentsModify(final String index) {
        try {
            if (isLog) System.out.println("setCommunityContentsModify("+index+")");
            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, CommunityWriteActivity.class);

                        if (webView.getUrl().contains("stimulate")) {
                            intent.putExtra("INTENT_EXTRA_MENU_INDEX", 1);
                        } else if (webView.getUrl().contains("goodtip")) {
                            intent.putExtra("INTENT_EXTRA_MENU_INDEX", 4);
                        }else {
                            intent.putExtra("INTENT_EXTRA_MENU_INDEX", 3);
                        }

                        intent.putExtra("INTENT_EXTRA_CMS_DB_INDEX", Integer.parseInt(index));

                        WebViewBridge.this.activity.startActivity(intent);

                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }});

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        if (isLog) System.out.println("isCommunityLike : is = false");

        return false;
    }

    @JavascriptInterface
    public boolean setCommunityContentsModify(final String index, final boolean isBlock) {

        try {
            if (isLog) System.out.println("setCommunityContentsModify("+index+")");
            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, CommunityWriteActivity.class);

                        if (webView.getUrl().contains("stimulate")) {
                            intent.putExtra("INTENT_EXTRA_MENU_INDEX", 1);
                        } else if (webView.getUrl().contains("goodtip")) {
                            intent.putExtra("INTENT_EXTRA_MENU_INDEX", 4);
                        }else {
                            intent.putExtra("INTENT_EXTRA_MENU_INDEX", 3);
                        }

                        intent.putExtra("INTENT_EXTRA_CMS_DB_INDEX", Integer.parseInt(index));

                        intent.putExtra("INTENT_EXTRA_CATE_BLOCK", isBlock);

                        WebViewBridge.this.activity.startActivity(intent);
                    }catch (Throwable t){
                        LogUtil.e(t);
                    }
                }});

        } catch (Throwable t) {
            LogUtil.e(t);
        }

        if (isLog) System.out.println("isCommunityLike : is = false");

        return false;
    }

    //D Day 환경설정
    @JavascriptInterface
    public void setDietDday(String str){
        //ex) 20150130
        if(isLog) System.out.println("setDietDday("+str+")");
        SharedPreferences pref = this.activity.getSharedPreferences("Diet", this.activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("PREFERENCE_KEY_DIET_D_DAY", str);
        editor.commit();
    }

    @JavascriptInterface
    public String getDietDday(){
        SharedPreferences pref = this.activity.getSharedPreferences("Diet", this.activity.MODE_PRIVATE);

        if(isLog) System.out.println("getDietDday() : D-day = " + pref.getString("PREFERENCE_KEY_DIET_D_DAY", ""));

        return pref.getString("PREFERENCE_KEY_DIET_D_DAY", "");
    }

    @JavascriptInterface
    public String getCalorieDicSearchJsonData(String type){

        String json = null;

        try {

            if(isLog) System.out.println("getCalorieDicSearchJsonData("+type+")");

            DBCalorieDicManager dbCalorieDicManager = new DBCalorieDicManager(this.activity);

            ArrayList<String> list = dbCalorieDicManager.selectDicSearchCalroie(type);

            dbCalorieDicManager.close();

            StringBuilder sb = new StringBuilder();

            sb.append("{'list':[");

            for(int i = 0; i < list.size(); i++){

                String dbRowObj = list.get(i);
                sb.append("{'idx':'"+dbRowObj);

                if(i < list.size()-1){
                    sb.append("'},");
                }else {
                    sb.append("'}");
                }
            }
            sb.append("]}");
            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);

        } catch (Throwable e) {

            e.printStackTrace();

            if (json == null) json = "{}";

        }

        return json;
    }


    @JavascriptInterface
    public String deleteAllCalorieDicSearchCalorieType(String type) {

        String json = null;

        try {

            if (isLog) System.out.println("deleteAllCalorieDicSearchCalorieType(" + type + ")");

            //삭제 후 남은 목록을 돌려준다.

            DBCalorieDicManager dbCalorieDicManager = new DBCalorieDicManager(this.activity);

            dbCalorieDicManager.deleteAllDicSearchCalorieType(type);

            ArrayList<String> list2 = dbCalorieDicManager.selectDicSearchCalroie(type);

            dbCalorieDicManager.close();

            StringBuilder sb = new StringBuilder();

            sb.append("{'list':[");

            for(int i = 0; i < list2.size(); i++){

                String dbRowObj = list2.get(i);
                sb.append("{'idx':'"+dbRowObj);

                if(i < list2.size()-1){
                    sb.append("'},");
                }else {
                    sb.append("'}");
                }
            }
            sb.append("]}");
            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);

        } catch (Throwable e) {

            e.printStackTrace();

        }

        return json;
    }


    @JavascriptInterface
    public String deleteCalorieDicSearchCalorieIdxAndType(String index, String type) {

        String json = null;

        try {

            if (isLog) System.out.println("deleteCalorieDicSearchCalorieIdxAndType(" + index + ", " + type + ")");

            DBCalorieDicManager dbCalorieDicManager = new DBCalorieDicManager(this.activity);
            dbCalorieDicManager.deleteDicSearchCalorieIdxAndType(index, type);


            ArrayList<String> list = dbCalorieDicManager.selectDicSearchCalroie(type);

            dbCalorieDicManager.close();

            StringBuilder sb = new StringBuilder();

            sb.append("{'list':[");

            for(int i = 0; i < list.size(); i++){

                String dbRowObj = list.get(i);
                sb.append("{'idx':'"+dbRowObj);

                if(i < list.size()-1){
                    sb.append("'},");
                }else {
                    sb.append("'}");
                }
            }
            sb.append("]}");
            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);

        } catch (Throwable e) {

            e.printStackTrace();

        }

        return json;
    }

    @JavascriptInterface
    public void startAccountCreate(){

        try{

            if(isLog) System.out.println("startAccountCreate()");

            Intent intent = new Intent(this.activity, AccountAboutActivity.class);
            this.activity.startActivity(intent);

        }catch (Throwable t){

            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void setCommunityBookmark(String index) {
        try {

            if (isLog) System.out.println("setCommunityBookmark("+index+")");
            DBManager dbManager = new DBManager(activity, null);
            dbManager.insertCommunityBookmark(index);
            dbManager.close();

        } catch (Throwable t) {

            LogUtil.e(t);

        }
    }

    @JavascriptInterface
    public void deleteCommunityBookmark(String index) {
        try {

            if (isLog) System.out.println("deleteCommunityBookmark("+index+")");
            DBManager dbManager = new DBManager(activity, null);
            dbManager.deleteCommunityBookmark(index);
            dbManager.close();

        } catch (Throwable t) {

            LogUtil.e(t);

        }
    }

    @JavascriptInterface
    public boolean isCommunityBookmark(String index) {

        boolean is = false;

        try {

            if (isLog) System.out.println("isCommunityLike("+index+")");
            DBManager dbManager = new DBManager(activity, null);
            is = dbManager.isCommunityBookmark(index);
            dbManager.close();

        } catch (Throwable t) {

            LogUtil.e(t);
        }

        if (isLog) System.out.println("isCommunityLike : is = " + is);

        return is;
    }

    @JavascriptInterface
    public String getCommunityBookmarkList(){

        String json = null;

        try {

            if (isLog) System.out.println("getCommunityBookmarkList()");

            DBManager dbManager = new DBManager(activity, null);
            ArrayList<String> list = dbManager.selectCommunityBookmarkList();

            dbManager.close();

            StringBuilder sb = new StringBuilder();

            sb.append("{'list':[");

            for(int i = 0; i < list.size(); i++){

                String dbRowObj = list.get(i);
                sb.append("{'idx':'"+dbRowObj);

                if(i < list.size()-1){

                    sb.append("'},");

                }else {

                    sb.append("'}");
                }
            }
            sb.append("]}");
            System.out.println("sb.toString() = "+sb.toString());
            json = sb.toString().replaceAll("'", "\"");

            if (isLog) System.out.println("json = " + json);

        } catch (Throwable e) {

            e.printStackTrace();

            if (json == null) json = "{}";
        }

        return json;
    }

    @JavascriptInterface
    public void startActivityMemberInfo(){

        try{

            if(isLog) System.out.println("startActivityMemberInfo()");

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, MemberInfoActivity.class);
                        WebViewBridge.this.activity.startActivity(intent);

                    }catch (Throwable t){

                        LogUtil.e(t);
                    }
                }});

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void startActivityLogin(){

        try{

            if(isLog) System.out.println("startActivityLogin()");

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{

                        Intent intent = new Intent(WebViewBridge.this.activity, AccountActivity.class);
                        WebViewBridge.this.activity.startActivity(intent);

                    }catch (Throwable t){

                        LogUtil.e(t);
                    }
                }});

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    /**
     * 프로필 사진을 보여준다.
     */
    @JavascriptInterface
    public void startActivityMemberPicture(final String pictureUrl){

        try{

            if(isLog) System.out.println("startActivityMemberPicture("+pictureUrl+")");

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, MemberPictureActivity.class);
                        intent.putExtra("INTENT_EXTRA_MEMBER_PICTURE_URL", pictureUrl);
                        WebViewBridge.this.activity.startActivity(intent);
                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }
            });

        }catch (Throwable t){
            LogUtil.e(t);
        }


    }

    @JavascriptInterface
    public void startActivityAccountAbout(final int tabIndex){

        try{

            if(isLog) System.out.println("startActivityAccountAbout("+tabIndex+")");

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{

                        Intent intent = new Intent(WebViewBridge.this.activity, AccountAboutActivity.class);
                        intent.putExtra("INTENT_EXTRA_TAB_INDEX", tabIndex);
                        WebViewBridge.this.activity.startActivity(intent);

                    }catch (Throwable t){

                        LogUtil.e(t);

                    }

                }});

        }catch (Throwable t){

            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void setMemberInfoActivityTitleText(final String title){

        try{

            if(isLog) System.out.println("setMemberInfoActivityTitleText("+title+")");

            if (this.activity instanceof MemberInfoActivity) {
                this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        try{

                            ((MemberInfoActivity) WebViewBridge.this.activity).setTopTitleView(title);

                        }catch (Throwable t){

                            LogUtil.e(t);

                        }

                    }});
            }


        }catch (Throwable t){

            LogUtil.e(t);

        }
    }

    /**
     * 오늘의 다이어트 요약 정보(D-day, 칼로리, 체중, 영양소, 만보기, 체크리스트)를 JSON 으로 반환한다.
     */
    @JavascriptInterface
    public String getBMIdata() {

        if (!App.DB_MIGRATION_COMPLETE) {
            return "{}";
        }

        String jsonStringResult = "{}";

        try {

            if(isLog) System.out.println("getBMIdata()");

            ProfileObject userInfo = ProfileObject.getProfileObjectFileRead();
            LogUtil.d(userInfo.toString());

            float exerciseMax = 0.0f, targetCalorie = 0.0f;

            if (!TextUtils.isEmpty(userInfo.getDay_exercise_cal())) {
                exerciseMax = Float.parseFloat(userInfo.getDay_exercise_cal());
            }

            if (!TextUtils.isEmpty(userInfo.getDay_target_cal())) {
                targetCalorie = Float.parseFloat(userInfo.getDay_target_cal());
            }

            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::getDay_exercise_cal = "+exerciseMax);
            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::getDay_target_cal = "+targetCalorie);

            if(!(exerciseMax > 0 && targetCalorie > 0)){
                LogUtil.e("e1");
                LogUtil.i("getBMIdata::jsonData = " + jsonStringResult);
                return jsonStringResult;
            }

            LogUtil.d("=========================================="+userInfo.getDay_exercise_cal());

            SharedPreferences preferences = this.activity.getSharedPreferences("Diet", this.activity.MODE_PRIVATE);

            String dDayString = preferences.getString("PREFERENCE_KEY_DIET_D_DAY", "").trim();

            LogUtil.d("=======================");
            LogUtil.e(dDayString);
            LogUtil.d("=======================");

            if(dDayString.equals("")){

                LogUtil.e("e2");
                LogUtil.i("getBMIdata::jsonData = " + jsonStringResult);

                return jsonStringResult;
            }

            ProfileObject pObj = ProfileObject.getProfileObjectFileRead();

            String goalTermType = pObj.getGoal_term_type();

            String goalTerm = pObj.getGoal_term();

            JSONObject jsonObjectResult = new JSONObject();



            /////////////////////////////////////////////////////////////////////////////////////////
            // D-day 는 로컬 값으로 계산한다.

            Calendar now = Calendar.getInstance();

            DateObject toDayObj = new DateObject();

            toDayObj.setYear(now.get(Calendar.YEAR));
            toDayObj.setMonth(now.get(Calendar.MONTH));
            toDayObj.setDay(now.get(Calendar.DAY_OF_MONTH));

            LogUtil.d("toDayObj = " + toDayObj.toString());

            if ((goalTerm != null)&&(goalTerm.trim().length()>0)) {
                /**
                 * 사용자가 등록 한 날 부터 Dday 계산
                 */
                int goalTotalDate = 0;
                if (goalTermType.equals("D")) {
                    goalTotalDate = Integer.parseInt(goalTerm);
                } else {
                    goalTotalDate = Integer.parseInt(goalTerm) * 30;// 30일 로 월 계산
                }

                /**
                 * 목표 시작 날짜 부터 진행율 표시
                 * dDayString (YYYYMMDD)
                 */
                DateObject dDayStartObj = new DateObject();
                dDayStartObj.setYear(Integer.parseInt(dDayString.substring(0, 4)));
                dDayStartObj.setMonth(Integer.parseInt(dDayString.substring(4, 6)) - 1);
                dDayStartObj.setDay(Integer.parseInt(dDayString.substring(6, 8)));

                LogUtil.d("dDayStartObj = " + dDayStartObj.toString());

                Calendar calendar1 = new GregorianCalendar();
                calendar1.set(dDayStartObj.getYear(), dDayStartObj.getMonth(), dDayStartObj.getDay());
                long fromTime = calendar1.getTimeInMillis();

                calendar1.add(Calendar.DATE, goalTotalDate); // 등록일 부터 +??일
                // 총 목표 일수에서 오늘 선택 날짜를 뺀 값이 0 이면 목표 기간이 끝난것
                DateObject dDayEndObj = new DateObject();
                dDayEndObj.setYear(calendar1.get(Calendar.YEAR));
                dDayEndObj.setMonth(calendar1.get(Calendar.MONTH));
                dDayEndObj.setDay(calendar1.get(Calendar.DAY_OF_MONTH));

                long today = now.getTimeInMillis();
                long day = (calendar1.getTimeInMillis() - today) / (24 * 60 * 60 * 1000);
                long rDay = (today - fromTime) / (24 * 60 * 60 * 1000);

                LogUtil.d("dDayStartObj = " + dDayStartObj.toString());
                LogUtil.d("dDayEndObj = " + dDayEndObj.toString());
                LogUtil.d("toDayObj = " + toDayObj.toString());

                jsonObjectResult.put("dday", (int)day);
                jsonObjectResult.put("progressDay", (int)rDay);

            } else {

                jsonObjectResult.put("dday", "");
                jsonObjectResult.put("progressDay", "");
            }
            /////////////////////////////////////////////////////////////////////////////////////////
            // 리턴할 값을 계산 한다. (값이 없는 상태일 수 있음)
            String date = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));

            DBManager dbManager = new DBManager(this.activity, DBManager.getTableName(toDayObj));

            int foodAndSportDataCount = dbManager.selectDailyRowCount(date);
            float sumOfFoodCalorie = dbManager.selectDailySumFoodCalorie(date);
            float sumOfSportCalorie = dbManager.selectDailySumSportCalorie(date);

            LogUtil.d("count = " + foodAndSportDataCount);
            LogUtil.d("foodCalorie = " + sumOfFoodCalorie);
            LogUtil.d("sportCalorie = " + sumOfSportCalorie);

            DecimalFormat ft = new DecimalFormat("###,###");

            if (foodAndSportDataCount > 0) {

                jsonObjectResult.put("foodCalorie", ft.format(Integer.parseInt(String.valueOf((int) sumOfFoodCalorie).replaceAll(",", ""))));

                jsonObjectResult.put("sportCalorie", ft.format(Integer.parseInt(String.valueOf((int) sumOfSportCalorie).replaceAll(",", ""))));

            } else {

                jsonObjectResult.put("foodCalorie", "0");
                jsonObjectResult.put("sportCalorie", "0");
            }

            ///////////////////////////////////
            // 체중 계산 (최종 체중, 지난 주 체중)

            DateObject weightDDayObj = new DateObject();

            Calendar weightCal = Calendar.getInstance();

            weightCal.add(Calendar.DAY_OF_MONTH, -7);

            weightDDayObj.setYear(weightCal.get(Calendar.YEAR));
            weightDDayObj.setMonth(weightCal.get(Calendar.MONTH));
            weightDDayObj.setDay(weightCal.get(Calendar.DAY_OF_MONTH));

            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::pObj.getGoal_weight() = "+pObj.getGoal_weight());

            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::toDayObj = "+toDayObj.toString());
            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::toDayObj.getTableName = "+DBManager.getTableName(toDayObj));
            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::toDayObj.getQueryDateName = "+DBManager.getQueryDateName(toDayObj));
            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::firstWeekObj = "+weightDDayObj.toString());
            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::DBManager.getTableName(firstWeekObj) = "+DBManager.getTableName(weightDDayObj));
            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::DBManager.getQueryDateName(firstWeekObj) = "+DBManager.getQueryDateName(weightDDayObj));


            /**
             * 지난주의 체중 데이터
             */
            float weight = dbManager.selectWeightInLastWeek(DBManager.getTableName(weightDDayObj), DBManager.getQueryDateName(weightDDayObj), DBManager.getTableName(toDayObj), DBManager.getQueryDateName(toDayObj));

            String pastTerm = "N";
            if(!(TextUtils.isEmpty(pObj.getGoal_weight())) && weight>1) {
                pastTerm = String.format("%.1f", Float.valueOf(pObj.getGoal_weight())-weight);
            }

            if (BuildConfig.LOGING) LogUtil.d("getBMIdata::termWeight = "+pastTerm);


            jsonObjectResult.put("termWeight", pastTerm);
            jsonObjectResult.put("goalWeight", pObj.getGoal_weight());
            jsonObjectResult.put("water", dbManager.selectDayWaterEatData(DBManager.getQueryDateName(toDayObj)));


            ///////////////////////////////////
            // 성공 여부

            String isSuccessString = "0", overCal = "0";

            if (dbManager.selectDailyRowCount(DBManager.getQueryDateName(toDayObj)) > 0) {

                ProfileCalorieObject cObj = dbManager.selectProfileCalorie(DBManager.getQueryDateName(toDayObj));

                if((cObj.getDayTargetCal()>0) && (cObj.getDayExercise()>0)) { //양수일 때에만 값 대입.

                    int left = (int) Math.abs(((int) sumOfFoodCalorie) - ((int) sumOfSportCalorie) - (((int) cObj.getDayTargetCal()) - (int) cObj.getDayExercise()));

                    overCal = String.valueOf(Math.abs(left));

                    isSuccessString = (sumOfFoodCalorie - sumOfSportCalorie <= cObj.getDayTargetCal() - cObj.getDayExercise()) ? "1" : "0";
                }

            } else {
                overCal = "0";
                isSuccessString = "-1";
            }


            jsonObjectResult.put("isSucess", isSuccessString);
            jsonObjectResult.put("overCalorie", overCal);


            ///////////////////////////////////
            /**
             * 영양소 파트
             */
            String oneDayCarbo = String.valueOf(App.USER_ONE_DAY_CARBO);
            String oneDayProt = String.valueOf(App.USER_ONE_DAY_PROT);
            String oneDayFat = String.valueOf(App.USER_ONE_DAY_FAT);

            // 201 종류 행의 이름에 탄수화물,단백질,지방 값이 ',' 로 구분되어 있다.
            ArrayList<DBDiaryRowObject> diary = dbManager.selectDailyRow(DBManager.getQueryDateName(toDayObj), 201);

            String carbo = "0";

            String protin = "0";

            String fat = "0";

            if (diary != null && diary.size() > 0) {

                DBDiaryRowObject dObj = diary.get(0);
                String cpfArray[] = dObj.getRegName().split(",");
                if (cpfArray.length > 3) {
                    carbo = cpfArray[0];

                    protin = cpfArray[1];

                    fat = cpfArray[2];
                }

            }

            jsonObjectResult.put("carbo", carbo);
            jsonObjectResult.put("oneDayCarbo", oneDayCarbo);
            jsonObjectResult.put("prot", protin);
            jsonObjectResult.put("oneDayProt", oneDayProt);
            jsonObjectResult.put("fat", fat);
            jsonObjectResult.put("oneDayFat", oneDayFat);


            ///////////////////////////////////
            //마지막 체중

            String w = String.valueOf((weight < 0) ? 0 : weight);
            jsonObjectResult.put("lastWeight", w);


            ///////////////////////////////////
            //만보기 수.

            String pedometerTotal = "0";

            if (preferences.getBoolean("PREFERENCE_KEY_PASSOMETER_ONOFF", false)) {
                pedometerTotal= String.valueOf(PassometerService.getWorkStep());
            }else {


                DBPassometerManager dbpedometermanager = DBPassometerManager.getInstance(this.activity);
                ArrayList<DBDiaryRowObject> pedometer = dbpedometermanager.selectPassometerRow(DBManager.getQueryDateName(toDayObj));
                dbpedometermanager.close();

                if (pedometer.size() > 0) {
                    pedometerTotal = String.valueOf(pedometer.get(0).getRegCalorie());
                }

            }

            jsonObjectResult.put("passometerCount", pedometerTotal);


            ///////////////////////////////////
            // checkList Data

            DBCheckListManager checkManager = DBCheckListManager.getInstance(this.activity);

            ArrayList<DBCheckListDataObject> list = checkManager.selectOneDayCheckList(DBManager.getQueryDateName(toDayObj));

            checkManager.close();

            //체크 성공 개수.
            int count = 0;

            //체크 개수.
            int allCount = list.size();

            for(Iterator<DBCheckListDataObject> it= list.iterator(); it.hasNext();) {

                DBCheckListDataObject obj = it.next();

                if(obj.isCheckData()){
                    count = count+1;
                }
            }

            jsonObjectResult.put("isCheckListDataCount", String.valueOf(count));
            jsonObjectResult.put("checkListCount", String.valueOf(allCount));

            dbManager.close();

            jsonStringResult = jsonObjectResult.toString();

        } catch (Exception e) {
            LogUtil.e("e3");
            LogUtil.e(e);
        }

        LogUtil.i("getBMIdata::jsonData = " + jsonStringResult);

        return jsonStringResult;

    }

    /**
     * 홈트레이닝 프래그먼트를 띄운다.
     */
    @JavascriptInterface
    public void startActivityHomeTraining(){

        try{

            if(isLog) System.out.println("startActivityHomeTraining()");

            MainActivity.instance.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        MainActivity.instance.addFragmentHomeTraining();
                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }
            });

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void startActivityHomeTrainingViewer(final String trainingIdx, final String youtubeLinkUrl){

        try{

            if(isLog) System.out.println("startActivityHomeTrainingViewer(String trainingIdx, String Url)");

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, HomeTrainingViewerActivity.class);
                        intent.putExtra("INTENT_EXTRA_TRAINING_IDX", trainingIdx);
                        intent.putExtra("INTENT_EXTRA_YOUTUBE_LINK_URL", youtubeLinkUrl);
                        WebViewBridge.this.activity.startActivity(intent);
                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }
            });

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void  startActivityCommunity(){

        try{

            if(isLog) System.out.println("startActivityCommunity()");

            if (this.activity instanceof MainActivity) {

                MainActivity.instance.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            MainActivity.instance.addFragmentCommunity("");
                        }catch (Throwable t){
                            LogUtil.e(t);
                        }

                    }
                });

            }else if (this.activity instanceof SimpleWebViewActivity) {

                SimpleWebViewActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            SimpleWebViewActivity.instance.addFragmentCommunity("");
                        }catch (Throwable t){
                            LogUtil.e(t);
                        }
                    }
                });
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void  startActivityCommunity(final String url){

        try{
            LogUtil.d(this.TAG, "startActivityCommunity("+url+")");

            if (AccountActivity.instance != null) {

                AccountActivity.instance.finish();
            }

            if (AccountAboutActivity.instance != null) {

                AccountAboutActivity.instance.finish();
            }

            if (MemberInfoActivity.instance != null) {
                MemberInfoActivity.instance.finish();
            }

            if (HomeTrainingViewerActivity.instance != null) {
                HomeTrainingViewerActivity.instance.finish();
            }

            if (this.activity instanceof MainActivity) {

                MainActivity.instance.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            MainActivity.instance.addFragmentCommunity(url);
                        }catch (Throwable t){
                            LogUtil.e(t);
                        }

                    }
                });

            }else if (this.activity instanceof SimpleWebViewActivity) {

                SimpleWebViewActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            SimpleWebViewActivity.instance.addFragmentCommunity(url);
                        }catch (Throwable t){
                            LogUtil.e(t);
                        }
                    }
                });
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }


    /**
     * 커뮤니티 상세 보기 화면을 같은 탭에서 오픈 한다.
     */
    @JavascriptInterface
    public void startActivityCommunityDetail(final String url){

        try{

            if(isLog) System.out.println("startActivityCommunity()");

            if (this.activity instanceof MainActivity) {

                MainActivity.instance.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            MainActivity.instance.addFragmentCommunity(url);
                        }catch (Throwable t){
                            LogUtil.e(t);
                        }

                    }
                });

            }else if (this.activity instanceof SimpleWebViewActivity) {

                SimpleWebViewActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            SimpleWebViewActivity.instance.addFragmentCommunity(url);
                        }catch (Throwable t){
                            LogUtil.e(t);
                        }
                    }
                });
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    //홈트레이닝 찜하기
    @JavascriptInterface
    public void setHometrainingZzim(final String idx,final String title,final String subTitle,
                                    final String youtubeIdx, final String youtubeUrl,
                                    final String writerIdx, final String writerDtIdx, final String nickName,
                                    final String m_viewer, final String reg_time, final String file_url
                                   ,final String dt_nick_idx
    ){

        try{

            if(isLog) System.out.println("setHometrainingZzim("+idx+")");


            DBTrainingClass db = new DBTrainingClass(this.activity);
            db.open();
            db.insertList(new TrainingData(idx, title, subTitle,
                    youtubeIdx, youtubeUrl, writerIdx, writerDtIdx, nickName, m_viewer, reg_time, file_url ,dt_nick_idx,"0","0"));


            db.close();

        }catch (Throwable t){
            LogUtil.e(t);
        }

    }

    @JavascriptInterface
    public void deleteHometrainingZzim(String idx) {
        try{

            if(isLog) System.out.println("deleteHometrainingZzim("+idx+")");

            DBTrainingClass db = new DBTrainingClass(this.activity);
            db.open();
            db.deleteList(idx);
            db.close();

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public boolean isHometrainingZzim(String idx) {
        boolean is = false;
        try{
            if(isLog) System.out.println("deleteHometrainingZzim("+idx+")");
            DBTrainingClass db = new DBTrainingClass(this.activity);
            db.open();
            int count = db.countTrainingList(idx);
            db.close();
            if (count > 0) {
                is = true;
            }
        }catch (Throwable t){
            LogUtil.e(t);
        }
        return is;
    }

    /**
     * 웹뷰를 원래 주소로 리로드 시킨다.
     */
    @JavascriptInterface
    public void orgUrlReload(){
        if (this.webView != null && this.webViewHandler != null) {

            String originUrl = (String)this.webView.getTag();

            Message message = new Message();

            message.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL;

            message.obj = originUrl;

            this.webViewHandler.sendMessage(message);

        }
    }

    @JavascriptInterface
    public void deleteMyCalroieIdx(String idx){
        try{

            if(isLog) System.out.println("deleteMyCalroieIdx("+idx+")");

            DBManager mDBManager = new DBManager(this.activity, null);
            mDBManager.deleteMyCalroie(Integer.parseInt(idx));
            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * 해당 일지 날짜로 이동한다.
     * @param date (YYYYMMDD)
     */
    @JavascriptInterface
    public void deleteDiaryMoveActivity(String date){

        LogUtil.d("date = " + date);

        DateObject setDateObj = new DateObject();

        setDateObj.setYear(Integer.parseInt(date.substring(0, 4)));
        setDateObj.setMonth(Integer.parseInt(date.substring(4, 6))-1);
        setDateObj.setDay(Integer.parseInt(date.substring(6, 8)));

        Intent intent = new Intent(WebViewBridge.this.activity, DailyActivity.class);
        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", setDateObj);
        WebViewBridge.this.activity.startActivity(intent);

    }

    /**
     * 해당 날짜의 일지 잠금 데이터를 삭제한다.
     * @param date (YYYYMMDD)
     */
    @JavascriptInterface
    public void lockDailyDiary(String date){

        LogUtil.d("date = " + date);

        DateObject dobj = new DateObject();

        dobj.setYear(Integer.parseInt(date.substring(0, 4)));
        dobj.setMonth(Integer.parseInt(date.substring(4, 6))-1);
        dobj.setDay(Integer.parseInt(date.substring(6, 8)));

        DBManager mDbManager = new DBManager(this.activity, DBManager.getTableName(dobj));

        mDbManager.removeDailyLockData(DBManager.getQueryDateName(dobj));

        mDbManager.close();

    }


    /**
     * 회원정보 화면(MemberInfoActivity)을 주어진 URL 로 호출한다.
     */
    @JavascriptInterface
    public void startActivityNonMemberInfo(final String url){
        try{

            if(isLog) System.out.println("startActivityNonMemberInfo("+url+")");

            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, MemberInfoActivity.class);
                        intent.putExtra("INTENT_EXTRA_MEMBER_INFO_URL", url);
                        WebViewBridge.this.activity.startActivity(intent);
                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }
            });

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }


    /**
     * 쿠키의 dt_nick_idx 값 반환 메소드
     */
    @JavascriptInterface
    public String getAppDtNickIdx(){
        try{

            if(isLog) System.out.println("getAppDtNickIdx()");

            return App.getCookieDtNickIdx();

        }catch (Throwable t){
            LogUtil.e(t);
        }
        return null;
    }

    @JavascriptInterface
    public boolean setCommunityDietDiaryContentsModify(final String index, final boolean isBlock, final String dateString) {

        try {
            if (isLog) System.out.println("setCommunityDietDiaryContentsModify("+index+","+isBlock+","+dateString+")");

            //웹뷰에서 마이일지 수정을 할 수 있도록 함.

            DateObject currentDateObject = new DateObject();

            currentDateObject.setYear(Integer.parseInt(dateString.substring(0, 4)));
            currentDateObject.setMonth(Integer.parseInt(dateString.substring(4, 6))-1);
            currentDateObject.setDay(Integer.parseInt(dateString.substring(6, 8)));

            LogUtil.d("currentDateObject = "+currentDateObject);

            this.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    try{
                        Intent intent = new Intent(WebViewBridge.this.activity, CommunityWriteActivity.class);

                        intent.putExtra("INTENT_EXTRA_MENU_INDEX", 6);

                        intent.putExtra("INTENT_EXTRA_CMS_DB_INDEX", Integer.parseInt(index));

                        intent.putExtra("INTENT_EXTRA_CATE_BLOCK", isBlock);

                        intent.putExtra("INTENT_EXTRA_DATE_OBJECT", currentDateObject);
                        intent.putExtra("INTENT_EXTRA_TODAY_DIARY_OPEN",true);

                        WebViewBridge.this.activity.startActivity(intent);

                    }catch (Throwable t){
                        LogUtil.e(t);
                    }

                }});

        } catch (Throwable t) {
            LogUtil.e(t);
        }
        if (isLog) System.out.println("isCommunityLike : is = false");

        return false;
    }


    /**
     * 그룹 서비스를 컨트롤 하기 위해 사용. 자세한 내용은 MainActivity 에 setGroupServiceController 확인
     */
    @JavascriptInterface
    public void setGroupServiceController(final int what, final int statusCode, final int requestCode, final int resultCode, final String data){

        if(BuildConfig.LOGING) LogUtil.d("setGroupServiceController(what, status, arg1, obj)");
        if(BuildConfig.LOGING) LogUtil.d("setGroupServiceController("+what+", "+statusCode+", "+requestCode+", "+resultCode);
        if(BuildConfig.LOGING) LogUtil.d("setGroupServiceController::obj = "+data);

        try{

            //해당 기능은 액티비티에서만 접근이 필요.
            if(this.activity instanceof MainActivity){

                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{

                            ((MainActivity)WebViewBridge.this.activity).setGroupServiceController(what, statusCode, requestCode, resultCode, data);

                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }
                });

            }else if(this.activity instanceof SimpleWebViewActivity) {

                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{

                            ((SimpleWebViewActivity)WebViewBridge.this.activity).setGroupServiceController(what, statusCode, requestCode, resultCode, data);

                        }catch (Throwable t){
                            t.printStackTrace();
                        }
                    }
                });
            }
        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void setHCWebViewUISetting(final String setting){

        LogUtil.d(TAG, "setHCWebViewUISetting::"+setting);

        if(this.activity == null){

            return;

        }else{

            if(this.activity instanceof MainActivity){

                MainActivity activity = (MainActivity)this.activity;

                Message message = new Message();
                message.what = 11001;
                message.obj = setting;
                activity.mHandler.sendMessage(message);

            }else if(this.activity instanceof SimpleWebViewActivity){

                SimpleWebViewActivity activity = (SimpleWebViewActivity)this.activity;

                Message message = new Message();
                message.what = 11001;
                message.obj = setting;
                activity.mHandler.sendMessage(message);

            }else if(this.activity instanceof AccountActivity){

                AccountActivity activity = (AccountActivity)this.activity;

                Message message = new Message();
                message.what = 11001;
                message.obj = setting;
                activity.mHandler.sendMessage(message);
            }
        }
    }

    @JavascriptInterface
    public void setCalorieDicSearchCalorie(final String index, String type){

        LogUtil.d(TAG, "setCalorieDicSearchCalorie::index="+index+"//type="+type);

        try{
            if(isLog) System.out.println("setCalorieDicSearchCalorie("+index+", " + type+")");
            DBCalorieDicManager mDBManager = new DBCalorieDicManager(this.activity);
            mDBManager.insertDicSearchCalorie(String.valueOf(index), type);
            mDBManager.close();

        }catch (Throwable t){
            this.alertSdCard();
            LogUtil.e(t);
        }

        if(this.activity == null){

            return;

        }else{

            Message message = new Message();
            message.what = 21000;
            message.arg1 = Integer.parseInt(index);
            message.obj = type;
            MainActivity.instance.mHandler.sendMessage(message);
        }
    }

    @JavascriptInterface
    public void startActivityHomeWebview(String url){
        LogUtil.d(TAG, "startActivityHomeWebview::"+url);

        if(this.activity != null){

            this.activity.finish();
        }

        if(this.activity instanceof MainActivity){

            Message message = new Message();
            message.what = 22001;
            message.obj = url;
            MainActivity.instance.mHandler.sendMessage(message);

        }else if(this.activity instanceof SimpleWebViewActivity){


            Message message = new Message();
            message.what = 22001;
            message.obj = url;
            webViewHandler.sendMessage(message);

        }
    }

    //오늘일지
    @JavascriptInterface
    public void startActivityToday(){

        Message message = new Message();
        message.what = 41001;
        MainActivity.instance.mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public String getMyDietMenu(){

        String json = null;

        try {

            if (isLog) System.out.println("getMyDietMenu()");

            DBManager dbManager = new DBManager(this.activity, null);

            json = dbManager.selectMyDietMenu();

            dbManager.close();

        } catch (Throwable t) {

            t.printStackTrace();

            if (json == null) json = "{}";

        }

        return json;
    }

    @JavascriptInterface
    public String getSearchMyDietMenu(String name){

        String json = null;

        try {

            if (isLog) System.out.println("getSearchMyDietMenu("+name+")");

            DBManager dbManager = new DBManager(this.activity, null);

            json = dbManager.selectMyDietMenu(name);

            dbManager.close();

        } catch (Throwable t) {

            t.printStackTrace();

            if (json == null) json = "{}";

        }

        return json;
    }

    @JavascriptInterface
    public void deleteAllMyDietMenu(){
        try{

            if(isLog) System.out.println("deleteAllMyDietMenu()");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteAllMyDietMenu();

            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deleteMyDietMenu(String id){
        try{

            if(isLog) System.out.println("deleteMyDietMenu("+id+")");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteMyDietMenu(id);

            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deleteMyDietFoodMenu(String id){
        try{

            if(isLog) System.out.println("deleteMyDietFoodMenu("+id+")");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteMyDietFoodMenu(id);

            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public void modifyMyDietMenuTitle(String menuIdx, String menuName){

        //팝업으로 메뉴 이름을 수정한다.
        Intent intent = new Intent(this.activity, CalorieAddMyDietMenuNameModifyPopupActivity.class);

        intent.putExtra("INTENT_DIETMENU_IDX", menuIdx);
        intent.putExtra("INTENT_DIETMENU_NAME", menuName);
        intent.putExtra("INTENT_DIETMENU_TYPE", "INTENT_DIETMENU_TYPE_FOOD");

        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void addMyDietMenu(String json){

        Intent intent = new Intent(this.activity, CalorieAddMyDietAddPopupActivity.class);

        intent.putExtra("INTENT_DIET_DATA", json);

        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void registerMyDietMenuRoot(String jsonStr){
        try {

            if(isLog) System.out.println("registerCalories(jsonString = " + jsonStr + ")");

            JSONObject calorieData = new JSONObject(jsonStr);

            String type = calorieData.getString("DIARYTYPE");
            String feType = calorieData.getString("FETYPE");

            JSONArray list = calorieData.getJSONArray("menuIdx");

            for(int k=0; k<list.length(); k++){

                int index = list.getInt(k);

                DBManager manager = new DBManager(this.activity, null);

                ArrayList<DBDiaryRowObject> diets = manager.selectMyDietMenu(Integer.parseInt(type), index);

                manager.close();

                if(diets != null && diets.size() > 0){

                    for(int p = 0; p < diets.size(); p++){

                        DBDiaryRowObject obj = diets.get(p);
                        DailyWriteActivity.instance.addDailyFoodAndSport(obj);

                    }
                }
            }

            if (feType.equals("F")) {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_food), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_ex), Toast.LENGTH_SHORT).show();
            }

            if(this.activity instanceof CalorieAddActivity){

                ((CalorieAddActivity)this.activity).finish();
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public String getMySportsMenu(){

        String json = null;

        try {

            if (isLog) System.out.println("getMySportsMenu()");

            DBManager dbManager = new DBManager(this.activity, null);

            json = dbManager.selectMySportsMenu();

            dbManager.close();

        } catch (Throwable t) {

            t.printStackTrace();

            if (json == null) json = "{}";

        }

        return json;
    }


    @JavascriptInterface
    public String getSearchMySportsMenu(String name){

        String json = null;

        try {

            if (isLog) System.out.println("getSearchMySportsMenu("+name+")");

            DBManager dbManager = new DBManager(this.activity, null);

            json = dbManager.selectMySportsMenu(name);

            dbManager.close();

        } catch (Throwable t) {

            t.printStackTrace();

            if (json == null) json = "{}";

        }

        return json;
    }


    @JavascriptInterface
    public void deleteAllMySportsMenu(){
        try{

            if(isLog) System.out.println("deleteAllMySportsMenu()");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteAllMySportsMenu();

            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    @JavascriptInterface
    public void deleteMySportsMenu(String id){
        try{

            if(isLog) System.out.println("deleteMySportsMenu("+id+")");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteMySportsMenu(id);

            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    @JavascriptInterface
    public void deleteMySportsExMenu(String id){
        try{

            if(isLog) System.out.println("deleteMySportsExMenu("+id+")");

            DBManager mDBManager = new DBManager(this.activity, null);

            mDBManager.deleteMySportsSubMenu(id);

            mDBManager.close();

            Toast.makeText(this.activity, this.activity.getString(R.string.message_delete_default), Toast.LENGTH_SHORT).show();

        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    @JavascriptInterface
    public void modifyMySportsMenuTitle(String menuIdx, String menuName){

        //팝업으로 메뉴 이름을 수정한다.

        if (BuildConfig.LOGING) LogUtil.d("modifyMySportsMenuTitle("+menuIdx+", "+menuName+")");

        Intent intent = new Intent(this.activity, CalorieAddMyDietMenuNameModifyPopupActivity.class);

        intent.putExtra("INTENT_DIETMENU_IDX", menuIdx);
        intent.putExtra("INTENT_DIETMENU_NAME", menuName);
        intent.putExtra("INTENT_DIETMENU_TYPE", "INTENT_DIETMENU_TYPE_SPORTS");

        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void addMySportsMenu(String json){

        if (BuildConfig.LOGING) LogUtil.d("addMySportsMenu("+json+")");

        Intent intent = new Intent(this.activity, CalorieAddMySportsAddPopupActivity.class);

        intent.putExtra("INTENT_DIET_DATA", json);

        this.activity.startActivity(intent);
    }


    @JavascriptInterface
    public void registerMySportsMenuRoot(String jsonStr){
        try {

            if(isLog) System.out.println("registerCalories(jsonString = " + jsonStr + ")");

            JSONObject calorieData = new JSONObject(jsonStr);

            String type = calorieData.getString("DIARYTYPE");
            String feType = calorieData.getString("FETYPE");

            JSONArray list = calorieData.getJSONArray("menuIdx");

            for(int k=0; k<list.length(); k++){

                int index = list.getInt(k);

                DBManager manager = new DBManager(this.activity, null);

                ArrayList<DBDiaryRowObject> sports = manager.selectMySportsMenu(Integer.parseInt(type), index);

                manager.close();

                if(sports != null && sports.size() > 0){

                    for(int p = 0; p < sports.size(); p++){

                        DBDiaryRowObject obj = sports.get(p);
                        DailyWriteActivity.instance.addDailyFoodAndSport(obj);

                    }
                }
            }

            if (feType.equals("F")) {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_food), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this.activity, this.activity.getString(R.string.message_cal_added_ex), Toast.LENGTH_SHORT).show();
            }

            if(this.activity instanceof CalorieAddActivity){

                ((CalorieAddActivity)this.activity).finish();
            }

        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void closeActivity(){
        try{
            if(isLog) System.out.println("closeActivity()");
            if(this.activity != null){
                this.activity.finish();
            }
        }catch (Throwable t){
            LogUtil.e(t);
        }
    }

    //앱 시작 시간 반환.
    @JavascriptInterface
    public long getAppTime(){

        try{
            if(isLog) System.out.println("getAppTime()");

            return App.APP_START_MILLIS;

        }catch (Throwable t){

            LogUtil.e(t);
        }

        return 0;
    }

    //로그아웃.
    @JavascriptInterface
    public void setLogout(){

        try{
            if(isLog) System.out.println("setLogout()");
            App.setLogin(null); // 쿠키 삭제

            // 회원등급을 고객으로 변경
            App.setMemberGrade(0);

            App.setMemberSnsFlag(null);  // sns 회원여부 삭제

        }catch (Throwable t){

            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void forceLogout(){

        if (BuildConfig.LOGING) LogUtil.d(this.TAG, "forceLogout::START");

        setLogout();

        AppRestartActivity.doRestart(this.activity);

    }

    @JavascriptInterface
    public void logOutCheck(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

        builder.setMessage("여기서 로그인이 풀렸습니다.");

        builder.setPositiveButton(android.R.string.ok, null);

        builder.show();

    }

    @JavascriptInterface
    public String getAllCookieString(){
        if (BuildConfig.LOGING) LogUtil.d(this.TAG, "getAllCookieString::START");
        return App.getAllCookieString();
    }



    //이모티콘 저장
    @JavascriptInterface
    public void setCommunityEmoticon(int index, String emoticon){
        try{


            if(isLog) System.out.println("setCommunityEmoticon("+index+", " + emoticon+")");
            DBManager mDBManager = new DBManager(this.activity, null);
            mDBManager.insertCommunityEmoticon(index, emoticon);
            mDBManager.close();

        }catch (Throwable t){
            this.alertSdCard();
            LogUtil.e(t);
        }
    }

    //이모티콘 읽어오기
    @JavascriptInterface
    public String getCommunityEmoticon(int index){

        String url = "0";
        try{

            if(isLog) System.out.println("getCommunityEmoticon("+index+")");

            DBManager dbManager = new DBManager(this.activity, null);

            url = dbManager.selectCommunityEmoticon(index);

            dbManager.close();

        }catch (Throwable t){
            this.alertSdCard();
            LogUtil.e(t);
        }
        return url;
    }

    //메인과 로그인 페이지 호출
    @JavascriptInterface
    public void getAppGoMainAndLoginPage(String url){

        try{

            if(isLog) System.out.println("getAppGoMainAndLoginPage("+url+")");

            if(this.activity instanceof  MainActivity){

                MainActivity mainActivity = (MainActivity)this.activity;

                Message message = new Message();
                message.what = 51001;
                message.obj = url;
                mainActivity.mHandler.sendMessage(message);


            }else if(this.activity instanceof  SimpleWebViewActivity){

                SimpleWebViewActivity subActivity = (SimpleWebViewActivity)this.activity;

                Message message = new Message();
                message.what = 51001; //새창웹뷰와 호스트 액티비티 통신.
                message.obj = url;
                subActivity.mHandler.sendMessage(message);

            }

        }catch (Throwable t){

            LogUtil.e(t);
        }
    }

    @JavascriptInterface
    public void onClickKakaoLogin(String guid){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "onClickKakaoLogin::Call");
        Intent intent = new Intent(activity, KakaoLoginActivity.class);
        intent.putExtra(WEB_KAKAO_LOGIN_CODE, guid);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onClickKakaoLogout(){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "onClickKakaoLogout::Call");

    }

    //새창 웹뷰를 띄우거나, 새창 웹뷰 안에서는 해당 URL 로 이동한다.
    @JavascriptInterface
    public void startActivitySimpleWebView(String url){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "startActivitySimpleWebView::url = "+url);
        if(BuildConfig.LOGING) LogUtil.d(TAG, "startActivitySimpleWebView::activity = "+this.activity);

        if(this.activity instanceof MainActivity || this.activity instanceof MemberInfoActivity){

            if(BuildConfig.LOGING) LogUtil.d(TAG, "startActivitySimpleWebView::MainActivity일 경우");
            Intent intent = new Intent(this.activity, SimpleWebViewActivity.class);
            intent.putExtra("SIMPLE_WEB_VIEW_URL", url);
            this.activity.startActivity(intent);

        }else{

            if(BuildConfig.LOGING) LogUtil.d(TAG, "startActivitySimpleWebView::SimpleWebViewActivity 일 경우");

            Message message = new Message();
            message.what = WebViewBridge.MESSAGE_WHAT_WEBVIEW_MOVE_URL;
            message.obj = url;
            webViewHandler.sendMessage(message);
        }
    }

    /**
     * 쓰기 화면 실행을 위한 브릿지
     * @param json - Activity 로 전달되는 정보
     */
    @JavascriptInterface
    public void challengeWrite(String json){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "challengeWrite::jsonString = "+ json);

        if(this.activity == null){

            return ;

        }else{

            if(this.activity instanceof MainActivity){
                MainActivity activity = (MainActivity)this.activity;

                Message message = new Message();
                message.what = 22004;
                message.obj = json;
                activity.mHandler.sendMessage(message);

            }else if(this.activity instanceof SimpleWebViewActivity){

                SimpleWebViewActivity activity = (SimpleWebViewActivity)this.activity;

                Message message = new Message();
                message.what = 22004;
                message.obj = json;
                activity.mHandler.sendMessage(message);

            }
        }
    }

    /**
     * 알람 아이콘 활성화 여부와
     * 새로운 알림 여부를 결정
     * @param isShow 아이콘을 표시할지 여부
     * @param isNew 아이콘을 빨간색으로 표시할지 여부
     */
    @JavascriptInterface
    public void showIconAlarm(String isShow, String isNew){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "showIconAlarm::isShow = "+isShow+"//isNew = "+isNew);

        if(this.activity == null){

            return ;

        }else{

            if(this.activity instanceof MainActivity){

                MainActivity activity = (MainActivity)this.activity;

                Message message = new Message();
                if(!TextUtils.isEmpty(isShow)&&isShow.equalsIgnoreCase("Y")){

                    if(!TextUtils.isEmpty(isNew)&&isNew.equalsIgnoreCase("Y")){

                        message.what = 11102;

                    }else{

                        message.what = 11101;
                    }

                }else{

                    message.what = 11100;
                }
                activity.mHandler.sendMessage(message);

            }else if(this.activity instanceof SimpleWebViewActivity){

                SimpleWebViewActivity activity = (SimpleWebViewActivity)this.activity;

                Message message = new Message();
                if(!TextUtils.isEmpty(isShow)&&isShow.equalsIgnoreCase("Y")){

                    if(!TextUtils.isEmpty(isNew)&&isNew.equalsIgnoreCase("Y")){

                        message.what = 11102;

                    }else{

                        message.what = 11101;
                    }

                }else{

                    message.what = 11100;
                }
                activity.mHandler.sendMessage(message);

            }
        }
    }

    /**
     * 설정 아이콘 활성화 여부를 결정
     * @param isShow 아이콘을 표시할지 여부
     */
    @JavascriptInterface
    public void showIconSetting(String isShow){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "showIconSetting::isShow = "+isShow);

        if(this.activity == null){

            return ;

        }else{

            if(this.activity instanceof MainActivity){

                MainActivity activity = (MainActivity)this.activity;

                Message message = new Message();
                message.what = 11103;
                message.obj = isShow;
                activity.mHandler.sendMessage(message);

            }else if(this.activity instanceof SimpleWebViewActivity){

                SimpleWebViewActivity activity = (SimpleWebViewActivity)this.activity;

                Message message = new Message();
                message.what = 11103;
                message.obj = isShow;
                activity.mHandler.sendMessage(message);

            }
        }
    }

    /**
     * 설정화면으로 이동
     * @param mode 설정 모드
     */
    @JavascriptInterface
    public void moveSettingAlarm(String mode){

        if(BuildConfig.LOGING) LogUtil.d(TAG, "moveSettingAlarm::mode = "+mode);

        if(this.activity == null){

            return ;

        }else{

            if(this.activity instanceof MainActivity){

                MainActivity activity = (MainActivity)this.activity;

                Message message = new Message();
                message.what = 11104;
                message.obj = mode;
                activity.mHandler.sendMessage(message);

            }else if(this.activity instanceof SimpleWebViewActivity){

                SimpleWebViewActivity activity = (SimpleWebViewActivity)this.activity;

                Message message = new Message();
                message.what = 11104;
                message.obj = mode;
                activity.mHandler.sendMessage(message);

            }
        }
    }

}
