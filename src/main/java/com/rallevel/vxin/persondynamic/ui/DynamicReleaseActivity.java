/*
 * Composes a post or a comment from typed text plus up to nine attachments: pictures, files and
 * voice recordings. The attachments are held in three lists, one per category. currentType says
 * which category the attachment panel shows (0 none, 1 pictures, 2 files, 3 voice), and
 * refreshAttachmentView redraws the icons, buttons and grid from those lists whenever they change.
 * Picker results arrive in onActivityResult, and recordings arrive through sendVoiceMessage. On
 * sending, the text and the three lists joined together are handed to DynamicPublisher, on the
 * path chosen by releaseType, and the screen then finishes.
 */
package com.rallevel.vxin.persondynamic.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.message.ui.FileDirSelectorActivity;
import com.rallevel.vxin.model.MediaItem;
import com.rallevel.vxin.persondynamic.adapter.AttachmentAdapter;
import com.rallevel.vxin.persondynamic.posting.DynamicPublisher;
import com.rallevel.vxin.persondynamic.view.MyGridView;
import com.rallevel.vxin.pic.DensityUtil;
import com.rallevel.vxin.pic.ShowImageActivity;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.callarix.im.sdk.http.bean.MediaUpDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the voice-recording base class's hooks (createContentView, onClickEvent, sendVoiceMessage,
 * playVoice and others) with the attachment and publishing logic of this screen.
 */
public class DynamicReleaseActivity extends VoiceRecordActivity
{
  private EditText contentEdit;
  private RadioGroup actionTypeGroup;
  private RadioButton picTypeRadio;
  private RadioButton fileTypeRadio;
  private RadioButton voiceTypeRadio;
  private RadioButton noneTypeRadio;
  private TextView attachCountText;
  private View voiceLayout;
  private ImageView voiceItemImage;
  private ImageView voiceItemDelete;
  private TextView voiceItemName;
  private LinearLayout attachmentLayout;
  private Button addAttachmentButton;
  private Button addVoiceButton;
  private ImageView noAttachmentImage;
  private HorizontalScrollView attachmentScroll;
  private MyGridView attachmentGrid;
  /**
   * Set to this at the very start of onCreate, and used as the Context for toasts, dialogs and
   * intents.
   */
  DynamicReleaseActivity activity;
  private AttachmentAdapter attachmentAdapter;
  final private int picType = 1;
  final private int fileType = 2;
  
  /**
   * Category shown in the panel: 1 pictures, 2 files, 3 voice, 0 none. This is the numbering every
   * switch in this class uses.
   */
  int currentType = 0;
  /**
   * The three lists hold MediaItem objects, and their combined size is kept at or below 9 by
   * isAttachmentFull before each picker opens.
   */
  private List picList=new ArrayList();
  private List fileList=new ArrayList();
  private List voiceList=new ArrayList();
  Map extras = new HashMap();
  Map thumbnailCache = new HashMap();

  private final int maxAttachments = 9;
  /**
   * Comes from the RELEASE_TYPE_Extra intent extra: 0 publishes a post, 1 publishes a comment, -1
   * goes through initStoragePath. Any other value makes the send actions do nothing.
   */
  private int releaseType = 0;   
  private String sendTitle = "";
  private String sendUrl = "";
  private String noneLabel = "无";

  /**
   * Collects the upload details reported by onAttachmentUploaded.
   */
  private ArrayList uploadDetails = new ArrayList();
  private int parentId = -1;
  /**
   * Passed to the publisher only by sendComment.
   */
  private String dynamicId="";
  /**
   * File media kinds: document 100, sheet 101. Kind 102 is written as a literal in
   * onActivityResult.
   */
  private final int docType=100;
  private final int sheetType=101;
  private final int slideType=103;
  /**
   * Shared with the grid adapter and with each DynamicPublisher.
   */
  private Handler uiHandler = new ReleaseMessageHandler(this);

