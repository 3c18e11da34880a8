package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.clock.scf.xin.R;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.app.view.BaiduMapActivity;
import com.rallevel.vxin.message.group.MessageRecord;
import com.rallevel.vxin.model.MediaItem;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalFeeds;

/** A post with a title and text is written to a card and the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostDynamicTest {

    @Test
    public void publishesPost() throws Exception {
        LoggedIn.as("13900002001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), publishPostDynamicActivity.class);
        i.putExtra("FINISH_TYPE", 1);
        i.putExtra("postId", "asset_7201");
        i.putExtra("toType", 5);
        i.putExtra("contentType", -1);
        final publishPostDynamicActivity a = (publishPostDynamicActivity) StartPath.open(i);
        // under 无 the attachment area, with 按住说话, is hidden
        View addVoice = a.findViewById(R.id.btn_addVoice);
        assertFalse(addVoice.isShown());
        // picking 文件 draws 无 unchecked at once: one radio shows checked
        a.findViewById(R.id.btn_task_file).performClick();
        RadioButton none = (RadioButton) a.findViewById(R.id.btn_task_null);
        Object shown = none.getButtonDrawable().getCurrent();
        none.jumpDrawablesToCurrentState();
        assertSame(shown, none.getButtonDrawable().getCurrent());
        // four pictures: the row scrolls to the 4th; then the title box, hinted, is tapped into sight
        a.findViewById(R.id.btn_task_pic).performClick();
        a.findViewById(R.id.btn_addachment).performClick();
        ArrayList<String> pics = new ArrayList<>();
        for (int n = 1; n <= 4; n++) pics.add(new File(a.getCacheDir(), n + ".jpg").getPath());
        shadowOf(a).receiveResult(StartPath.nextStarted(), -1, new Intent().putStringArrayListExtra("pic_list", pics));
        StartPath.await(() -> false, 300);
        a.findViewById(R.id.mhscrollview).scrollTo(10000, 0);
        int[] at = new int[2];
        View cell = ((ViewGroup) a.findViewById(R.id.gv_attchment)).getChildAt(3);
        cell.getLocationInWindow(at);
        int w = a.getWindow().getDecorView().getWidth(), h = a.getWindow().getDecorView().getHeight();
        assertTrue(at[0] + cell.getWidth() <= w);
        a.titleEdit.requestFocus();
        a.titleEdit.getLocationInWindow(at);
        assertTrue(at[1] + a.titleEdit.getHeight() <= h);
        assertEquals("标题", a.titleEdit.getHint().toString());
        assertEquals("内容", a.contentEdit.getHint().toString());
        a.findViewById(R.id.btn_task_null).performClick();
        a.titleEdit.setText("周报");
        a.contentEdit.setText("本周完成三个站点");
        // the voice's cell (picture, delete, length) is hidden until a voice is recorded
        a.findViewById(R.id.btn_task_voice).performClick();
        assertTrue(addVoice.isShown());
        View voiceImage = a.findViewById(R.id.record_ItemImage);
        assertFalse(voiceImage.isShown());
        // a 4.5 s voice clip, as the recorder hands it over, shows its whole seconds
        MediaItem recorded = new MediaItem(new File(a.getCacheDir(), "clip.amr").getPath(), 3);
        recorded.setDuration("4.5");
        a.onAttachmentRecorded(recorded);
        assertEquals("4''", ((TextView) a.findViewById(R.id.record_ItemName)).getText().toString());
        assertTrue(voiceImage.isShown());
        a.submit();
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertTrue(PortalFeeds.postsJson("asset_7201").contains("本周完成三个站点"));
    }

    @Test
    public void publishesPicturesOnly() throws Exception {
        Context ctx = LoggedIn.as("13900002002");
        File pic = new File(ctx.getCacheDir(), "p1.png");
        Files.copy(Paths.get("src/main/res/drawable/new_dynamic.png"), pic.toPath());
        Intent i = new Intent(ctx, publishPostDynamicActivity.class);
        i.putExtra("FINISH_TYPE", 1);
        i.putExtra("postId", "asset_7202");
        i.putExtra("toType", 5);
        i.putExtra("contentType", -1);
        // opened by a finger (touch mode), a picture picked and no box tapped: 完成 posts it
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final publishPostDynamicActivity a = (publishPostDynamicActivity) StartPath.open(i);
        a.findViewById(R.id.btn_task_pic).performClick();
        a.findViewById(R.id.btn_addachment).performClick();
        ArrayList<String> pics = new ArrayList<>();
        pics.add(pic.getPath());
        shadowOf(a).receiveResult(StartPath.nextStarted(), -1, new Intent().putStringArrayListExtra("pic_list", pics));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertTrue(PortalFeeds.postsJson("asset_7202").contains("p1.png"));
    }

    /** 位置 opens the map; moved to a point and 确定, the map hands the post screen that point's place. */
    @Test
    public void placeComesFromTheMap() {
        Intent i = new Intent(LoggedIn.as("13900002003"), publishPostDynamicActivity.class);
        i.putExtra("FINISH_TYPE", 1);
        i.putExtra("postId", "asset_7203");
        i.putExtra("toType", 5);
        i.putExtra("contentType", -1);
        publishPostDynamicActivity a = (publishPostDynamicActivity) StartPath.open(i);
        StartPath.tap(a.findViewById(R.id.rl_position));
        BaiduMapActivity map = (BaiduMapActivity) StartPath.open(StartPath.nextStarted());
        ((MapView) map.findViewById(R.id.baidu_mapview)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(23.1372, 113.3245)));
        assertTrue(StartPath.await(() -> map.address != null, 5000));
        StartPath.tap(map.findViewById(R.id.ll_right_text_menu));
        TextView place = (TextView) a.findViewById(R.id.tx_position);
        assertTrue(StartPath.await(() -> map.address.equals(place.getText().toString()), 5000));
    }

    /** With a file attached, the picture picker offers what is left of the nine attachments: eight. */
    @Test
    public void thePicturePickerOffersWhatIsLeftOfNine() {
        Intent i = new Intent(LoggedIn.as("13900002004"), publishPostDynamicActivity.class);
        i.putExtra("FINISH_TYPE", 1);
        i.putExtra("postId", "asset_7204");
        i.putExtra("toType", 5);
        i.putExtra("contentType", -1);
        publishPostDynamicActivity a = (publishPostDynamicActivity) StartPath.open(i);
        a.findViewById(R.id.btn_task_file).performClick();
        a.findViewById(R.id.btn_addachment).performClick();
        ArrayList<MessageRecord> files = new ArrayList<>();
        files.add(new MessageRecord("", new File(a.getCacheDir(), "a.doc").getPath(), 1, ""));
        shadowOf(a).receiveResult(StartPath.nextStarted(), -1, new Intent().putExtra("OfficeFileModel_List", files));
        a.findViewById(R.id.btn_task_pic).performClick();
        a.findViewById(R.id.btn_addachment).performClick();
        assertEquals(8, StartPath.nextStarted().getIntExtra("MAX_NUM", -1));
    }
}
