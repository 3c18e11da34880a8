package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.notice.TaskData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A position card's 留言板 lists the messages written there, not the card's 动态 posts. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    @Test
    public void theBoardListsOnlyItsMessages() throws Exception {
        LoggedIn.as("13900002301");
        // a 动态 post on the card, as its 动态 tab publishes it (sort 1)
        Intent post = new Intent(RuntimeEnvironment.getApplication(), DynamicReleasePhrase.class)
                .putExtra("postId", "7401").putExtra("contentType", -1).putExtra("toType", 6).putExtra("sort", 1);
        DynamicReleasePhrase phrase = (DynamicReleasePhrase) StartPath.open(post);
        phrase.contentInput.setText("巡检动态");
        phrase.submit();
        assertTrue(StartPath.await(phrase::isFinishing, 10000));

        Intent board = new Intent(RuntimeEnvironment.getApplication(), MessageBoardActivity.class)
                .putExtra("id", "7401").putExtra("type", -1).putExtra("toType", 6);
        MessageBoardActivity a = (MessageBoardActivity) StartPath.open(board);
        StartPath.tap(a.findViewById(R.id.new_location));
        publishPostDynamicActivity write = (publishPostDynamicActivity) StartPath.open(StartPath.awaitStarted(5000));
        write.contentEdit.setText("留言一条");
        write.submit();
        ListView list = (ListView) a.findViewById(R.id.board_list);
        assertTrue(StartPath.await(() -> write.isFinishing() && texts(list).contains("留言一条"), 10000));
        assertEquals(Collections.singletonList("留言一条"), texts(list));
    }

    /** The texts of the list's posts. */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.add(((TaskData) ad.getItem(i)).getText());
        }
        return out;
    }
}
