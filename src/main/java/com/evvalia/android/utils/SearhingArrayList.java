package com.evvalia.android.utils;

import java.util.ArrayList;

/**
 * 음식 단위 이름 목록. indexOf 는 앞뒤 공백과 대소문자를 무시하고 찾으며, 없으면 스피너가 첫 항목을
 * 고르도록 0 을 준다.
 */
public class SearhingArrayList extends ArrayList<String> {

    @Override
    public int indexOf(Object o) {
        if (o != null) {
            String target = o.toString().trim();
            for (int i = 0; i < size(); i++) {
                String item = get(i);
                if (item != null && item.trim().equalsIgnoreCase(target)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean contains(Object o) {
        if (o != null) {
            String target = o.toString().trim();
            for (String item : this) {
                if (item != null && item.trim().equalsIgnoreCase(target)) {
                    return true;
                }
            }
        }
        return false;
    }
}
