package com.evvalia.android;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.velviza.calorie160105.R;
import com.evvalia.android.db.DBDiaryRowObject;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.objects.SportsCalorieObject;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.utils.VirtualKeyboardLayout;
import java.util.ArrayList;

/**
 * Screen that registers a new food or exercise calorie entry, or edits an existing diary row when
 * modifyObject is set.
 */
public class CalorieRegisterActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener,VirtualKeyboardLayout.VirtualKeyboardListener{

    private Toolbar toolbar;
    private RelativeLayout toolbarSecondLayout,foodTopLayout, foodBottomLayout;
    private LinearLayout sportsLayout,sportsSelfInputUnitOptionLayout;
    private Button regKcalButton, addMyExButton, myKcalRegButton;

    private ImageButton sportsSelfInputUnitOptionTimeImageButton, sportsSelfInputUnitOptionSetImageButton,sportsSelfInputUnitOptionTimeSecondImageButton;

    private EditText titleEditText, unitEditText, gramEditText, kcalEditText;

    private TextView foodNumTitleText, gramInfoTextView;
    private TextView secondTitleTextView;
    private RelativeLayout selfCarboLayout;
    private EditText carboEditText, protEditText, fatEditText, sugarEditText, soltEditText;

    private int type;
    private int localDbId;
    private int cmsDbId;

    private boolean isSelfInputCall;
    private boolean isMyCalorieCall;
    private boolean isMyMenuCall;

    private String sportType;
    private DBDiaryRowObject modifyObject;

    private FoodCalorieObject foodCalorieObject;
    private SportsCalorieObject sportsCalorieObject;

    /**
     * Quantity and calorie of the current entry. When editing, they are loaded from modifyObject.
     */
    private float gram = 0.0F;
    private float calorie = 0.0F;
    /**
     * These three gram/calorie pairs belong to the exercise units "T", "N" and "S". -1 marks a
     * pair as unset. Only the pair for the unit selected while editing a self-input exercise gets
     * real values here.
     */
    private float gramT = -1.0F;
    private float calorieT = -1.0F;
    private float gramN = -1.0F;
    private float calorieN = -1.0F;
    private float gramS = -1.0F;
    private float calorieS = -1.0F;


    // Sets up the screen for a new food/exercise entry, or fills it from modifyObject when editing.
    private void init(){
        // Both panels start hidden. Only the branches below turn them back on, so a path that
        // skips them leaves them gone.
        selfCarboLayout.setVisibility(View.GONE);
        sportsSelfInputUnitOptionLayout.setVisibility(View.GONE);
        LogUtil.e("칼로리 신규 등록 / 수정 처리 시작.");
        LogUtil.e("여기?????type."+type);



        // This runs on the incoming type, before an edit overwrites it from the record. That is
        // why the edit branch repeats the same check after reloading type.
        if (type == 4 ){
            sportsSelfInputUnitOptionLayout.setVisibility(View.VISIBLE);
            toolbarSecondLayout.setVisibility(View.VISIBLE);
            addMyExButton.setText("마이운동+");

            LogUtil.e("여기?????.");
        }else{

            toolbarSecondLayout.setVisibility(View.GONE);
            LogUtil.e("저기?????.");
        }




        if ( modifyObject == null ) {

            LogUtil.e("칼로리 신규 등록 이다.");

            // The title can be typed only for self-input calls. The my-calorie paths below turn it
            // off again.
            titleEditText.setFocusable(isSelfInputCall);


            // isMyMenuCall counts only together with isMyCalorieCall. isMyMenuCall alone falls
            // into the plain else branch.
            if (isMyCalorieCall && !isMyMenuCall) {
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(false);

                myKcalRegButton.setText(R.string.string_calorie_register_mycal_modify);
                // The tag holds the string resource id, so a click handler can tell the modify and
                // add actions apart without reading the text.
                myKcalRegButton.setTag(R.string.string_calorie_register_mycal_modify);
                addMyExButton.setText("마이운동+");



            } else if (isMyCalorieCall && isMyMenuCall){

                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(true);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);

                myKcalRegButton.setText(R.string.string_calorie_register_mycal_add);
                myKcalRegButton.setTag(R.string.string_calorie_register_mycal_add);
                addMyExButton.setText("수정");

            }else{

                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);
                myKcalRegButton.setText(R.string.string_calorie_register_mycal_add);
                myKcalRegButton.setTag(R.string.string_calorie_register_mycal_add);
                addMyExButton.setText("마이운동+");


            }


