/*
 * Declares the Retrofit endpoints the app calls, where each method maps to one server script and
 * returns a Call that does nothing until execute or enqueue runs it. A Call runs only once, so a
 * repeat needs clone. Paths have no leading slash and are resolved against the base URL of the
 * Retrofit instance that builds the implementation, sent exactly as written, mixed letter case
 * included. Call<Void> methods ignore the response body, while Call<String> methods need a
 * converter on that instance able to produce a String. The single @Url method takes a full URL per
 * call and returns the raw ResponseBody, which the caller must close and which, without
 * @Streaming, is read fully into memory.
 */
package com.evvalia.android.net;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {

    /**
     * A null menuId leaves menu_id out of the URL entirely instead of sending it empty.
     */
    @GET("V4/a/api/communitykakao.asp")
    Call<Void> netLogKakao(@Query("menu_id") String menuId);

    /**
     * Each map entry becomes one form field in the body; Retrofit rejects a null key or value with
     * IllegalArgumentException while building the request, so callers must fill every entry.
     */
    @FormUrlEncoded
    @POST("V4/a/api/member_reg_calorie.asp")
    Call<Void> netLogNetMemberRegCalorie(
            @FieldMap HashMap<String, String> map
    );

    /**
     * Takes no arguments, so every call sends the identical request.
     */
    @GET("V4/A/api/main/admob.asp")
    Call<String> requestAdYN();

    /**
     * userKey is sent under the field name Dt_NickIdx, the same name the other single-key calls
     * here use for it.
     */
    @FormUrlEncoded
    @POST("V4/A/api/diary/backup_data.asp")
    Call<String> requestBackupData(@Field("Dt_NickIdx") String userKey);

    /**
     * Both values go as form fields, and a null one is left out of the body rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("V4/A/api/diary/backup_data_del.asp")
    Call<String> requestBackupDataDelete(@Field("Dt_NickIdx") String userKey,
                                         @Field("Idx") String idx);

    @FormUrlEncoded
    @POST("V4/A/api/diary/backup_data_list.asp")
    Call<String> requestBackupDataList(@Field("Dt_NickIdx") String userKey);

    @GET("V4/a/api/banner_click_new.asp")
    Call<Void> requestBannerClickLog(@Query("banner_id") String bannerId);

    @GET("V4/a/api/app_banner_new.asp")
    Call<String> requestBannerList(@Query("market") String market);

    @FormUrlEncoded
    @POST("V4/a/api/board/bookmark_ins_all.asp")
    Call<String> requestBookmarkInsAll(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/api/board/challenge_epilogue.asp")
    Call<String> requestChallengeEpilogue(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/api/board/challenge_schedule.asp")
    Call<String> requestChallengeSchedule(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/api/board/challenge_schedule_init.asp")
    Call<String> requestChallengeScheduleReset(
            @FieldMap HashMap<String, String> map
    );

    @GET("V4/A/api/check_list.asp")
    Call<String> requestCheckList();

    @FormUrlEncoded
    @POST("V4/a/api/chulchk_log.asp")
    Call<Void> requestChulCheckLog(
            @FieldMap HashMap<String, String> map
    );

    @GET("V4/a/API/GROUP/group_bbs_contents_info.asp")
    Call<String> requestCommunityGroupInfo(@Query("idx") String idx);

    @GET("V4/a/api/board/new_user_conts_img20.asp")
    Call<String> requestCommunityInfo(@Query("idx") String idx);

    @FormUrlEncoded
    @POST("V4/a/api/diary/diary_calorie_delete.asp")
    Call<String> requestDeleteDiary(@FieldMap HashMap<String, String> map);

    @GET("V4/A/api/emoji_reply.asp")
    Call<String> requestEmojiReply();

    /**
     * Both values become query parameters, appended to the URL in the order they are declared.
     */
    @GET("V4/a/api/food_calorie.asp")
    Call<String> requestFoodCalorie(@Query("idx") String fcIdx,
                                    @Query("jp") String bookmark);

    @FormUrlEncoded
    @POST("V4/A/API/CALORIE/food_calorie_unit_list.asp")
    Call<String> requestFoodUnitList(@FieldMap HashMap<String, String> map);

    // 앱 정보 조회
    @GET("api/app_info.asp")
    Call<String> requestGetAppCommonInfo(@Query("app_ver_code") int btbstatus,
                                         @Query("pkgname") String pkgname,
                                         @Query("market") String market);

    /**
     * The FCM and app-info calls use paths without the V4 prefix, so their URLs sit directly under
     * the base URL.
     */
    @GET("fcm/fcm_connected.asp")
    Call<Void> requestGetFcmConnected(@Query("push_id") String sPush_id);

    @GET("fcm/fcm_receive.asp")
    Call<Void> requestGetFcmReceived(@Query("push_id") String sPush_id);

    @FormUrlEncoded
    @POST("V4/a/API/GROUP/group_info.asp")
    Call<String> requestGroupInfo(
            @FieldMap HashMap<String, String> map
    );

    /**
     * Same endpoint as requestGroupMemberVan, but with two fixed fields; memberCode travels under
     * the field name comment.
     */
    @FormUrlEncoded
    @POST("V4/a/API/GROUP/group_leader_member_deactive.asp")
    Call<String> requestGroupMemberDeactive(
            @Field("Dt_NickIdx") String userKey,
            @Field("comment") String memberCode
    );

    @FormUrlEncoded
    @POST("V4/a/API/GROUP/member_join.asp")
    Call<String> requestGroupMemberJoin(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/API/GROUP/group_member_push_setting.asp")
    Call<String> requestGroupMemberPushSetting(@FieldMap HashMap<String, String> map);

    /**
     * Posts an arbitrary field map to the endpoint requestGroupMemberDeactive uses, so here the
     * caller decides which fields the server receives.
     */
    @FormUrlEncoded
    @POST("V4/a/API/GROUP/group_leader_member_deactive.asp")
    Call<String> requestGroupMemberVan(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/API/GROUP/member_deactive.asp")
    Call<String> requestGroupOut(
            @FieldMap HashMap<String, String> map
    );

    @GET("V4/a/api/hometraining/hometraining_log.asp")
    Call<Void> requestHomeTrainingClickLog(@Query("ht_idx") String sId);

    /**
     * All three are Strings, so callers pass numbers already as text; for example, a page of "2"
     * is sent as page=2.
     */
    @GET("V4/a/api/hometraining/hometraining_new_list.asp")
    Call<String> requestHomeTrainingList(@Query("menu_idx") String pIdx,
                                         @Query("page") String page,
                                         @Query("SORTBY") String sortBy);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text can be passed as they are.
     */
    @GET("V4/a/api/hometraining/hometraining_new_search.asp")
    Call<String> requestHomeTrainingSearch(@Query("keyword") String keyword,
                                           @Query("page") String page);

    @FormUrlEncoded
    @POST("V4/a/api/member/newmember_edit.asp")
    Call<String> requestMemberEdit(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/api/member/newmember_grade_info.asp")
    Call<String> requestMemberGrade(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/api/member/newmember_user_img_del.asp")
    Call<String> requestMemberImgDelete(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("V4/a/api/member/newmember_info.asp")
    Call<String> requestMemberInfo(
            @FieldMap HashMap<String, String> map
    );

    /**
     * The reply body is discarded, so only the HTTP status and any failure reach the caller.
     */
    @FormUrlEncoded
    @POST("V4/A/API/member/member_localdb_downupdate.asp")
    Call<Void> requestMemberLocalDownupdate(@FieldMap HashMap<String, String> stringStringHashMap);

    @FormUrlEncoded
    @POST("V4/A/API/member/member_localdb_state.asp")
    Call<String> requestMemberLocalState(@FieldMap HashMap<String, String> map);

    @GET("V4/a/api/new_menu_id_list.asp")
    Call<String> requestMenuIdList();

    // 사용자 디바이스 정보 등록/수정
    @FormUrlEncoded
    @POST("fcm/fcm_auto.asp")
    Call<Void> requestPostFcmAutoRegister(@Field("reg_id") String sRead_id,
                                          @Field("device_id") String sPhone,
                                          @Field("market") String sMarket,
                                          @Field("mode") String sVersion,
                                          @Field("gubun") int sFcmKey);

    // 사용자 앱 실행 형태 및 디바이스 토큰 정보 저장
    @FormUrlEncoded
    @POST("fcm/fcm_auto.asp")
    Call<Void> requestPostFcmTokenRegistered(@Field("encphone") String encphone,
                                             @Field("reg_id") String sReg_id,
                                             @Field("device_id") String sDevice_id,
                                             @Field("market") String sMarket,
                                             @Field("app_path") String sApp_path);

    // 디바이스 토큰 삭제
    @FormUrlEncoded
    @POST("fcm/fcm_auto_unregister.asp")
    Call<Void> requestPostFcmTokenUnregistered(@Field("reg_id") String sRead_id,
                                               @Field("device_id") String sPhone,
                                               @Field("market") String sMarket,
                                               @Field("app_path") String sApp_path);

    @FormUrlEncoded
    @POST("V4/a/api/quick_menu_https.asp")
    Call<String> requestQuickMenuUrlRequest(@FieldMap HashMap<String, String> map);

    @GET("V4/a/api/shop_main_url.asp")
    Call<String> requestShopMain();

    @GET("V4/A/API/calorie/exercise_calorie_unit_list.asp")
    Call<String> requestSportsCalorieV3(@Query("EC_IDX") String ecIdx);

    @GET("V4/A/api/board/sub_menu_id_list.asp")
    Call<String> requestSubMenuIdList();

    /**
     * comment carries free text in the form body, and form encoding takes care of spaces and
     * non-ASCII characters.
     */
    @FormUrlEncoded
    @POST("V4/a/api/talkzone_reg.asp")
    Call<String> requestTalkzoneRegistered(@Field("Dt_NickIdx") String userKey,
                                           @Field("comment") String comment);

    // 동적 URL 파일 다운로드
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
