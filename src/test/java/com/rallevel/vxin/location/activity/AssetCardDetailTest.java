package com.rallevel.vxin.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.LoggedIn;
import com.rallevel.vxin.StartPath;
import com.rallevel.vxin.contacts.activity.EditHomePageActivity;
import com.rallevel.vxin.location.model.LocationDetail;
import com.rallevel.vxin.utils.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.json.JSONArray;

import stubserver.PortalFeeds;
import stubserver.PortalLocation;
import stubserver.PortalNotice;
import stubserver.PortalWorkCircle;

/** An asset card's name and text are read from the server; a category's card shows its admins, its creator among them, and keeps a cover; a location's creator renames it and adds a parameter; a category's location card opens; six chosen categories scroll sideways. */
@RunWith(RobolectricTestRunner.class)
public class AssetCardDetailTest {

    @Test
    public void loadsCard() throws Exception {
        String me = "13900002501";
        LoggedIn.as(me);
        String id = PortalWorkCircle.asset(me, "石牌桥站", "地铁口旁", "广州||113.33||23.13");
        final AssetCardDetailActivity a = locationPictures(me, id, "石牌桥站");
        assertTrue(StartPath.await(() -> "地铁口旁".equals(a.textContent), 10000));
        // the card's rows take room a user can tap, with the value inside the row
        assertTrue(a.findViewById(R.id.rl_type_status).getHeight() > 0);
        // all six picture slots are in the grid, not just its first row
        assertEquals(6, ((android.view.ViewGroup) a.findViewById(R.id.dragGridView)).getChildCount());
    }