  // Called once an attachment has finished uploading.
  void onAttachmentUploaded(MediaUpDetail detail, MediaItem item)
  {
    // Sorts the uploaded item into a list by its media type: 1 picture, 3 voice, 100 to 102 file.
    // Items of any other type join no list, but their detail is still recorded below.
    switch (item.getType()) {
    case 1:
      this.picList.add(item);
      break;
    case 3:
      this.voiceList.add(item);
      break;
    case 100:
    case 101:
    case 102:
      this.fileList.add(item);
      break;
    default:
      break;
    }
    this.uploadDetails.add(detail);
    ToastUtils.showToast(this.activity, "上传附件成功");
    // Redraws the category currently shown, so a new item appears if it belongs there.
    refreshAttachmentView(this.currentType);
  }

  private void initReleaseViews()
  {
    this.contentEdit = ((EditText)findViewById(R.id.et_content));
    this.actionTypeGroup = ((RadioGroup)findViewById(R.id.action_type_group));
    this.picTypeRadio = ((RadioButton)findViewById(R.id.btn_task_pic));
    this.fileTypeRadio = ((RadioButton)findViewById(R.id.btn_task_file));
    this.voiceTypeRadio = ((RadioButton)findViewById(R.id.btn_task_voice));
    this.noneTypeRadio = ((RadioButton)findViewById(R.id.btn_task_null));
    this.attachCountText = ((TextView)findViewById(R.id.tv_attachcount));
    this.attachmentLayout = ((LinearLayout)findViewById(R.id.attachment_layout));
    this.addAttachmentButton = ((Button)findViewById(R.id.btn_addachment));
    this.addVoiceButton = ((Button)findViewById(R.id.btn_addVoice)); 
    this.noAttachmentImage = ((ImageView)findViewById(R.id.iv_no_addachment));
    this.attachmentScroll = ((HorizontalScrollView)findViewById(R.id.mhscrollview));
    this.attachmentGrid = ((MyGridView)findViewById(R.id.gv_attchment));
    
    // Must run after attachmentGrid is looked up, because bindViews sets that grid's adapter.
    bindViews();
		this.actionTypeGroup.setOnCheckedChangeListener(new ReleaseTypeListener(this));
		contentEdit.setOnClickListener(this);
		addAttachmentButton.setOnClickListener(this);
		// Starts with the "none" choice checked, so no attachment category is shown at first.
		noneTypeRadio.setChecked(true);

		addVoiceButton.setOnTouchListener(new VoiceTouchListener(this));

		
		voiceLayout = findViewById(R.id.voice_layout);
		voiceItemImage = ((ImageView) findViewById(R.id.record_ItemImage));
		voiceItemDelete = ((ImageView) findViewById(R.id.record_ItemDel));
		voiceItemName = ((TextView) findViewById(R.id.record_ItemName));
		voiceLayout.setOnClickListener(this);
		
    // Makes the recording thumbnail square at a third of the screen width, for example 360 by 360
    // on a screen 1080 wide.
    ViewGroup.LayoutParams layoutParams = voiceItemImage.getLayoutParams();
    layoutParams.width = (DensityUtil.getwidth(this) / 3);
    layoutParams.height=layoutParams.width ;
    voiceItemImage.setLayoutParams(layoutParams);
    
		voiceItemDelete.setOnClickListener(this);
  }


  /**
   * Total over all three categories. This is the count the nine-slot limit is checked against.
   */
  private int getAttachmentCount()
  {
    return this.fileList.size() + this.picList.size()+voiceList.size();
  }

  private void updateAttachmentCountText()
  {
    // Shows used slots over the limit, for example "4/9".
    this.attachCountText.setText(this.getAttachmentCount() + "/" + 9);
  }

  /**
   * Returns true, and tells the user the maximum, once nine or more attachments are held. It
   * guards the pickers and also answers isUploading.
   */
  private boolean isAttachmentFull()
  {
    if (getAttachmentCount() >= 9) {
      ToastUtils.showToast(this.activity,  
        getString(R.string.string_attch_ismax)+9);
      return true;
    }
    return false;
  }

