package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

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

/** Job 8: a location of a task type is published and the server keeps it; a title is required. */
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

    @Test
    public void aFixWithNoGeocoderAddressKeepsItsPointAsThePlace() throws Exception {
        LoggedIn.as("13900001502");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(23.1325);
        here.setLongitude(113.327);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
        LocationDetail type = new LocationDetail();
        type.setAvatar("3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddPositionActivity.class);
        i.putExtra("Tasktype_Model", type);
        final AddPositionActivity a = (AddPositionActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> !a.location.isEmpty(), 5000));
        a.titleEdit.setText("珠江站");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.fabu));
        assertTrue(StartPath.await(a::isFinishing, 10000));
        assertEquals("纬度23.132500 经度113.327000||113.327||23.1325", shadowOf(a).getResultIntent().getStringExtra("location"));
    }
}
