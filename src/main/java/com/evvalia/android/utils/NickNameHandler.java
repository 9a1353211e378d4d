package com.evvalia.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/**
 * 댓글 입력창의 닉네임 삽입을 제어한다. "@닉네임 " 을 커서 위치에 색을 입혀 넣고, 입력창 글이 바뀔 때마다
 * handler 에 등록 버튼 색 갱신(886531)을 요청한다.
 */
public class NickNameHandler implements TextWatcher {

    /** 등록 버튼 색 갱신 요청 메시지 **/
    public static final int MESSAGE_WHAT_CHANGE_REG_BUTTON = 886531;

    private final Context context;
    private final EditText editText;
    private Handler handler = null;

    public NickNameHandler(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 커서 위치(없으면 맨 뒤)에 "@nickName " 을 넣고 커서를 그 뒤로 옮긴다.
     */
    public void insert(int nickIdx, String nickName) {
        LogUtil.d("NickNameHandler::insert::nickIdx = " + nickIdx + ", nickName = " + nickName);
        Editable editable = editText.getEditableText();
        int start = editText.getSelectionStart();
        if (start < 0) start = editable.length();

        String nick = "@" + nickName;
        editable.insert(start, nick + " ");
        editable.setSpan(new ForegroundColorSpan(Color.parseColor("#bc507c")), start, start + nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(start + nick.length() + 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (handler != null) {
            handler.sendEmptyMessage(MESSAGE_WHAT_CHANGE_REG_BUTTON);
        }
    }
}