  /**
   * Paths of the held pictures in list order. The picture picker uses them as its preselection.
   */
  private List<String> collectPicPaths()
  {
    List pathList = new ArrayList();
    for (int f = 0; f < picList.size(); f++) {
      pathList.add(((MediaItem)picList.get(f)).getPath());
      }
    return pathList;
  }

  /**
   * Gives each category radio its "has" icon when that list is non-empty, and puts the arrow under
   * the radio that matches currentType. setCompoundDrawables draws only within bounds already set,
   * hence each setBounds call.
   */
  private void updateTypeDrawables()
  {
    Drawable picDrawable = getResources().getDrawable(R.drawable.task_pic);
    picDrawable.setBounds(0, 0, picDrawable.getMinimumWidth(), picDrawable.getMinimumHeight()); 
    Drawable picHasDrawable = getResources().getDrawable(R.drawable.task_pic_has);
    picHasDrawable.setBounds(0, 0, picHasDrawable.getMinimumWidth(), picHasDrawable.getMinimumHeight());
    Drawable fileDrawable = getResources().getDrawable(R.drawable.task_file);
    fileDrawable.setBounds(0, 0, fileDrawable.getMinimumWidth(), fileDrawable.getMinimumHeight());
    Drawable fileHasDrawable = getResources().getDrawable(R.drawable.task_file_has);
    fileHasDrawable.setBounds(0, 0, fileHasDrawable.getMinimumWidth(), fileHasDrawable.getMinimumHeight());
    Drawable voiceDrawable = getResources().getDrawable(R.drawable.task_voice);
    voiceDrawable.setBounds(0, 0, voiceDrawable.getMinimumWidth(), voiceDrawable.getMinimumHeight());
    Drawable voiceHasDrawable = getResources().getDrawable(R.drawable.task_voice_has);
    voiceHasDrawable.setBounds(0, 0, voiceHasDrawable.getMinimumWidth(), voiceHasDrawable.getMinimumHeight());

    Drawable arrowDrawable = getResources().getDrawable(R.drawable.arrow_attchment);
    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

    // The top slot holds the category icon and the bottom slot holds the arrow, or nothing.
    this.picTypeRadio.setCompoundDrawables(null, picList.size() <= 0 ? picDrawable : picHasDrawable, null, this.currentType == 1 ? arrowDrawable : null);
    this.fileTypeRadio.setCompoundDrawables(null, fileList.size() > 0 ? fileHasDrawable : fileDrawable, null, this.currentType == 2 ? arrowDrawable : null);
    this.voiceTypeRadio.setCompoundDrawables(null, voiceList.size() > 0 ? voiceHasDrawable : voiceDrawable, null, this.currentType == 3 ? arrowDrawable : null);
  }

