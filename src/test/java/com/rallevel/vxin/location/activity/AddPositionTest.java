package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.location.model.LocationDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.PortalLocation;

/** A location of a task type is published and the server keeps it; a title is required. */
@RunWith(RobolectricTestRunner.class)
public class AddPositionTest {

    @Test
    public void publishesLocationWithTitleOnly() throws Exception {
        LoggedIn.as("13900001501");
        LocationDetail type = new LocationDetail();
        type.setAvatar("3");
        type.setName("基站");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddPositionActivity.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("locationtype", true);
        final AddPositionActivity a = (AddPositionActivity) StartPath.open(i);

        a.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
        assertTrue(!a.isFinishing());

        a.titleEdit.setText("天河基站");
        a.contentEdit.setText("三楼机房");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertTrue(PortalLocation.publishedTitles().contains("天河基站"));
        assertTrue(PortalLocation.assetState(shadowOf(a).getResultIntent().getStringExtra("postId")).startsWith("天河基站|"));
    }
}