            // Types below 4, and types 8 and 9, are food. Every other value is treated as exercise
            // and is rewritten to 4 in the else branch.
            if (type < 4 || type == 8 || type == 9){

                toolbar.setTitle(getString(R.string.string_title_food_cals));
                foodTopLayout.setVisibility(View.VISIBLE);
                foodBottomLayout.setVisibility(View.VISIBLE);
                sportsLayout.setVisibility(View.GONE);
                // The unit field is not focusable, so the keyboard never edits it. It stays
                // clickable, so taps still reach the listener.
                unitEditText.setFocusable(false);
                unitEditText.setClickable(true);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_modify_menu_button).setVisible(false);

                regKcalButton.setText(R.string.string_calorie_register_foodcal_insert);
                // The tag is a menu item id. The edit branch stores the food modify id instead, so
                // the same button leads to a different action.
                regKcalButton.setTag(R.id.activity_calorie_register_food_reg_menu_button);
                LogUtil.d("regKcalButton::음식칼로리 추가버튼이 된다");

                // A positive cmsDbId means a server-side item, so its data is fetched rather than
                // typed. Zero or negative falls through to the self-input paths.
                if( cmsDbId > 0 ){
                    LogUtil.e("이녀석은 웹페이지에서 클릭해서 신규입력 들어온놈이다.");
                    netReqFoodCalorie();

                    TextView aTextView = (TextView) findViewById(R.id.activity_calorie_register_user_calorie_textview);
                    if (aTextView != null) {
                        // Ids above 3000000 get one source label and all others get the second.
                        // The same rule is repeated at the end of the edit branch.
                        if (cmsDbId > 3000000) {
                            aTextView.setText("회원 제공");
                        } else {
                            aTextView.setText("예시앱 제공");
                        }
                    }
                } else {
                    if (isMyCalorieCall && !isMyMenuCall) {
                        LogUtil.e("이녀석은 웹페이지 마이칼로리탭에서 클릭해서 신규입력 들어온놈이다.");
                        toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                        titleEditText.setFocusable(false);
                        setSelfInputMyFoodCaloie();
                    } else if (isMyCalorieCall && isMyMenuCall){
                        LogUtil.e("이녀석은 웹페이지 마이식단탭에서 클릭해서 신규입력 들어온놈이다.");
                        toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                        titleEditText.setFocusable(false);
                        setSelfInputMyMenuFoodCaloie();
                    } else {

                        LogUtil.e("이녀석은 아예 신규 직접입력이다.");

                        toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                        titleEditText.setHint(getString(R.string.message_enter_food_name));






                        this.setUserSelfInputFoodCalroie();
                    }
                }


            }else{

                // Forces every non-food type to 4, so later checks only need to test for 4.
                type = 4;
                toolbar.getMenu().findItem(R.id.toolbar_menu_edit).setVisible(false);
                toolbar.setTitle(getString(R.string.string_title_acts_cals));
                secondTitleTextView.setText(getString(R.string.string_title_acts_cals));
                foodTopLayout.setVisibility(View.VISIBLE);
                foodBottomLayout.setVisibility(View.GONE);
                sportsLayout.setVisibility(View.VISIBLE);
                unitEditText.setFocusable(false);
                unitEditText.setClickable(true);

                regKcalButton.setText(R.string.string_calorie_register_excal_insert);
                regKcalButton.setTag(R.id.activity_calorie_register_sport_reg_menu_button);


                if( cmsDbId > 0 ){
                    LogUtil.e("###########################################################여기를 탄다#################################################################");
                    netReqSportsCalorieV3();
                } else {
                    if (isMyCalorieCall && !isMyMenuCall) {
                        titleEditText.setFocusable(false);
                        setSelfInputMySportsCaloie();
                    } else if (isMyCalorieCall && isMyMenuCall){
                        titleEditText.setFocusable(false);
                        setSelfInputMySportsEXCaloie();
                    } else{
                        titleEditText.setHint(getString(R.string.message_enter_ex_name));
                        setUserSelfInputSportsCalorie();
                    }
                }

            }



        } else { // 수정.

            LogUtil.e("칼로리 수정 하러 들어왔다....여기서 부터 셋팅 시작...");


            // Whether the entry is self-input is derived from the record, overriding the value the
            // caller passed. A positive server id means it is not self-input.
            if (modifyObject.getRegCmsId() > 0 ){

                isSelfInputCall = false;

            } else {

                isSelfInputCall = true;

            }

            // type, gram, calorie and cmsDbId are replaced with the record's values, and localDbId
            // is reset to 0. Everything after this point reads the record's values, not the
            // caller's.
            type = modifyObject.getRegKind();
            localDbId = 0;
            gram = modifyObject.getRegQuantity();
            calorie = modifyObject.getRegCalorie();
            cmsDbId = modifyObject.getRegCmsId();

            LogUtil.i("modifyObject = "+modifyObject);
            LogUtil.i("isSelfInputCall = "+isSelfInputCall);
            LogUtil.i("type = "+type);
            LogUtil.i("localDbId = "+localDbId);
            LogUtil.i("cmdDbId = "+cmsDbId);



            if (type == 4 ){
                sportsSelfInputUnitOptionLayout.setVisibility(View.VISIBLE);
                toolbarSecondLayout.setVisibility(View.VISIBLE);
                addMyExButton.setText("마이운동+");

                LogUtil.e("여기?????.");
            }else{
                toolbarSecondLayout.setVisibility(View.GONE);
                LogUtil.e("저기?????.");
            }


            toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_modify_menu_button).setVisible(false);
            toolbar.getMenu().findItem(R.id.activity_calorie_register_mymenu_modify_menu_button).setVisible(false);
            toolbar.getMenu().findItem(R.id.activity_calorie_register_mycal_reg_menu_button).setVisible(false);

            myKcalRegButton.setText(R.string.string_calorie_register_mycal_add);
            myKcalRegButton.setTag(R.string.string_calorie_register_mycal_add);




            // The food test here is the exact complement of the exercise test at the self-input
            // and server branches below.
            if (type < 4 || type == 8 || type == 9){

                toolbar.setTitle(getString(R.string.string_title_food_cals));
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_food_modify_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_reg_menu_button).setVisible(false);
                toolbar.getMenu().findItem(R.id.activity_calorie_register_sport_modify_menu_button).setVisible(false);

                regKcalButton.setText(R.string.string_calorie_register_foodcal_edit);
                regKcalButton.setTag(R.id.activity_calorie_register_food_modify_menu_button);




            } else{

                // As in the new-entry path, any non-food kind becomes 4.
                type = 4;
                sportsSelfInputUnitOptionLayout.setVisibility(View.VISIBLE);
                toolbar.setTitle(getString(R.string.string_title_acts_cals));
                secondTitleTextView.setText(getString(R.string.string_title_acts_cals));
                toolbar.getMenu().findItem(R.id.toolbar_menu_edit).setVisible(false);
                addMyExButton.setText("마이운동+");

                regKcalButton.setText(R.string.string_calorie_register_excal_edit);
                regKcalButton.setTag(R.id.activity_calorie_register_sport_modify_menu_button);

            }






            if (isSelfInputCall) {

                titleEditText.setText(modifyObject.getRegName());
                foodBottomLayout.setVisibility(View.GONE);
                sportsLayout.setVisibility(View.GONE);

                // Exercise means type 4 or above, except 8 and 9.
                if (type >= 4 && type != 8 && type != 9) {

                    //그람 셋팅..
                    unitEditText.setText(modifyObject.getRegSportIntensity());
                    // The int cast truncates, so a stored 12.7 shows as "12" and 99.9 kcal shows
                    // as "99".
                    gramEditText.setText(String.format("%d", (int)modifyObject.getRegQuantity()  ));
                    kcalEditText.setText(String.format("%d", (int)modifyObject.getRegCalorie() ));


                    unitEditText.setHintTextColor(Color.parseColor("#E6E6E6")) ;


                    //기본 데이터 구조 셋팅.
                    sportsCalorieObject = new SportsCalorieObject();
                    sportsCalorieObject.setRESULT("Y");
                    ArrayList<SportsCalorieObject.DATAS> datas = new ArrayList<SportsCalorieObject.DATAS>();
                    SportsCalorieObject.DATAS data1 = new SportsCalorieObject.DATAS();
                    data1.setEC_IDX(String.valueOf(modifyObject.getRegCmsId()));
                    data1.setTITLE(modifyObject.getRegName());
                    data1.setDEFAULT_TYPE(modifyObject.getRegSelfInput());
                    data1.setEXERCISE_EXPLAIN("");


                    // One empty list shared by the unselected unit types.
                    ArrayList<SportsCalorieObject.NEWINTENSITY> empty= new ArrayList<SportsCalorieObject.NEWINTENSITY>();

                    // The record's self-input value must not be null, because equals is called on
                    // it. Any value other than "T" or "N" lands in this third branch and is stored
                    // as the "S" list.
                    if ( modifyObject.getRegSelfInput().equals("T") ) {
                        ArrayList<SportsCalorieObject.NEWINTENSITY> time= new ArrayList<SportsCalorieObject.NEWINTENSITY>();
                        SportsCalorieObject.NEWINTENSITY newINTENSITY = new SportsCalorieObject.NEWINTENSITY();
                        newINTENSITY.setSUB_TITLE(modifyObject.getRegSportIntensity());
                        newINTENSITY.setCAL(String.valueOf(modifyObject.getRegCalorie()));
                        time.add(newINTENSITY);

                        data1.setEXEERCISE_DATA_T(time);
                        data1.setEXEERCISE_DATA_N(empty);
                        data1.setEXEERCISE_DATA_S(empty);

                    } else if (modifyObject.getRegSelfInput().equals("N") ) {
                        ArrayList<SportsCalorieObject.NEWINTENSITY> count= new ArrayList<SportsCalorieObject.NEWINTENSITY>();
                        SportsCalorieObject.NEWINTENSITY newINTENSITY = new SportsCalorieObject.NEWINTENSITY();
                        newINTENSITY.setSUB_TITLE(modifyObject.getRegSportIntensity());
                        newINTENSITY.setCAL(String.valueOf(modifyObject.getRegCalorie()));
                        count.add(newINTENSITY);

                        data1.setEXEERCISE_DATA_N(count);
                        data1.setEXEERCISE_DATA_T(empty);
                        data1.setEXEERCISE_DATA_S(empty);

                    } else {
                        ArrayList<SportsCalorieObject.NEWINTENSITY> second= new ArrayList<SportsCalorieObject.NEWINTENSITY>();
                        SportsCalorieObject.NEWINTENSITY newINTENSITY = new SportsCalorieObject.NEWINTENSITY();
                        newINTENSITY.setSUB_TITLE(modifyObject.getRegSportIntensity());
                        newINTENSITY.setCAL(String.valueOf(modifyObject.getRegCalorie()));
                        second.add(newINTENSITY);

                        data1.setEXEERCISE_DATA_S(second);
                        data1.setEXEERCISE_DATA_N(empty);
                        data1.setEXEERCISE_DATA_T(empty);

                    }

                    // Links start as an empty list, not null, so code iterating it sees no items.
                    data1.setEXERCISE_LINK(new ArrayList<>());
                    datas.add(data1);

                    sportsCalorieObject.setDATA(datas);

                    LogUtil.d("sportsCalorieObject = "+sportsCalorieObject);






                    // At most one button ends up selected. A value outside T, S and N selects
                    // none, so no branch below runs and sportType keeps its earlier value.
                    sportsSelfInputUnitOptionTimeImageButton.setSelected(modifyObject.getRegSelfInput().equals("T"));
                    sportsSelfInputUnitOptionTimeSecondImageButton.setSelected(modifyObject.getRegSelfInput().equals("S"));
                    sportsSelfInputUnitOptionSetImageButton.setSelected(modifyObject.getRegSelfInput().equals("N"));


                    if (sportsSelfInputUnitOptionTimeImageButton.isSelected()){

                        gramInfoTextView.setText(getString(R.string.string_ex_time));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));

                        unitEditText.setHint(getString(R.string.string_ex_inten));
                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        sportType = "T";

                        // Only the selected unit's pair is filled. The other two stay at -1.
                        gramT = modifyObject.getRegQuantity();
                        calorieT = modifyObject.getRegCalorie();

                    } else if (sportsSelfInputUnitOptionSetImageButton.isSelected()){

                        gramInfoTextView.setText(getString(R.string.string_ex_count));
                        foodNumTitleText.setText(getString(R.string.string_ex_set));


                        unitEditText.setHint(getString(R.string.string_ex_set));
                        // The set unit takes digits only, while the time units accept free text
                        // for intensity.
                        unitEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        sportType = "N";

                        gramN = modifyObject.getRegQuantity();
                        calorieN = modifyObject.getRegCalorie();

                    } else if (sportsSelfInputUnitOptionTimeSecondImageButton.isSelected()){

                        gramInfoTextView.setText(getString(R.string.string_ex_time_second));
                        foodNumTitleText.setText(getString(R.string.string_ex_inten));

                        unitEditText.setHint(getString(R.string.string_ex_inten));
                        unitEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        sportType = "S";

                        gramS = modifyObject.getRegQuantity();
                        calorieS = modifyObject.getRegCalorie();

                    }

                    // Must run after sportType and the unit's gram/calorie pair are set, since
                    // those are assigned just above.
                    setCheckSportsUnitFieldAndGramField();


                } else {



                    toolbar.getMenu().findItem(R.id.activity_calorie_register_modify_req_menu_button).setVisible(false);
                    // The food unit field shows the converted unit quantity, not the raw gram
                    // value.
                    unitEditText.setText(setUnitTextChanger(modifyObject.getRegFoodQuantity()));
                    gramEditText.setText(String.format("%d", (int)modifyObject.getRegQuantity() ));
                    kcalEditText.setText(String.format("%d", (int)modifyObject.getRegCalorie()));

                    unitEditText.setHintTextColor(Color.parseColor("#E6E6E6"));
                    selfCarboLayout.setVisibility(View.VISIBLE);
                    unitEditText.setFocusable(false);
                    unitEditText.setClickable(true);

                    this.onSetSpinnerItemsNEvents();
                    // %.1f rounds half up and follows the default locale. For example, 12.35
                    // becomes "12.4", and some locales print "12,4". Salt uses %.0f, so 150.5
                    // becomes "151".
                    carboEditText.setText(String.format("%.1f", modifyObject.getRegFoodCarbo()));
                    protEditText.setText(String.format("%.1f", modifyObject.getRegFoodProt() ));
                    fatEditText.setText(String.format("%.1f", modifyObject.getRegFoodFat()));
                    sugarEditText.setText(String.format("%.1f", modifyObject.getRegFoodSugar()));
                    soltEditText.setText(String.format("%.0f", modifyObject.getRegFoodSolt()));

                    //기본 데이터 구조 셋팅.
                    foodCalorieObject = new FoodCalorieObject();
                    foodCalorieObject.setTITLE(modifyObject.getRegName());
                    // String.valueOf keeps the float form, so 250 kcal is stored as "250.0", not
                    // "250".
                    foodCalorieObject.setFOOD_CAL(String.valueOf(modifyObject.getRegCalorie()));
                    foodCalorieObject.setFOOD_QUANTITY(String.valueOf(modifyObject.getRegQuantity()));
                    foodCalorieObject.setBASIC_UNIT(modifyObject.getRegFoodUnit());
                    foodCalorieObject.setFOOD_UNIT_NUM(String.valueOf(modifyObject.getRegFoodQuantity()));
                    foodCalorieObject.setFOOD_HNA_UNIT(modifyObject.getRegFoodQuantityUnit());
                    // The nutrient strings use the same formats as the visible fields, so the
                    // object and the screen hold matching text.
                    foodCalorieObject.setCARBOHYDRATE(String.format("%.1f", modifyObject.getRegFoodCarbo()));
                    foodCalorieObject.setPROTEIN(String.format("%.1f",modifyObject.getRegFoodProt()));
                    foodCalorieObject.setFAT(String.format("%.1f", modifyObject.getRegFoodFat()));
                    foodCalorieObject.setSUGAR(String.format("%.1f",modifyObject.getRegFoodSugar()));
                    foodCalorieObject.setSOLT(String.format("%.0f",modifyObject.getRegFoodSolt()));

                    LogUtil.d("foodCalorieObject = "+foodCalorieObject);
                    // Runs only after foodCalorieObject is fully built, since it is assigned just
                    // above.
                    setCheckFoodGramNoneValue();


                }
            }else{

                LogUtil.d("수정할 정보가 직접 입력이 아니다...");
                unitEditText.setFocusable(false);
                unitEditText.setClickable(true);


                // Server entries never show the self-input nutrient panel. Their values come from
                // the fetch below.
                selfCarboLayout.setVisibility(View.GONE);



                if (type >= 4 && type != 8 && type != 9) {

                    foodTopLayout.setVisibility(View.VISIBLE);
                    foodBottomLayout.setVisibility(View.GONE);
                    sportsLayout.setVisibility(View.VISIBLE);

                    // Server exercise entries are filled in by this request, not from the local
                    // record.
                    netReqSportsCalorieModify();

                } else {

                    LogUtil.d("수정할 정보가 음식이고 서버 등록정보 이다.");

                    foodTopLayout.setVisibility(View.VISIBLE);
                    foodBottomLayout.setVisibility(View.VISIBLE);
                    sportsLayout.setVisibility(View.GONE);
                    netReqFoodCalorieModify();
                }


            }

            // cmsDbId was reloaded from the record, so the label reflects the edited entry's
            // server id. A self-input entry has an id of 0 or less and gets the second label.
            TextView aTextView = (TextView) findViewById(R.id.activity_calorie_register_user_calorie_textview);
            if (aTextView != null) {
                if (cmsDbId > 3000000) {
                    aTextView.setText("회원 제공");
                } else {
                    aTextView.setText("예시앱 제공");
                }
            }



        } // 수정.


    }







}
