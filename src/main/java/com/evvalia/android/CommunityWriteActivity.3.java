package com.evvalia.android;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.adapter.CommunityWriteAdapter;
import com.evvalia.android.objects.CommunityWriteObject;
import com.evvalia.android.utils.AndroidUtil;
import com.evvalia.android.utils.DateUtil;
import com.evvalia.android.utils.DialogUtils;
import com.evvalia.android.utils.ImageUtils;
import com.evvalia.android.utils.LogUtil;
import com.evvalia.android.view.EditDragDropListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.annotation.Nullable;

/**
 * Editor screen whose list holds text blocks and image blocks in order. It also listens for drag,
 * drop, touch and scroll events on the list.
 */
public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener,
                                                                         EditDragDropListView.DragListener,
                                                                         EditDragDropListView.DropListener,
                                                                         View.OnTouchListener, AbsListView.OnScrollListener{

    private EditDragDropListView listView;
    private ArrayList<CommunityWriteObject> arrayList;
    private CommunityWriteAdapter adapter;
    private int apiTOE;
    private int intentCmsDbIndex;
    private boolean isVodModifyDel;
    private boolean isRepresentChanged;

    /**
     * Decodes an attached photo, scales it to at most 960 px wide and rotates it by its EXIF
     * orientation. It then saves it as a JPEG in the temp directory and appends an image block
     * plus a trailing empty text block. Any failure is logged and the list stays as it was.
     */
    public void responsePictureImageView(File file, @Nullable Uri contentUri) {
        try {
            if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::file = " + file);
            if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::contentUri0 = " + contentUri);
            if(contentUri == null) {
                // With no Uri given, one is looked up from the file path, so the content-resolver
                // branch below can be used where available.
                contentUri = AndroidUtil.getImageContentUri(this, file.getAbsolutePath());
            }
            if(BuildConfig.LOGING) LogUtil.d("responsePictureImageView::contentUri1 = " + contentUri);
            if ((file == null || !file.exists()) && contentUri == null) {
                DialogUtils.simpleDialog(this, getString(R.string.message_fail_attach));
                return;
            }
            DateUtil.getDateTimeMills();
            if(BuildConfig.LOGING) LogUtil.i("file.getAbsolutePath() = " + file.getAbsolutePath());
            if(BuildConfig.LOGING) LogUtil.i("file.length() = " + file.length());
            //사진 파일의 EXIF 정보 가져옴.
            ExifInterface exif = null;
            try {
                // Below API 29, or with no Uri, EXIF is read from the path. Otherwise it is read
                // from a content-resolver stream. On failure exif stays null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || contentUri == null) {//29미만
                    if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29미만:예전대로 File사용");
                    exif = new ExifInterface(file.getAbsolutePath());
                }else {//29이상:Uri로 만든 InputStream를 사용
                    if(BuildConfig.LOGING) LogUtil.d("ExifInterface::29이상:Uri로 만든 InputStream를 사용");
                    InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(contentUri);
                    if (inputStream != null) {
                        exif = new ExifInterface(inputStream);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stays 0 if EXIF could not be read. 0 matches none of the rotation cases below, so
            // the image is left unrotated.
            int orientation = 0;
            try {
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_90 = " + ExifInterface.ORIENTATION_ROTATE_90);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_180 = " + ExifInterface.ORIENTATION_ROTATE_180);
                LogUtil.i("ExifInterface.ORIENTATION_ROTATE_270 = " + ExifInterface.ORIENTATION_ROTATE_270);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                LogUtil.i("orientation = " + orientation);
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                LogUtil.i("exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) = " + exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            } catch (Throwable e) {
                LogUtil.e(e);
            }
            //사진을 적당한 크기로 줄인다.
            BitmapFactory.Options op = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of 4, halving decoded memory at the cost of
            // alpha.
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            // The full resolution is decoded here; the size reduction comes later from
            // createScaledBitmap.
            op.inSampleSize = 1; // 사진축소 비율,반드시 2승수 필요
            op.inPurgeable = true;
            Bitmap bitmap = null;
            try {
                if (contentUri == null) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), op); // 비율에 따른 이미지 생성
                } else {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(contentUri), null, op);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                DialogUtils.simpleDialog(this, getString(R.string.message_fail_attach));
                return;
            }
            LogUtil.e("src.width = " + bitmap.getWidth() + ", h = " + bitmap.getHeight());
            // Width is capped at 960 and never enlarged. For example, 4032x3024 becomes 960x720
            // (960 * 3024 / 4032 = 720), and a 800-wide image stays 800.
            int targetWidth = 960;
            if (bitmap.getWidth() < targetWidth) {
                targetWidth = bitmap.getWidth();
            }
            // Height keeps the aspect ratio. It multiplies before dividing so integer division
            // truncates only once.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, targetWidth, targetWidth * bitmap.getHeight() / bitmap.getWidth(), true);
            LogUtil.e("bitmap.width = " + bitmap2.getWidth() + ", h = " + bitmap2.getHeight());
            // scaled bitmap(bitmap2)을 orientation에 따라 회전처리한다.
            switch (orientation) {
                // Rotation is applied after scaling, so it works on the smaller bitmap.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap2 = ImageUtils.getRotatedBitmap(bitmap2, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap2 = ImageUtils.getRotatedBitmap(bitmap2, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap2 = ImageUtils.getRotatedBitmap(bitmap2, 270);
                    break;
            }


            // Each attachment gets its own file, named from the current millis with a leading dot.
            File saveFile = new File(App.getDirTempPath() + File.separator + ".write_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(saveFile);
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Throwable e) {
                LogUtil.e(e);
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }

            // ListAdapter 리스트에 추가할 data
            if (arrayList.size() > 0) {
                // A trailing whitespace-only text block, such as the empty block added after the
                // previous photo, is dropped so the new photo takes its place.
                int index = arrayList.size() - 1;
                CommunityWriteObject obj = arrayList.get(index);
                if (obj.getText() != null && obj.getText().toString().trim().length() == 0) {
                    arrayList.remove(index);
                }
            }
            // Image blocks have null text and a non-null file. Deleting uses the file to tell
            // image blocks from text blocks.
            CommunityWriteObject object = new CommunityWriteObject();
            object.setText(null);
            object.setFile(saveFile);
            object.setBitmap(bitmap2);
            if (apiTOE == 1 && !isRepresentChanged) {
                //TOE인경우 imageList를 받아서 가장 위로 수정용 사진이 들어가는데,
                //대표사진 들어나야 하는 경우임(더이상 대표사진 설정클릭 안예)
                //그 경우를 위해서 새로 추가하는 사진을 대표사진으로 처리함. 두번은 그러지 않음.
                isRepresentChanged = true;
                // Only the first representative flag is cleared, so this relies on at most one
                // block being representative at a time.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).isRepresent()) {
                        arrayList.get(i).setRepresent(false);
                        break;
                    }
                }
                object.setRepresent(true);
            } else {
                // 뷰에서 (텍스트 + 사진) 블럭삭제할 경우, 대표사진 설정되어 있지 않는 문제 차단
                boolean isRepresent = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).isRepresent()) {
                        isRepresent = true;
                        break;
                    }
                }
                if (!isRepresent) {
                    object.setRepresent(true);
                }
            }
            arrayList.add(object);

            // An empty text block always follows a new image so typing can continue below it. The
            // next attachment removes it again if still blank.
            CommunityWriteObject object2 = new CommunityWriteObject();
            object2.setText("");
            arrayList.add(object2);
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }

    /**
     * Clears the drag highlight and edit mode, then moves the block. The item is removed before it
     * is inserted, so `to` indexes the shortened list; with 5 blocks, from 1 to 3 leaves the item
     * at index 3. A `to` at or past the size leaves the order unchanged.
     */
    @Override
    public void drop(int from, int to) {
        LogUtil.d("from = " + from + ", to = " + to);
        adapter.setmDragPos(-1);
        listView.setEditMode(false);
        if (to < arrayList.size()) {
            CommunityWriteObject obj = arrayList.remove(from);
            arrayList.add(to, obj);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void drag(int from, int to) {
        LogUtil.d("from = " + from + ", to = " + to);
        adapter.setmDragPos(listView.getmDragPos());
    }

    public EditDragDropListView getEditDragDropListView() {
        return listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(listView)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    LogUtil.i(event.toString());
                    LogUtil.i("listView.isEditMode() = " + listView.isEditMode());
                    if (listView.isEditMode()) {
                        listView.onInterceptTouchEvent(event);
                    }else {
                        // Child indexes are relative to the first visible row, so the loop covers
                        // only the rows on screen.
                        for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                            View view = listView.getChildAt(i);
                            LogUtil.i("view = " + view.toString());
                            if (view != null) {
                                EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
                                if (editText != null) {
                                    editText.clearFocus();
                                }
                            }
                        }
                    }

                    break;
                }
                default: {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Mode 0 deletes the block, 1 inserts an empty text block above, 2 inserts one below, and 3
     * makes the block the representative photo. It runs 300 ms later on the list, with `index`
     * taken as the position at selection time.
     */
    public void responseSelectedPopupMenu(int index, int mode) {
        LogUtil.d("index = " + index + ", mode = " + mode);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (mode) {
                        case 0:
                            // Deleting a VOD block is remembered only when intentCmsDbIndex is not
                            // -1.
                            if (arrayList.get(index).isVod() && intentCmsDbIndex != -1) {
                                //경과기록과 수정시 VOD구분.
                                isVodModifyDel = true;
                            }
                            arrayList.remove(index);
                            boolean isRepresent = false;
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).isRepresent()) {
                                    //대표사진이 남아 있으면 그대로 둔다.
                                    isRepresent = true;
                                    break;
                                }
                            }
                            // 전체 이미지중에 대표이미지가 없을 경우 첫번째 이미지 를 대표사진으로 지정한다.
                            if (!isRepresent) {
                                // If the removed block was representative, the first block with a
                                // file takes over. With no image blocks left, none is
                                // representative.
                                for(int i = 0; i < arrayList.size(); i++) {
                                    if(arrayList.get(i).getFile() != null) {// 텍스트 블럭/이미지 블럭 구별함.
                                        arrayList.get(i).setRepresent(true);
                                        break;//처음것만 적용시킴
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case 1: {
                            //위에 추가
                            CommunityWriteObject object = new CommunityWriteObject();
                            object.setText("");
                            arrayList.add(index, object);
                            setEditRequestFocus(index, object);
                            break;
                        }case 2:{
                            //아래로 추가
                            int focusIndex = index + 1;
                            CommunityWriteObject object = new CommunityWriteObject();
                            object.setText("");
                            arrayList.add(focusIndex, object);
                            setEditRequestFocus(focusIndex, object);
                            break;
                        }
                        case 3:
                            // Every flag is cleared before the chosen block is set, so exactly one
                            // block ends up representative.
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).isRepresent()) {
                                    arrayList.get(i).setRepresent(false);
                                }
                            }
                            arrayList.get(index).setRepresent(true);
                            LogUtil.i("리스트 갱신 요청.");
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        }, 300);

    }

    /**
     * '하단 추가/위에 추가'후 강제로 포커스 요청
     */
    private void setEditRequestFocus(int index, CommunityWriteObject object) {
        //index 위치를 제외한 빈 텍스트블럭 삭제.
        LogUtil.e("arrayList = " + arrayList.size());
        LogUtil.e("index = " + index);
        // Walks backwards so a removal does not shift the indexes still to be visited. The block
        // at `index` is kept even when blank.
        int size = arrayList.size() - 1;
        for(int i = size; i > -1; i--) {
            if(i!= index) {
                if (arrayList.get(i).getText() != null && arrayList.get(i).getText().trim().equals("")) {
                    LogUtil.i("빈 줄 삭제.");
                    arrayList.remove(i);
                }
            }
        }
        LogUtil.i("리스트 갱신 요청.");
        adapter.notifyDataSetChanged();
        //index다시 잡기.
        for (int i = 0; i < arrayList.size(); i++) {
            // Blank blocks before the new one may have been removed, so its position is looked up
            // again with equals.
            if (object.equals((CommunityWriteObject) arrayList.get(i))) {
                index = i;
                LogUtil.d("포커스 받을 인덱스 = " + index);
                setEditRequestFocus(index);
                break;
            }
        }
    }

    /**
     * '하단 추가/위에 추가'후 강제로 포커스 요청
     */
    private void setEditRequestFocus(int focusIndex) {
        LogUtil.d("포커스 받을 인덱스 = " + focusIndex);
        // The 300 ms delay gives the list time to lay out rows after notifyDataSetChanged. If the
        // target row is off screen, getChildAt returns null and the resulting exception is only
        // logged.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("키보드 화면에 보이게 처리...");
                    LogUtil.i("focusIndex = " + focusIndex);
                    LogUtil.i("listView.getFirstVisiblePosition() = " + listView.getFirstVisiblePosition());
                    View view = listView.getChildAt(focusIndex - listView.getFirstVisiblePosition());
                    EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
                    LogUtil.d("view = " + view);
                    LogUtil.d("editText  =  " + editText);
                    editText.setText("");
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 1);
                    imm.showSoftInputFromInputMethod(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED);
                }catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        }, 300);

    }

    /**
     * Clears focus from the text fields of the visible rows only, as the non-edit branch of
     * onTouch does.
     */
    private void setListViewClearFocus() {
        try {
            LogUtil.d("arrayList.size() = " + arrayList.size());
            LogUtil.d("listView.getFirstVisiblePosition() = " + listView.getFirstVisiblePosition());
            LogUtil.d("listView.getLastVisiblePosition() = " + listView.getLastVisiblePosition());
            for (int i = 0; i <= listView.getLastVisiblePosition() - listView.getFirstVisiblePosition(); i++) {
                View view = listView.getChildAt(i);
                if (view != null) {
                    EditText editText = (EditText) view.findViewById(R.id.row_commu_write_edittext);
                    if (editText != null) {
                        editText.clearFocus();
                    }
                }
            }
        }catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