  /**
   * With type 0 only the radio icons are refreshed and the panel is left as it is. Otherwise the
   * keyboard is hidden, buttons and placeholders are set for the category, the panel is shown, and
   * the grid is rebuilt.
   */
  final void refreshAttachmentView(int type)
  {
    updateTypeDrawables();
    if (type == 0) {
      return;
    }
    hideSoftInput(this.contentEdit);
    switch (type) {
    case 1:
      this.addAttachmentButton.setText("选择图片");
      this.noAttachmentImage.setImageResource(R.drawable.task_pic);
      this.addVoiceButton.setVisibility(View.GONE);
      this.addAttachmentButton.setVisibility(View.VISIBLE);
      if (this.picList.size() > 0) {
        this.noAttachmentImage.setVisibility(View.GONE);
        this.attachmentScroll.setVisibility(View.VISIBLE); 
      }else{
        this.noAttachmentImage.setVisibility(View.VISIBLE);
        this.attachmentScroll.setVisibility(View.GONE); 
        }
      this.voiceLayout.setVisibility(View.GONE);
      break;
    case 2:
      this.addAttachmentButton.setText("选择文件");
      this.noAttachmentImage.setImageResource(R.drawable.task_file);
      this.addVoiceButton.setVisibility(View.GONE);
      this.addAttachmentButton.setVisibility(View.VISIBLE);      
      if (this.fileList.size() > 0) { 
        this.noAttachmentImage.setVisibility(View.GONE);
        this.attachmentScroll.setVisibility(View.VISIBLE);
        }else{

          this.noAttachmentImage.setVisibility(View.VISIBLE);
          this.attachmentScroll.setVisibility(View.GONE);
          }
      this.voiceLayout.setVisibility(View.GONE);
      break; 
    case 3: 
      this.noAttachmentImage.setImageResource(R.drawable.task_voice);
      this.addVoiceButton.setVisibility(View.VISIBLE);
      this.addAttachmentButton.setVisibility(View.GONE); 
      // Voice uses its own voiceLayout row instead of the scrolling grid.
      this.attachmentScroll.setVisibility(View.GONE); 

      
      if (this.voiceList.size() > 0) {
      	this.noAttachmentImage.setVisibility(View.GONE);
      	this.voiceLayout.setVisibility(View.VISIBLE);
      	// The duration text is parsed as a double and rounded, so "4.6" is shown as 5". Only the
      	// first recording is displayed.
      	voiceItemName.setText(Math.round(Double.parseDouble(((MediaItem)voiceList.get(0)).getDuration())) + "\"");
      	} else{
          this.noAttachmentImage.setVisibility(View.VISIBLE);
          this.voiceLayout.setVisibility(View.GONE);      		
      	}

      break;
    }
    if (attachmentLayout.getVisibility() != View.VISIBLE)
      attachmentLayout.setVisibility(View.VISIBLE); 
    // Runs for every non-zero type. For voice it loads voiceList into the hidden grid and updates
    // the count text.
    updateAttachmentGrid(type);
  }

  /**
   * Does nothing once nine attachments are held, or for types other than pictures and files.
   */
  private void openAttachmentPicker(int type)
  {
    if (isAttachmentFull()) { 
      return;
    }
    switch (type) { 
    case 1:
      Intent pictureIntent = new Intent(this.activity, ShowImageActivity.class);
      Bundle pictureBundle = new Bundle();
      List images = collectPicPaths();
      // The preselection extra is added only when pictures already exist.
      if (images.size() > 0) pictureBundle.putStringArrayList("choose_pic", (ArrayList<String>)images);
      pictureBundle.putBoolean("show_yuantou", false);
      pictureBundle.putBoolean("result_all", false);
      // The picture picker gets the slots left by files and recordings, because the current
      // pictures are preselected through choose_pic.
      pictureBundle.putInt("MAX_NUM", 9 - this.fileList.size() - this.voiceList.size());
      pictureIntent.putExtras(pictureBundle);
      // Request codes 1 and 2 match the cases in onActivityResult.
      startActivityForResult(pictureIntent, 1);
      break; 
    case 2:
      Intent fileIntent = new Intent(this, FileDirSelectorActivity.class);
      // Files get only the free slots, for example 9 - (3 pictures + 1 file) = 5.
      fileIntent.putExtra("MAX_NUM", 9 - this.getAttachmentCount());
      startActivityForResult(fileIntent, 2);
      break;  
    default:
      break;

    } 
  }