    @Test
    public void categoryCardShowsItsCreatorAsAdminAndKeepsACover() throws Exception {
        String me = "13900002502";
        Context ctx = LoggedIn.as(me);
        PortalFeeds.setCompany(me, "ec_card9");
        PreferenceUtils.putString(ctx, "Sp_EcId", "ec_card9");
        AddPositionTypeActivity add = (AddPositionTypeActivity) StartPath.open(new Intent(ctx, AddPositionTypeActivity.class));
        add.titleEdit.setText("码头");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> PortalNotice.categories("ec_card9").contains("码头"), 10000));
        final TaskLocationActivity types = (TaskLocationActivity) StartPath.open(new Intent(ctx, TaskLocationActivity.class));
        assertTrue(StartPath.await(() -> types.taskTypeList.size() > 0, 10000));
        final LocationDetail type = types.taskTypeList.get(0);
        assertEquals("码头", type.getName());
        assertTrue(type.isOpen());

        Intent i = new Intent(ctx, AssetCardMainActivity.class);
        i.putExtra("Tasktype_Model", type);
        i.putExtra("classify", 1);
        i.putExtra("type", Integer.parseInt(type.getAvatar()));
        i.putExtra("typename", "ContentType");
        i.putExtra("location", "广州||113.33||23.13");
        final AssetCardMainActivity card = (AssetCardMainActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> ((TextView) card.findViewById(R.id.tv_type_admins)).getText().toString().contains(me), 10000));

        // a cover picked for it stays on the category's card
        card.findViewById(R.id.iv_asset_detail_bg).performClick();
        Intent pick = StartPath.awaitStarted(5000);
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_path", picture()));
        assertTrue(StartPath.await(() -> !PortalNotice.card("ec_card9", type.getAvatar()).endsWith("\n"), 10000));

        // 更改封面 twice: the old cover is deleted and the new one stays, shown and known to the screen
        com.rallevel.vxin.location.card.CardDetailFragment home = com.rallevel.vxin.location.card.AssetCardHomeTest.fragment(card,
                com.rallevel.vxin.location.card.CardDetailFragment.class);
        final com.rallevel.vxin.location.card.CardDetailFragment first = home;
        assertTrue(StartPath.await(() -> PortalNotice.card("ec_card9", type.getAvatar()).endsWith("\n" + first.mediaId), 10000));
        for (int change = 0; change < 2; change++) {
            String old = home.mediaId;
            card.findViewById(R.id.iv_asset_detail_bg).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            shadowOf(card).receiveResult(StartPath.awaitStarted(5000), Activity.RESULT_OK, new Intent().putExtra("pic_path", picture()));
            final com.rallevel.vxin.location.card.CardDetailFragment shown = home;
            assertTrue(StartPath.await(() -> !old.equals(shown.mediaId) && PortalNotice.card("ec_card9", type.getAvatar()).endsWith("\n" + shown.mediaId), 10000));
            StartPath.settle();
            assertTrue(PortalNotice.card("ec_card9", type.getAvatar()).endsWith("\n" + home.mediaId));
            assertTrue(!org.robolectric.shadows.ShadowToast.showedToast("删除原封面失败"));
        }
    }

    @Test
    public void locationCardOpensAndShowsItsCard() throws Exception {
        String me = "13900002505";
        Context ctx = LoggedIn.as(me);
        PortalFeeds.setCompany(me, "ec_card9b");
        PreferenceUtils.putString(ctx, "Sp_EcId", "ec_card9b");
        AddPositionTypeActivity add = (AddPositionTypeActivity) StartPath.open(new Intent(ctx, AddPositionTypeActivity.class));
        add.titleEdit.setText("码头");
        add.contentEdit.setText("沿江三号码头");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_finish));
        assertTrue(StartPath.await(() -> PortalNotice.categories("ec_card9b").contains("码头"), 10000));
        LocationDetail type = new LocationDetail();
        type.setName("码头");
        type.setAvatar(PortalNotice.categories("ec_card9b").replaceAll("(?s).*\n(\\d+)\t码头.*", "$1"));
        // the category's card gets a cover, its one picture
        Intent i = new Intent(ctx, AssetCardMainActivity.class).putExtra("Tasktype_Model", type).putExtra("classify", 1)
                .putExtra("type", Integer.parseInt(type.getAvatar())).putExtra("typename", "ContentType");
        AssetCardMainActivity card = (AssetCardMainActivity) StartPath.open(i);
        card.findViewById(R.id.iv_asset_detail_bg).performClick();
        shadowOf(card).receiveResult(StartPath.awaitStarted(5000), Activity.RESULT_OK, new Intent().putExtra("pic_path", picture()));
        assertTrue(StartPath.await(() -> !PortalNotice.card("ec_card9b", type.getAvatar()).endsWith("\n"), 10000));

        final LocationCardDetailActivity a = (LocationCardDetailActivity) StartPath.open(
                new Intent(ctx, LocationCardDetailActivity.class).putExtra("Tasktype_Model", type));
        assertEquals("码头", ((TextView) a.findViewById(R.id.type_name)).getText().toString());
        assertTrue(a.findViewById(R.id.ll_type_text).getHeight() > 0);
        // the card's 介绍, 创建时间, 管理员 and picture come from the server
        assertTrue(StartPath.await(() -> a.findViewById(R.id.dragGridView).getHeight() > 0, 10000));
        assertEquals("沿江三号码头", ((TextView) a.findViewById(R.id.tv_type_text)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_type_time)).getText().toString().startsWith("20"));
        assertEquals(me + ".", ((TextView) a.findViewById(R.id.tv_type_admins)).getText().toString());
    }

    @Test
    public void sixChosenCategoriesScrollSideways() {
        Context ctx = LoggedIn.as("13900002506");
        java.util.ArrayList<LocationDetail> chosen = new java.util.ArrayList<LocationDetail>();
        for (int k = 1; k <= 6; k++) {
            LocationDetail type = new LocationDetail();
            type.setName("分类" + k);
            type.setAvatar(String.valueOf(k));
            chosen.add(type);
        }
        Activity a = StartPath.open(new Intent(ctx, ChoosePositionTypeActivity.class).putExtra("choose_Tasktype_list", chosen));
        final GridView grid = (GridView) a.findViewById(R.id.gv_share_photo);
        assertTrue(StartPath.await(() -> grid.getChildCount() == 6, 5000));
        // each a fifth of the screen: the sixth scrolls fully into view
        View sixth = grid.getChildAt(5);
        Rect shown = StartPath.showCell(grid, 5);
        assertTrue(shown != null && sixth.getWidth() > grid.getRootView().getWidth() / 6 && shown.width() == sixth.getWidth());
    }

    /** A picture file, as the picker answers one. */
    public static String picture() throws java.io.IOException {
        java.io.File pic = java.io.File.createTempFile("cover", ".png");
        java.nio.file.Files.write(pic.toPath(), new byte[] { 1, 2, 3 });
        return pic.getPath();
    }

    /** A location's card of pictures as 全部分类 opens it, once it has loaded. */
    static AssetCardDetailActivity locationPictures(String me, String id, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AssetCardDetailActivity.class);
        i.putExtra("postId", id);
        i.putExtra("location", "广州||113.33||23.13");
        i.putExtra("mobile", me);
        i.putExtra("title", "");
        i.putExtra("Tasktype_list", new java.util.ArrayList());
        final AssetCardDetailActivity a = (AssetCardDetailActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> title.equals(a.title), 10000));
        return a;
    }

    /** Puts count pictures into the card's first slots, each through the picker, until the server holds them. */
    static void putPictures(AssetCardDetailActivity a, String id, int count) throws java.io.IOException {
        for (int slot = 0; slot < count; slot++) {
            tap(a, slot);
            shadowOf(a).receiveResult(StartPath.awaitStarted(5000), Activity.RESULT_OK, new Intent().putExtra("pic_path", picture()));
            final int n = slot + 1;
            assertTrue(StartPath.await(() -> pictures(id).length() == n, 10000));
        }
    }

    /** Taps a slot of the card's picture grid. */
    static void tap(AssetCardDetailActivity a, int slot) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.dragGridView);
        grid.performItemClick(null, slot, slot);
    }

    /** The server's pictures of a location, in their order: [{media_id, cover, mediaDetail}]. */
    static JSONArray pictures(String id) {
        try {
            return new JSONArray(PortalLocation.assetCard(id).get(3));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void locationCardKeepsItsPicturesItsCoverAndItsDeletes() throws Exception {
        String me = "13900002504";
        LoggedIn.as(me);
        final String id = PortalWorkCircle.asset(me, "珠江站", "", "广州||113.33||23.13");
        AssetCardDetailActivity a = locationPictures(me, id, "珠江站");
        putPictures(a, id, 3);
        StartPath.settle();
        a.finish();
        assertTrue(StartPath.await(a::isDestroyed, 5000));
        // reopened, the card shows all three, each in its slot
        final AssetCardDetailActivity b = locationPictures(me, id, "珠江站");
        JSONArray kept = pictures(id);
        for (int slot = 0; slot < 6; slot++) {
            assertEquals(slot < 3 ? kept.getJSONObject(slot).getString("media_id") : "", b.picList.get(slot).getPath());
        }
        final AssetCardDetailActivity c = locationPictures(me, id, "珠江站");
        // 设置封面 on slot 1, 删除图片 on slot 2
        tap(c, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(StartPath.await(() -> "y".equals(pictures(id).optJSONObject(1).optString("cover")), 10000));
        tap(c, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(StartPath.await(() -> pictures(id).length() == 2 && "".equals(c.picList.get(2).getPath()), 10000));
        c.finish();
        assertTrue(StartPath.await(c::isDestroyed, 5000));
        // the screen below still shows slot 2: the server refuses its delete, and the slot stays
        tap(b, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StartPath.await(() -> "3".equals(b.retCode), 5000);
        assertEquals(kept.getJSONObject(2).getString("media_id"), b.picList.get(2).getPath());
    }

    /** A picture deleted on another screen, then made the cover here: the portal refuses, and it is not marked as cover. */
    @Test
    public void refusedCoverIsNotMarked() throws Exception {
        String me = "13900002508";
        LoggedIn.as(me);
        final String id = PortalWorkCircle.asset(me, "黄沙站", "", "广州||113.33||23.13");
        AssetCardDetailActivity a = locationPictures(me, id, "黄沙站");
        putPictures(a, id, 2);
        StartPath.settle();
        final AssetCardDetailActivity b = locationPictures(me, id, "黄沙站");
        final AssetCardDetailActivity c = locationPictures(me, id, "黄沙站");
        String cover = b.picList.get(0).getName();
        tap(c, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(StartPath.await(() -> pictures(id).length() == 1, 10000));
        tap(b, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(StartPath.await(() -> "设置封面失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("n", b.picList.get(1).getName());
        assertEquals("", b.picItems.get(1).get("item_text"));
        assertEquals(cover, b.picList.get(0).getName());
    }

    /** The card of my location id, opened as its list opens it, once it shows the location's name. */
    static AssetCardMainActivity myLocationsCard(Context ctx, String me, String id, String name, String location) {
        Intent i = new Intent(ctx, AssetCardMainActivity.class);
        i.putExtra("typename", "asset");
        i.putExtra("postId", id);
        i.putExtra("creatMobile", me);
        i.putExtra("location", location);
        final AssetCardMainActivity card = (AssetCardMainActivity) StartPath.open(i);
        assertTrue(StartPath.await(() -> name.equals(((TextView) card.findViewById(R.id.type_name)).getText().toString()), 10000));
        return card;
    }

    @Test
    public void assetCardKeepsANewNameAndParameter() throws Exception {
        String me = "13900002503";
        Context ctx = LoggedIn.as(me);
        final String id = PortalWorkCircle.asset(me, "旧站", "", "广州||113.33||23.13");
        final AssetCardMainActivity card = myLocationsCard(ctx, me, id, "旧站", "广州||113.33||23.13");
        assertEquals(me, ((TextView) card.findViewById(R.id.tv_type_admins)).getText().toString().replaceAll(".* ", ""));
        assertTrue(!((TextView) card.findViewById(R.id.tv_type_admins)).getText().toString().startsWith("null"));

        card.findViewById(R.id.rl_type_name).performClick();
        Intent edit = StartPath.awaitStarted(5000);
        EditHomePageActivity name = (EditHomePageActivity) StartPath.open(edit);
        ((EditText) name.findViewById(R.id.et_homepage)).setText("新站");
        name.findViewById(R.id.ll_right_text_menu).performClick();
        assertTrue(StartPath.await(name::isDestroyed, 5000));
        assertTrue(StartPath.await(() -> "新站".equals(PortalLocation.assetCard(id).get(0)), 10000));
        assertEquals("新站|null", PortalLocation.assetState(id)); // the fields the card leaves empty are kept as they were

        card.findViewById(R.id.iv_new_contact).performClick();
        Intent add = StartPath.awaitStarted(5000);
        EditHomePageActivity para = (EditHomePageActivity) StartPath.open(add);
        ((EditText) para.findViewById(R.id.et_homepage)).setText("电话");
        ((EditText) para.findViewById(R.id.et_content_text)).setText("020-1234");
        para.findViewById(R.id.ll_right_text_menu).performClick();
        assertTrue(StartPath.await(para::isDestroyed, 5000));
        assertTrue(StartPath.await(() -> PortalLocation.assetCard(id).get(2).contains("020-1234"), 10000));
    }
}
