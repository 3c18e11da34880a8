package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.notice.Folder;
import com.rallevel.vxin.notice.activity.PraiseListActivity;
import com.rallevel.vxin.notice.db.PraiseData;

import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PortalFeeds;

/** A post's detail is shown from the server, and a comment on it reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailCommentTest {

    @Test
    public void showsPostAndComments() throws Exception {
        String me = "13900001801";
        LoggedIn.as(me);
        String postId = PortalFeeds.addPost("asset_7101", "13900001802", "小王", "新门店开业", 0);

        final DynamicDetailCommentActivity a = open(postId, "新门店开业");

        a.commentEdit.setText("恭喜");
        a.onClick(a.findViewById(com.clock.scf.xin.R.id.iv_sure));
        // the screen clears the box once it has the server's answer
        assertTrue(StartPath.await(() -> a.commentEdit.getText().length() == 0, 10000));
        assertTrue(PortalFeeds.postsJson("asset_7101").contains("恭喜"));
    }

    /** A like names its liker among the likers, whose list shows who it is; taken back on a later visit, the like goes from the server and the likers. */
    @Test
    public void aLikeNamesItsLikerAndIsTakenBack() throws Exception {
        String me = "13900001803";
        LoggedIn.as(me);
        String postId = PortalFeeds.addPost("asset_7102", "13900001804", "小王", "新仓库启用", 0);
        final DynamicDetailCommentActivity a = open(postId, "新仓库启用");

        tap(a.findViewById(R.id.task_like));
        assertTrue(StartPath.await(() -> PortalFeeds.postsJson("asset_7102").contains("\"prMobile\":\"" + me + "\""), 10000));
        assertTrue(StartPath.await(() -> me.equals(((TextView) a.findViewById(R.id.task_like_name)).getText().toString()), 10000));
        tap(a.findViewById(R.id.rl_like_name));
        Intent likers = StartPath.nextStarted();
        assertEquals(PraiseListActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals(me, ((PraiseData) likers.getParcelableArrayListExtra("praiseData").get(0)).getMobile());

        final DynamicDetailCommentActivity again = open(postId, "新仓库启用");
        assertTrue(StartPath.await(() -> again.findViewById(R.id.rl_like_name).isShown(), 10000));
        tap(again.findViewById(R.id.task_like));
        assertTrue(StartPath.await(() -> !PortalFeeds.postsJson("asset_7102").contains("\"prMobile\":\"" + me + "\""), 10000));
        assertTrue(StartPath.await(() -> again.findViewById(R.id.rl_like_name).getVisibility() == View.GONE, 10000));
    }

    /** The boxes for a new folder's or album's name and for a comment span their rows and say what goes in. */
    @Test
    public void nameAndCommentBoxesSpanTheirRowsAndSayWhatGoesIn() throws Exception {
        LoggedIn.as("13900001805");
        String postId = PortalFeeds.addPost("asset_7103", "13900001806", "小王", "新门店开业", 0);
        Intent folder = new Intent(RuntimeEnvironment.getApplication(), CreateFolderActivity.class);
        spansAndSays(StartPath.open(folder.putExtra("folderList", new java.util.ArrayList<Folder>())).findViewById(R.id.et_text), "文件夹名称");
        Intent album = new Intent(RuntimeEnvironment.getApplication(), CreatePicFolderActivity.class);
        spansAndSays(StartPath.open(album.putExtra("folderList", new java.util.ArrayList<Folder>())).findViewById(R.id.et_text), "相册名称");
        // the feed's post detail lays out the same comment box (activity_dynamic_detail)
        spansAndSays(open(postId, "新门店开业").commentEdit, "评论内容");
    }

    private static void spansAndSays(View box, String hint) {
        StartPath.settle();
        assertEquals(((View) box.getParent()).getWidth(), box.getWidth());
        assertEquals(hint, String.valueOf(((EditText) box).getHint()));
    }

    /** A finger's tap: the view is shown and has a size. */
    private static void tap(View v) {
        StartPath.settle();
        StartPath.tap(v);
    }

    /** The post's detail, opened as its list opens it, once it shows the post's text. */
    private static DynamicDetailCommentActivity open(String postId, String text) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailCommentActivity.class);
        i.putExtra("postId", postId);
        final DynamicDetailCommentActivity a = (DynamicDetailCommentActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> text.equals(((TextView) a.findViewById(R.id.task_content)).getText().toString()), 10000));
        return a;
    }
}
