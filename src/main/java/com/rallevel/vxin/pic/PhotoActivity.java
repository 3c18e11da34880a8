/*
 * Shows a full-screen, swipeable viewer of zoomable pictures in one of two modes set by the
 * pic_type extra: chat pictures described by a PicModel list from the intent (0), or local picture
 * paths copied from the shared Bimp.drr (1). onCreate runs a fixed sequence: it reads the extras,
 * builds one placeholder TouchImageView per picture into listViews, and loads the current picture.
 * It then attaches MyPageAdapter, which reads listViews directly, and preloads the rest. In
 * media-id mode pictures come one at a time from a local file or a background LookBigPicTask, with
 * loading reaching about five pages around the current one. Each load ends in
 * CustomBitmapLoadCallBack, which sets the bitmap and asks the adapter to rebuild pages, while the
 * bottom buttons either delete local pictures and return the edited list or confirm a send.
 */
package com.rallevel.vxin.pic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.scf.xin.R;
import com.rallevel.vxin.systembar.SystemBarTint;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ImageUtils;
import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.callarix.im.sdk.http.handler.MediaDownload;
import com.callarix.im.sdk.http.handler.TransferCallBack;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends Activity implements View.OnClickListener
{

    /**
     * When true, chat pictures are fetched one by one through Load_Pic: from the large local file
     * if it exists, otherwise by a media download, instead of from their large URLs.
     */
    boolean download_from_media_id = false;
    int pic_type = 0; // 0是聊天图片列表 1是Bimp.drr中的本地图片

    /**
     * One TouchImageView per picture, index-aligned with drr in local mode and with mPicModel_list
     * in chat mode; MyPageAdapter reads this list, so both must change together.
     */
    ArrayList listViews = new ArrayList();

    public ArrayList mPicModel_list = new ArrayList();

    public static final int Server = 0;

    public static final int Sdcard = 1;

    /**
     * Working copy of Bimp.drr; deletions edit only this list until Go_Back writes it back. It is
     * created as an ArrayList, which the cast in Go_Back relies on.
     */
    public List drr = new ArrayList();

    /**
     * Height in dp taken off the screen height when each image view's zoom area is set up.
     */
    float actionbar_h = 68F;

    private boolean can_download = false;
    private boolean can_send = false;

    public static final int Null_Layout = 1;// 什么都没有
    public static final int Del_Finish = 2;// 多个位置功能，先删除，后完成
    public static final int Finish = 3;// 只有完成按钮
    public static final int Pic_tips = 4;// 显示发送者和时间

    /**
     * Large-image URLs, filled only in chat mode without media-id download.
     */
    public List url_list = new ArrayList();

    /**
     * Small-image URLs index-aligned with listViews, shown in place of large images when no
     * network is available.
     */
    public List s_bm_list = new ArrayList();

    private ViewPager pager;

    MyPageAdapter adapter;

    /**
     * Index of the current page: it starts from the CurrentItem extra and is updated in
     * onPageSelected. The delete button removes this index, and media-id preloading compares
     * against it to find the swipe direction.
     */
    int id_;

    // layout
    private LinearLayout ll_back;//返回
    private LinearLayout ll_right_image_menu;

    TextView tv_title;

    public TextView photo_tips;

    /**
     * One of Null_Layout, Del_Finish, Finish or Pic_tips, read from the bottom_layout extra with
     * Null_Layout as the default.
     */
    int bottom_layout;

    public BitmapUtils bitmapUtils;

    /**
     * Handed to addViews for every placeholder; while it is null, addViews shows the no_pic_icon
     * drawable instead.
     */
    Bitmap Null_bmp_icon;

    /**
     * The null check matters because InitExtra replaces the list with the piclist extra, which is
     * null when that extra is absent.
     */
    private void CleanBitmap()
    {
        if (mPicModel_list != null)
        {
            mPicModel_list.clear();
        }
    }

    /**
     * Bimp.drr is cleared and refilled from drr so deletions made here persist in the shared list,
     * and drr is also sent back as the pic_list extra with RESULT_OK.
     */
    private void Go_Back()
    {
        CleanBitmap();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        Bimp.drr.clear();

        Bimp.drr.addAll(drr);

        bundle.putStringArrayList("pic_list", (ArrayList) drr);
        intent.putExtras(bundle);
        // 设置返回数据
        this.setResult(RESULT_OK, intent);
        // 关闭Activity
        finish();
    }

    /**
     * Must run before init_Data and init_bottom_layout, which depend on the values read here;
     * missing extras fall back to Null_Layout, page 0, false and chat mode.
     */
    private void InitExtra()
    {
        Intent intent = getIntent();

        bottom_layout = intent.getIntExtra("bottom_layout",
                Null_Layout);
        id_ = intent.getIntExtra("CurrentItem", 0);

        download_from_media_id = intent.getBooleanExtra("download_from_media_id", false);// 通过media_id下载图片

        can_download = intent.getBooleanExtra("can_download", false);
        can_send = intent.getBooleanExtra("can_send", false);

        pic_type = intent.getIntExtra("pic_type", 0);

        mPicModel_list = (ArrayList) intent.getSerializableExtra("piclist");
    }

    /**
     * Preloads the pictures that init_Data left as placeholders. In local mode every path except
     * the current one is displayed. In media-id chat mode Load_Pic is asked for five pages on each
     * side and drops out-of-range indexes, so with id_ 0 and three pictures only indexes 1 and 2
     * load. Otherwise every picture's large URL is displayed, or its small URL when no network is
     * available.
     */
    private void Load_big_pic()
    {

        if (pic_type == 1)
        {
            // 预先加载大图
            for (int i = 0; i < drr.size(); i++)
            {
                if (id_ != i)
                {
                    bitmapUtils.display((TouchImageView) listViews.get(i),
                            (String) drr.get(i),
                            new CustomBitmapLoadCallBack(this));
                }

            }
        }

        if (pic_type == 0)
        {
            // 预先加载大图
            if (download_from_media_id)
            {// 一张张通过media_id下载

                Load_Pic(id_ + 1);
                Load_Pic(id_ - 1);

                Load_Pic(id_ + 2);
                Load_Pic(id_ - 2);

                Load_Pic(id_ + 3);
                Load_Pic(id_ - 3);

                Load_Pic(id_ + 4);
                Load_Pic(id_ - 4);

                Load_Pic(id_ + 5);
                Load_Pic(id_ - 5);

            }
            else
            {
                if (!NetworkUtils.isNetworkAvailable(this))
                {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();

                    for (int i = 0; i < s_bm_list.size(); i++)
                    {
                        // 显示小图
                        bitmapUtils.display((TouchImageView) listViews.get(i),
                                (String) s_bm_list.get(i),
                                new CustomBitmapLoadCallBack(this));
                    }

                }
                else
                {
                    for (int i = 0; i < mPicModel_list.size(); i++)
                    {
                        PicModel model = (PicModel) mPicModel_list.get(i);

                        bitmapUtils.display((TouchImageView) listViews.get(i),
                                model.getPic_url_B(),
                                new CustomBitmapLoadCallBack(this));// 加载大图
                    }
                }

            }

        }
    }

    /**
     * Loads one chat picture by index and ignores indexes outside mPicModel_list. A large file
     * already at pic_path_B is displayed directly. Otherwise a LookBigPicTask downloads it when
     * the network is available, and with no network the placeholder stays.
     */
    public void Load_Pic(int position)
    {

        if (position < mPicModel_list.size() && position >= 0
                && mPicModel_list.size() > 0)
        {
            if (FileUtil.fileIsExists(((PicModel) mPicModel_list.get(position)).getpic_path_B()))
            {
                bitmapUtils.display((TouchImageView) listViews.get(position),
                        ((PicModel) mPicModel_list.get(position)).getpic_path_B(),
                        new CustomBitmapLoadCallBack(this));
            }
            else
            {
                if (NetworkUtils.isNetworkAvailable(PhotoActivity.this))
                {
                    LookBigPicTask task = new LookBigPicTask(this);
                    task.execute(position);
                }

            }
        }
    }

    /**
     * Fits a loaded bitmap into its view: the zoom area is the screen width by the screen height
     * less DensityUtil.dip2px of actionbar_h, the same sizing addViews gives placeholders.
     */
    final View Set_TouchImageView_Bitmap(TouchImageView imageview, Bitmap bitmap)
    {
        imageview.setImageBitmap(bitmap);
        imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        imageview.initImageView(DensityUtil.getwidth(PhotoActivity.this),
                DensityUtil.getheight(PhotoActivity.this)
                        - DensityUtil.dip2px((int) actionbar_h,
                                PhotoActivity.this));

        return imageview;
    }

    /**
     * Builds one page view sized like Set_TouchImageView_Bitmap, showing the given bitmap or, for
     * null, the no_pic_icon drawable.
     */
    private View addViews(Bitmap bp)
    {

        TouchImageView imageview = new TouchImageView(this);

        if (bp != null)
        {
            imageview.setImageBitmap(bp);
        }
        else
        {
            imageview.setImageResource(R.drawable.no_pic_icon);
        }

        imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        imageview.initImageView(DensityUtil.getwidth(PhotoActivity.this),
                DensityUtil.getheight(PhotoActivity.this)
                        - DensityUtil.dip2px((int) actionbar_h,
                                PhotoActivity.this));

        return imageview;
    }

    /**
     * 淡入显示图片
     *
     * @param imageView
     *            显示图片的控件
     * @param androidDrawable
     *            要显示的图片
     */
    @SuppressLint("NewApi")
    private void fadeInDisplay(ImageView imageView, Bitmap androidDrawable)
    {

        // Layer 0 is the shared transparent drawable and layer 1 the bitmap, so startTransition
        // fades the picture in from nothing over 500 ms.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(
                new Drawable[] {
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(),
                                androidDrawable) });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * Static and shared by every fade, since it only supplies the transparent starting layer.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.graphics.Color.TRANSPARENT);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        initSystemBar(PhotoActivity.this);

        // The order matters: bitmapUtils and the extras must exist before init_Data displays the
        // current picture, and initTitleBar must look up tv_title before init_Data writes it.
        // listViews must also be filled before initViewPager, because MyPageAdapter takes its size
        // at construction.
        init_bitmapUtils();

        InitExtra();

        initTitleBar();

        FileConfig.createInitDir();

        init_Data();// 初始数据

        init_bottom_layout();// 初始化底部布局

        initViewPager();// 初始化ViewPager

        Load_big_pic();// 加载大图

    }

    /**
     * The back control calls finish without setting a result, so edits to drr are not written back
     * to Bimp.drr; the right-hand menu is hidden.
     */
    private void initTitleBar()
    {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_right_image_menu = (LinearLayout) findViewById(R.id.ll_right_image_menu);
        ll_right_image_menu.setVisibility(View.INVISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();

            }
        });
    }

    /**
     * The listener is registered and the adapter attached before setCurrentItem moves the pager to
     * the page the caller asked for.
     */
    private void initViewPager()
    {
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);

        adapter = new MyPageAdapter(this, listViews);

        pager.setAdapter(adapter);

        pager.setCurrentItem(id_);
    }

    /**
     * Replaces the default display step of BitmapUtils. Each loaded bitmap goes through
     * BitmapCache.loadBitmap and is set and sized with Set_TouchImageView_Bitmap. The adapter is
     * then notified, and because it returns POSITION_NONE the pager rebuilds its pages so the new
     * image shows.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView>
    {
        final PhotoActivity activity;

        public CustomBitmapLoadCallBack(PhotoActivity activity)
        {
            super();
            this.activity = activity;
        }

        public void onLoadCompleted(ImageView image, String source,
                Bitmap bitmap, BitmapDisplayConfig displayConfig, BitmapLoadFrom from)
        {
            // A null bitmap or view leaves the page unchanged.
            if ((bitmap == null) || (image == null))
            {
                return;
            }

            if (bitmap != null)
            {
                activity.Set_TouchImageView_Bitmap((TouchImageView) image,
                        BitmapCache.loadBitmap(source, bitmap));

                // adapter is null until initViewPager runs, and init_Data starts loads before
                // that.
                if (activity.adapter != null)
                {
                    activity.adapter.notifyDataSetChanged();
                }

            }

        }

        /**
         * Progress updates are ignored.
         */
        @Override
        public void onLoading(ImageView container, String uri,
                BitmapDisplayConfig config, long total, long current)
        {
        }

        @Override
        public void onLoadStarted(ImageView container, String uri,
                BitmapDisplayConfig config)
        {
            super.onLoadStarted(container, uri, config);
        }

    }

    /**
     * Downloads one chat picture by media id on a background thread and then displays the saved
     * file. The position travels as pos + 1 in the result bundle and is reduced by one before use,
     * so for position 3 the bundle holds 4 and listViews index 3 is filled.
     */
    class LookBigPicTask extends AsyncTask<Integer, Void, Bundle>
    {
        final PhotoActivity activity;

        LookBigPicTask(PhotoActivity activity)
        {
            this.activity = activity;
        }

        protected Bundle doInBackground(Integer[] params)
        {
            int pos = params[0];

            // Reads the shared model list off the main thread; Load_Pic range-checked the index
            // before calling execute.
            PicModel model = (PicModel) activity.mPicModel_list.get(pos);

            String mediaid = model.getmedia_id();
            String fromId = model.getfromid();
            String token = AppConfig.getToken(activity);
            String saveFilePath = model.getfileSavePath();

            String imsi = AppConfig.getImsi(activity);
            String imei = AppConfig.getImei(activity);
            String officeNumber = model.getofficeNumber();

            Log.e("图片下载参数..", "media_id= " + mediaid + " fromid= " + fromId
                    + " fileSavePath= " + saveFilePath
                    + " imsi= " + imsi + " imei= " + imei + " officeNumber= "
                    + officeNumber);

            MediaDownload downloadMedia = new MediaDownload(
                    com.rallevel.vxin.utils.ServerHost.at("http://203.0.113.10:8182/imp/mediaController/download.htm"),
                    mediaid, fromId, token, saveFilePath, imsi,
                    imei, 1, officeNumber);

            downloadMedia.setCallBack(new TransferCallBack()
            {
                @Override
                public void callBack(long transferred, long total)
                {
                    // 不显示进度
                }
            });

            // Waits on this worker thread for the download call's response text, which
            // onPostExecute parses as JSON.
            String result = downloadMedia.downloadMedia();
            System.out.println(result);
            Log.e("图片下载结果", result);

            Bundle bundle = new Bundle();
            bundle.putSerializable("result", result);
            bundle.putInt("pos", pos + 1);
            return bundle;
        }

        /**
         * Runs on the main thread. Only a retcode of "-200" leads to a display, of filePath joined
         * directly to fileName, so filePath must end with a separator. Any other retcode is
         * ignored, and a response that is not JSON only prints a stack trace.
         */
        protected void onPostExecute(Bundle result)
        {

            int pos = result.getInt("pos");
            String response = result.getString("result");

            JSONObject jsonObj;
            try
            {
                jsonObj = new JSONObject(response);

                if (jsonObj.getString("retcode").equals("-200"))
                {
                    String filePath = jsonObj.getString("filePath");
                    String fileName = jsonObj.getString("fileName");

                    String fiePath = filePath + fileName;

                    // listViews here is the enclosing activity's list, the same one activity
                    // refers to, since the task is always created with this.
                    activity.bitmapUtils.display(
                            (TouchImageView) listViews.get(pos - 1), fiePath,
                            new CustomBitmapLoadCallBack(activity));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Builds one placeholder view per picture so listViews matches the data list in length and
     * order, and starts loading only the current picture; Load_big_pic fills in the rest. In local
     * mode the paths are first copied from Bimp.drr into drr.
     */
    private void init_Data()
    {
        if (pic_type == 1)
        {
            drr.addAll(Bimp.drr);

            for (int i = 0; i < drr.size(); i++)
            {
                listViews.add(addViews(Null_bmp_icon));

                if (id_ == i)
                {// 只加载当前图片
                    bitmapUtils.display((TouchImageView) listViews.get(i),
                            (String) drr.get(i),
                            new CustomBitmapLoadCallBack(this));
                }

            }

            // The title is 1-based: with id_ 2 of five pictures it reads 3/5.
            tv_title.setText((id_ + 1) + "/" + drr.size());
        }
        else if (pic_type == 0)
        {
            if (download_from_media_id)
            {// 通过media_id下载
                for (int i = 0; i < mPicModel_list.size(); i++)
                {
                    listViews.add(addViews(Null_bmp_icon));
                    if (id_ == i)
                    {
                        Load_Pic(i);
                    }
                }
            }
            else
            {
                // Rebuilt from scratch, while small URLs are appended to s_bm_list in the same
                // loop, keeping both index-aligned with listViews.
                url_list = new ArrayList();

                for (int i = 0; i < mPicModel_list.size(); i++)
                {
                    PicModel model = (PicModel) mPicModel_list.get(i);

                    url_list.add(model.getPic_url_B());
                    s_bm_list.add(model.getPic_url_S());

                    listViews.add(addViews(Null_bmp_icon));

                    if (id_ == i)
                    {// 只加载当前图片
                        bitmapUtils.display((TouchImageView) listViews.get(i),
                                model.getPic_url_B(),
                                new CustomBitmapLoadCallBack(this));
                    }

                }
            }

            tv_title.setText((id_ + 1) + "/" + mPicModel_list.size());
        }
    }

    /**
     * The loading and failure placeholders are both no_pic_icon, so a failed load looks like one
     * not yet done.
     */
    private void init_bitmapUtils()
    {
        bitmapUtils = ImageUtils.getBitmapUtils(PhotoActivity.this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.no_pic_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_pic_icon);
    }

    /**
     * Finish shows a send button labelled with drr's count, which only local mode fills, so in
     * chat mode it reads (0). Del_Finish shows the delete and finish pair. Pic_tips shows the
     * current picture's sender and time and needs mPicModel_list to hold index id_. Null_Layout or
     * any other value shows nothing.
     */
    private void init_bottom_layout()
    {
        if (bottom_layout == Finish)
        {
            TextView textView = (TextView) findViewById(R.id.photo_bt_enter);

            textView.setVisibility(View.VISIBLE);
            textView.setText("完成" + "(" + drr.size()
                    + ")");

            textView.setOnClickListener(this);
        }
        else if (bottom_layout == Del_Finish)
        {
            RelativeLayout bt_doDelFinish = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
            bt_doDelFinish.setVisibility(View.VISIBLE);

            Button photo_bt_do_finish = (Button) findViewById(R.id.btn_photo_enter);
            photo_bt_do_finish.setOnClickListener(this);

            Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
            photo_bt_exit.setOnClickListener(this);

        }
        else if (bottom_layout == Pic_tips)
        {
            photo_tips = (TextView) findViewById(R.id.photo_tips);
            photo_tips.setVisibility(View.VISIBLE);

            PicModel model = (PicModel) mPicModel_list.get(id_);
            photo_tips.setText(model.getMsg_who() + "\n" + model.getMsg_time());

        }
    }

    /**
     * Keeps the title, and in Pic_tips mode the sender line, in step with the selected page; in
     * media-id mode it also extends preloading in the swipe direction.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(final int position)
        {
            // Comparing the old id_ with the new position gives the direction: moving from 6 to 5
            // loads index 0 and moving from 5 to 6 loads index 11, keeping five pages loaded
            // ahead. id_ must be updated only after this check.
            if (download_from_media_id)
            {
                if (id_ > position)
                {
                    Load_Pic(position - 5);// 加载前面第五张
                }
                else
                {
                    Load_Pic(position + 5);
                }
            }

            id_ = position;

            if (pic_type == 0)
            {
                tv_title.setText(position + 1 + "/"
                        + mPicModel_list.size());// 当前页/共几页

                if (bottom_layout == Pic_tips)
                {
                    PicModel model = (PicModel) mPicModel_list.get(position);
                    photo_tips.setText(model.getMsg_who() + "\n" + model.getMsg_time());
                }
            }
            else
            {
                tv_title.setText(position + 1 + "/"
                        + drr.size()); // 当前页/共几页
            }
        }
    };

    /**
     * photo_bt_enter returns result code 5 with send set to true and leaves Bimp.drr untouched;
     * btn_photo_enter returns the edited list through Go_Back; photo_bt_exit deletes the current
     * picture.
     */
    @Override
    public void onClick(View v)
    {

        int i = v.getId();
        if (i == R.id.photo_bt_enter)
        {

            CleanBitmap();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("send", true);
            intent.putExtras(bundle);
            // 设置返回数据
            this.setResult(5, intent);
            // 关闭Activity
            finish();

        }
        else if (i == R.id.btn_photo_enter)
        {
            Go_Back();

        }
        else if (i == R.id.photo_bt_exit)
        {

            drr.remove(id_);

            // Deleting the last remaining picture returns at once with an empty list.
            if (drr.size() == 0)
            {
                Go_Back();
            }
            else
            {
                // Removing the view at the same index keeps listViews aligned with drr.
                // removeAllViews detaches every page so the rebuild can add each view again, and
                // setListViews updates the count before notifyDataSetChanged. id_ now points at
                // the picture that followed the deleted one, so deleting index 1 of four gives the
                // title 2/3.
                listViews.remove(id_);

                pager.removeAllViews();

                adapter.setListViews(listViews);

                tv_title.setText((id_ + 1) + "/" + drr.size());

                adapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Adds no items but returns true so the menu is still created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    /**
     * The home item finishes without a result, and items 1 and 2 only show a toast. False is
     * returned in every case, including handled ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case android.R.id.home:
            CleanBitmap();
            finish();
            break;

        case 1:
            Toast.makeText(PhotoActivity.this, "Got click:1 " + item.getTitle(), Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(PhotoActivity.this, "Got click:2 " + item.getTitle(), Toast.LENGTH_SHORT).show();
            break;
        }

        return false;
    }

    /**
     * Back is consumed and the screen finishes without calling setResult, so the caller receives
     * RESULT_CANCELED and drr edits are not copied to Bimp.drr; other keys get the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            CleanBitmap();

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags and leaves the other
     * flags as they are.
     */
    @TargetApi(19)
    private void setTranslucentStatus(Activity activity, boolean on)
    {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on)
        {
            winParams.flags |= bits;
        }
        else
        {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The translucent flag is applied only from KitKat on, matching the API 19 marking of
     * setTranslucentStatus, while the tint is set up with the titlebar_bg colour on every version.
     */
    public void initSystemBar(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setTranslucentStatus(activity, true);
        }

        SystemBarTint tintManager = new SystemBarTint(activity);

        tintManager.setTintVisible(true);

        tintManager.setTintResource(R.color.titlebar_bg);
    }

}