  /**
   * Shows the chosen category's items in a single row of the horizontal scroll view.
   */
  private void updateAttachmentGrid(int type)
  {
    List gridList = new ArrayList();
    switch (type) {
    case 1: 
      gridList.clear();
      gridList.addAll(this.picList);
      break;
    case 2: 
      gridList.clear();
      gridList.addAll(this.fileList);
      break;
    case 3: 
      gridList.clear();
      gridList.addAll(this.voiceList);
      break;
    }
    // 调整gridview的宽度。 
    ViewGroup.LayoutParams layoutParams = attachmentGrid.getLayoutParams();
    // Each column is a third of the screen width minus 10, so 4 items on a 1080 screen give (360 -
    // 10) * 4 = 1400. An empty list gives width 0.
    layoutParams.width = (DensityUtil.getwidth(this) / 3 - 10)* gridList.size();   
    attachmentGrid.setLayoutParams(layoutParams);
    // One column per item keeps all items on one row.
    attachmentGrid.setNumColumns(gridList.size());
    this.attachmentAdapter.setAttachments(gridList);
    updateAttachmentCountText();
  }

  public void handleUiMessage(Message msg)
  {
  }

  /**
   * A finished recording joins the voice list, and the current category is redrawn.
   */
  @Override
  protected void sendVoiceMessage(MediaItem item)
  {
  	voiceList.add(item); 
  	refreshAttachmentView(this.currentType);
  }

  @Override
  public void playVoice(String link, int position)
  {
    // position indexes the adapter's voiceIcons, whose image is passed along for playback.
    attachmentAdapter.playVoice(link, (ImageView)attachmentAdapter.voiceIcons.get(position)); 
  }

  public void onRecordStarted()
  {
  }

  public void onRecordStopped()
  {
  }

  public void onRecordCanceled()
  {
  }

  public void onRecordFailed()
  {
  }

  /**
   * index is a position in the list of the current category. With category 0 nothing is removed
   * and only the icons refresh. An index out of range throws from List.remove.
   */
  protected void removeAttachment(int index)
  {
    switch (this.currentType) {
    case 1:
      this.picList.remove(index); 
      break;
    case 2:
      this.fileList.remove(index);
      break;
    case 3:
      this.voiceList.remove(index);
    }
    refreshAttachmentView(this.currentType);
  }

  /**
   * Looks the item up in the current category's list. With category 0 the item stays null and
   * nothing opens.
   */
  protected void handleAttachmentItemClick(int index)
  {
    MediaItem item = null;
    switch (this.currentType) {
    case 1:
      item = (MediaItem)picList.get(index);
      break;
    case 2:
      item = (MediaItem)fileList.get(index);
      break;  
    case 3:
    	item = (MediaItem)voiceList.get(index);
    	break;
    }
    if (item != null) openAttachment(index,item, picList);
  }

  @Override
  protected View createContentView()
  {
    // Inflated without a parent, so the layout's root parameters are applied by whoever attaches
    // it.
    return LayoutInflater.from(this.activity).inflate(R.layout.activity_dynamic_release, null);
  }

  @Override
  protected boolean isUploading()
  {
    // True, after a toast, when all nine slots are used.
    return isAttachmentFull();
  }

