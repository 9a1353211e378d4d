/*
 * An activity that acts as its own click, touch, scroll, drag and drop listener, and keeps a
 * grade, selected media-store images, a list of TRData items and a picture response handler
 * created with this activity.
 */
package com.evvalia.android;
import android.view.View;
import android.widget.AbsListView;
import androidx.appcompat.app.AppCompatActivity;
import com.evvalia.android.objects.ImageInMediaStoreData;
import com.evvalia.android.objects.TRData;
import com.evvalia.android.view.EditDragDropListView;
import java.util.ArrayList;

public class CommunityWriteActivity extends AppCompatActivity implements View.OnClickListener, EditDragDropListView.DragListener, EditDragDropListView.DropListener, View.OnTouchListener, AbsListView.OnScrollListener {
	/**
	 * getClass() gives the runtime class, so a subclass would log under its own simple name.
	 */
	private final String TAG=this.getClass().getSimpleName();
	
	private int trainingGrade=-1;
	
	//Picture Related
	private ArrayList<ImageInMediaStoreData> selectedItems=null;

	/**
	 * Both lists start as null rather than empty.
	 */
	private ArrayList<TRData> trList=null;

    /**
	 * response image view handler
	 */
	private final ResponsePictureImageHandler responsePictureImageHandler = new ResponsePictureImageHandler(this);
}