  @Override
  protected boolean isLoading()
  {
    // Shows a dialog and returns true when a recording is already held.
    if (this.voiceList.size()>0) {
      new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(getString(R.string.string_onlyone_recordVoice)).setNegativeButton("确定", null).show();
      return true;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // -1 is Activity.RESULT_OK. Cancelled results skip the base class handler as well.
    if (resultCode == -1)
    {
      List detailList;
        
      switch (requestCode) {
      case 1:
        // pic_list holds every picture still chosen (one unticked in the picker is left out): it
        // replaces the ones held
        picList.clear();
        // picList was just cleared, so this index is always 0 and every returned path is rebuilt
        // as a new picture item.
        int startIndex = collectPicPaths().size();
        List newPics = data.getStringArrayListExtra("pic_list");
        // mkdirs creates picDir and any missing parents, and does nothing if it already exists.
        new File(picDir).mkdirs();
        // Thumbnail caching runs on its own thread, started before the items are added below.
        new ThumbnailCacheThread(this, startIndex, newPics).start();
        for (int p = startIndex; p < newPics.size(); p++)
        {
          MediaItem pictureItem = new MediaItem((String)newPics.get(p), 1);
          this.picList.add(pictureItem);
        }
        refreshAttachmentView(this.currentType);
        break;
      case 2:
        if (data != null) {
         //返回的被选中的文件或文件夹信息 
          detailList =(ArrayList) data.getSerializableExtra("OfficeFileModel_List");
          MessageRecord info ;
          int itemType;
          for(int i = 0; i < detailList.size(); i++){ 
            int mediaKind;
              info = (MessageRecord)detailList.get(i); 
              itemType = info.getKind();
              // Maps the record kind to a media kind: 1 → 100, 2 → 101, 3 → 102, anything else →
              // 100. The item is built from the record's message id.
              if (itemType == 1) {      
                mediaKind = docType;
            } else if (itemType == 2) {   
                mediaKind = sheetType;
            } else if (itemType == 3) {   
                mediaKind = 102;
            } else { 
                mediaKind = docType;
            }
            MediaItem fileItem = new MediaItem(((MessageRecord)detailList.get(i)).getMessageId(), mediaKind); 
            this.fileList.add(fileItem); 
            } 
          refreshAttachmentView(this.currentType); 
        } 
        break; 
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed()
  {
    // 0 is View.VISIBLE. While the panel is open, back only closes it and resets the choice to
    // "none". Otherwise the screen exits.
    if (this.attachmentLayout.getVisibility() == 0)
    {
      this.attachmentLayout.setVisibility(View.GONE);
      this.noneTypeRadio.setChecked(true);
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
  public void onClickEvent(View view)
  {
    switch (view.getId()) {
    case R.id.btn_addachment: // 从图片和文件过来的
        openAttachmentPicker(this.currentType);   
      break;
    case R.id.voice_layout: // 录音播放
      // Plays the first recording, and voiceItemImage is passed along for the playback display.
      if (voiceList.size() > 0) {
      	String link = ((MediaItem)voiceList.get(0)).getPath();
      	togglePlayVoice(link, voiceItemImage);
      }
      break;
    case R.id.record_ItemDel: // 删除录音
      // Removes every held recording, not just one.
      this.voiceList.clear();
      refreshAttachmentView(currentType);
      break;
    case R.id.et_content:
        // Tapping the text field collapses an open attachment panel and resets the choice to
        // "none".
        if (this.attachmentLayout.getVisibility() == View.VISIBLE)
            {
              this.attachmentLayout.setVisibility(View.GONE);
              this.noneTypeRadio.setChecked(true); 
              }
            break;        
    case R.id.ll_right_text_menu:
        // Without a network connection no sending is attempted and the user is told to check it.
        if (!NetworkUtils.isNetworkAvailable(this.activity)) 
        { 
          Toast.makeText(this.activity, "请检查网络连接", Toast.LENGTH_LONG).show();
          return; 
        }
        // Same dispatch as the menu's send item. releaseType values other than -1, 0 and 1 do
        // nothing.
        switch ( this.releaseType)
        {            
            case -1:
                initStoragePath();
                break;
            case 0:  // 发动态
                sendRecording();
                break;   
            case 1:  // 发评论
                sendComment();
                break; 
        }
        
      
    } 
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Assigned before super.onCreate, so this.activity is already set if the base class calls
    // overrides such as createContentView from there.
    this.activity = this;
    super.onCreate(savedInstanceState);
    //判断发不发动态
    releaseType = getIntent().getIntExtra("RELEASE_TYPE_Extra", 0);
    // getStringExtra returns null when the extra is absent.
    dynamicId=getIntent().getStringExtra("DYNAMIC_ID_Extra");
    showPostNotice(this.releaseType);
    initReleaseViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.fabu_menu, menu);
    // The first item of the inflated menu is given the title "完成".
    MenuItem fabu = menu.getItem(0);
    fabu.setTitle("完成"); 
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
        switch (item.getItemId())
        {
            // The toolbar home button closes the screen without sending.
            case android.R.id.home: 
                this.activity.finish();
                break;
            case R.id.fabu:
                if (!NetworkUtils.isNetworkAvailable(this.activity))
                {
                    Toast.makeText(this.activity, "请检查网络连接", Toast.LENGTH_LONG).show();
                    // With no network the send is skipped and the default handling still runs.
                    return super.onOptionsItemSelected(item);
                }
                switch (this.releaseType)
                {                         
                    case 0: 
                        sendRecording(); 
                        break;
                    case 1: 
                        sendComment();
                        break; 
                    case -1: 
                        initStoragePath();
                        break;
                }
                break; 
        }
    return super.onOptionsItemSelected(item);
  }

  public void bindViews()
  {
    // A transparent selector (color 0) keeps grid items from highlighting when pressed. The
    // adapter starts with an empty list, which updateAttachmentGrid replaces.
    this.attachmentGrid.setSelector(new ColorDrawable(0)); 
    this.attachmentAdapter = new AttachmentAdapter(this, new ArrayList(), this.uiHandler);
    this.attachmentGrid.setAdapter(this.attachmentAdapter);
  }

  /**
   * Publishes a post. The text or at least one attachment must be present. Attachments are passed
   * as pictures, then files, then recordings, and the screen closes right after releaseDynamic
   * returns.
   */
  public void sendRecording()
  {
      if (StringUtils2.isEmpty(this.contentEdit.getText().toString()) && getAttachmentCount() == 0) { 
          ToastUtils.showToast(this.activity,  "请输入动态或选择附件");
          return; 
          } 
      List attachList = new ArrayList();
      attachList.addAll(this.picList);
      attachList.addAll(this.fileList);
      attachList.addAll(this.voiceList);
      new DynamicPublisher(this.activity, this.contentEdit.getText().toString(), "",this.parentId, 3, this.noneLabel,
              this.sendTitle, this.sendUrl,
              attachList, this.extras, this.uiHandler, this.docType, userName, "0", this.releaseType,"").releaseDynamic();
      ToastUtils.showToast(this.activity,  "正在发送动态..");
      showPostNotification(this.releaseType); 
      finish();    
  }

  /**
   * Same as sendRecording, but passes -1 where posts pass 3, and shows no post notification.
   */
  public void initStoragePath()
  {
      if (StringUtils2.isEmpty(this.contentEdit.getText().toString()) && getAttachmentCount() == 0) { 
          ToastUtils.showToast(this.activity,  "请输入内容或选择附件");
          return; 
          } 
      List attachList = new ArrayList();
      attachList.addAll(this.picList);
      attachList.addAll(this.fileList);
      attachList.addAll(this.voiceList);
      new DynamicPublisher(this.activity, this.contentEdit.getText().toString(), "", this.parentId, -1, this.noneLabel,
              this.sendTitle, this.sendUrl,
              attachList, this.extras, this.uiHandler, this.docType, userName, "0", this.releaseType,"").releaseDynamic();
      ToastUtils.showToast(this.activity,  "正在发送..");
      finish();  
  }

  /**
   * Publishes a comment, passing 101 where posts pass docType, and dynamicId to identify the post.
   */
  public void sendComment()
  { 
      if (StringUtils2.isEmpty(this.contentEdit.getText().toString()) && getAttachmentCount() == 0) { 
          ToastUtils.showToast(this.activity,  "请输入评论内容或选择附件");
          return; 
          } 
      List attachList = new ArrayList();
      attachList.addAll(this.picList);
      attachList.addAll(this.fileList);
      attachList.addAll(this.voiceList);
      new DynamicPublisher(this.activity, this.contentEdit.getText().toString(), "", this.parentId, 3, this.noneLabel,
              this.sendTitle, this.sendUrl,
              attachList, this.extras,this.uiHandler, 101, userName, "0", this.releaseType,this.dynamicId).releaseDynamic();
      ToastUtils.showToast(this.activity,  "正在发送评论..");
      showPostNotification(this.releaseType); 
      finish(); 
  }
}
