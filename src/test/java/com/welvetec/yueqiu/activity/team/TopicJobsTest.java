/*
 * Robolectric tests drive the team-topic screens against the StubServer from Backend, checking
 * both what the screens show and what the server stored. Each test signs users in, builds a team
 * and seeds topics, comments or uploads through server.handle directly, then opens
 * TeamDetailActivity. Each later screen is built from the intent the previous activity started,
 * and results are handed back with receiveResult. Asynchronous loads are awaited with
 * Backend.idleUntil. A content provider registered under the media store's authority keeps image
 * rows in SQLite, so the gallery and camera paths read files the tests write. Helpers synthesize
 * touch gestures and read drawable types, image-matrix scale and view translation.
 */
package com.welvetec.yueqiu.activity.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.Backend;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.AddTeamTopicsActivity;
import com.welvetec.yueqiu.activity.gallery.FullScreenImageGalleryActivity;
import com.welvetec.yueqiu.activity.gallery.ImageDirActivity;
import com.welvetec.yueqiu.activity.gallery.ImagesActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.server.StubServer;
import com.welvetec.yueqiu.view.TouchImageView;
import com.welvetec.yueqiu.view.adapter.ImageGridAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    /**
     * Root for the gallery JPEGs; JUnit creates it before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Tests call handle(method, token, params) on it to seed data and to read back what the app
     * stored.
     */
    private StubServer server;
    /**
     * Kept so tearDown can close its SQLite database.
     */
    private MediaStoreImages media;

    @Before
    public void setUp() {
        server = Backend.server();
        // Registering under the authority "media" routes the app's MediaStore URIs, such as
        // EXTERNAL_CONTENT_URI, to this provider.
        media = Robolectric.setupContentProvider(MediaStoreImages.class, "media");
        // as a phone has it, so the camera's file lands in Robolectric's own external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // setUp builds a new provider per test, so each test starts with an empty images table.
        media.shutdown();
    }

    @Test
    public void publishesATopicWithTwoGalleryPhotos() throws Exception {
        LoginInfo.UserInfo me = Backend.signIn("13730000001", "Topic Writer");
        String teamId = buildTeam(me, "Topic FC 1");
        // An existing topic makes the new one sort ahead of another row; the "2" checked in
        // all_trends counts both.
        publish(me, teamId, "An older topic", "");
        // Both photos share DCIM/Camera, so addGalleryPhoto gives them one bucket_id and row 0 of
        // the directory list holds both.
        addGalleryPhoto("DCIM/Camera/a.jpg");
        addGalleryPhoto("DCIM/Camera/b.jpg");

        ActivityController<TeamDetailActivity> team = openTeam(teamId);
        ListView topics = openTopicsTab(team.get());

        // Pausing and stopping the team screen here lets the restart below reload its topics tab.
        team.get().findViewById(R.id.btn_bottom).performClick();
        team.pause().stop();
        ActivityController<AddTeamTopicsActivity> add = follow(team.get(), AddTeamTopicsActivity.class);
        GridView photoGrid = (GridView) add.get().findViewById(R.id.photo_grid);
        // Cell 0 of the photo grid opens a dialog offering gallery or camera.
        click(photoGrid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallary).performClick();
        // The request intent is kept so the result can be matched to it later.
        Intent dirIntent = shadowOf(add.get()).getNextStartedActivityForResult().intent;
        ImageDirActivity dirs = Robolectric.buildActivity(ImageDirActivity.class, dirIntent).setup().get();
        ListView dirList = (ListView) dirs.findViewById(R.id.listview);
        // The directory list fills asynchronously, so the click waits until a row exists.
        Backend.idleUntil(() -> dirList.getChildCount() > 0);
        click(dirList, 0);
        Intent imagesIntent = shadowOf(dirs).getNextStartedActivityForResult().intent;
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, imagesIntent).setup().get();
        GridView imageGrid = (GridView) images.findViewById(R.id.gridview);
        // More than one child is needed so positions 0 and 1 can both be clicked.
        Backend.idleUntil(() -> imageGrid.getChildCount() > 1);
        click(imageGrid, 0);
        click(imageGrid, 1);
        images.findViewById(R.id.finish_btn).performClick();
        // Results travel back in order: the images screen answers the directory screen, which then
        // answers the add screen, each with the intent that started it.
        shadowOf(dirs).receiveResult(imagesIntent, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        shadowOf(add.get()).receiveResult(dirIntent, Activity.RESULT_OK, shadowOf(dirs).getResultIntent());

        ((EditText) add.get().findViewById(R.id.content)).setText("Two photos from the match");
        // The publish button sits in the action bar's custom view, not in the content layout.
        add.get().getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        // The add screen finishes only after the server accepts the topic.
        Backend.idleUntil(() -> add.get().isFinishing());
        add.pause().stop().destroy();
        // Restarting and resuming the team screen is what reloads its topics tab.
        team.restart().resume();

        // back on the team detail, the topics tab reloads with the new topic first, its photos from the server
        Backend.idleUntil(() -> topicRow(topics, 0) != null && text(topicRow(topics, 0), R.id.content).equals("Two photos from the match"));
        // Row 0 is found by holder position rather than child index, so it is the newest topic.
        View row = topicRow(topics, 0);
        // all_trends is formatted with the topic total: the older topic plus the new one.
        assertEquals(team.get().getString(R.string.all_trends, "2"), text(row, R.id.title_all));
        GridView grid = (GridView) row.findViewById(R.id.image_grid);
        // Both cells must swap in a BitmapDrawable, which happens only once their images have
        // loaded from the server's URLs.
        Backend.idleUntil(() -> grid.getChildCount() == 2 && loaded(grid.getChildAt(0)) && loaded(grid.getChildAt(1)));
        // The server keeps a topic's images as one comma-separated string; two uploads give two
        // entries.
        String imgs = server.handle("topicList", "", Backend.params("teamId", teamId)).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("imgs");
        assertEquals(2, imgs.split(",").length);
        // The adapter shows the server's URLs in their stored order.
        assertEquals(Arrays.asList(imgs.split(",")), ((ImageGridAdapter) grid.getAdapter()).getImages());
    }

    @Test
    public void publishesACameraCapture() throws Exception {
        LoginInfo.UserInfo me = Backend.signIn("13730000005", "Topic Camera");
        String teamId = buildTeam(me, "Topic FC 4");
        ActivityController<TeamDetailActivity> team = openTeam(teamId);
        team.get().findViewById(R.id.btn_bottom).performClick();
        AddTeamTopicsActivity add = follow(team.get(), AddTeamTopicsActivity.class).get();
        click((GridView) add.findViewById(R.id.photo_grid), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        // The app must ask for a capture with an EXTRA_OUTPUT URI; the next lines rely on that
        // extra.
        Intent capture = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the platform hands the camera the media store's row for the file the app named; the camera writes it
        try (Cursor row = add.getContentResolver().query(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[] {"_data"}, null, null, null)) {
            // The URI leads to a row in MediaStoreImages whose _data column holds the file path,
            // where the JPEG is written as a camera would.
            row.moveToFirst();
            writeJpeg(new File(row.getString(0)));
        }
        // The data intent is null, so the app can find the photo only through the output URI it
        // chose.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);

        add.getActionBar().getCustomView().findViewById(R.id.btn_action).performClick();
        Backend.idleUntil(add::isFinishing);
        JSONObject topic = server.handle("topicList", "", Backend.params("teamId", teamId)).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        // No text was entered, so this topic carries an image alone.
        assertEquals("", topic.getString("content"));
        // The failure message shows the actual value; one URL on the local server is expected,
        // with no comma.
        assertTrue(topic.getString("imgs"), topic.getString("imgs").matches("http://127\\.0\\.0\\.1:\\d+/img/\\d+\\.jpg"));
    }

    @Test
    public void aRefusedTopicCanBeSentAgain() {
        LoginInfo.UserInfo me = Backend.signIn("13730000006", "Topic Retry");
        ActivityController<TeamDetailActivity> team = openTeam(buildTeam(me, "Topic FC 5"));
        team.get().findViewById(R.id.btn_bottom).performClick();
        AddTeamTopicsActivity add = follow(team.get(), AddTeamTopicsActivity.class).get();
        View publish = add.getActionBar().getCustomView().findViewById(R.id.btn_action);
        ((EditText) add.findViewById(R.id.content)).setText(" ");
        // A single space counts as blank to the server.
        publish.performClick();
        // the server refuses a blank topic; the button is back for the corrected text
        Backend.idleUntil(() -> "请输入内容或添加图片".equals(ShadowToast.getTextOfLatestToast()));
        // The button must be enabled again, or the second attempt below could not be sent.
        assertTrue(publish.isEnabled());
        ((EditText) add.findViewById(R.id.content)).setText("Training at eight");
        // The corrected text is accepted, so the screen finishes.
        publish.performClick();
        Backend.idleUntil(add::isFinishing);
    }

    @Test
    public void commentsAndDeletesOwnCommentOnly() {
        LoginInfo.UserInfo owner = Backend.signIn("13730000002", "Topic Owner");
        String teamId = buildTeam(owner, "Topic FC 2");
        String topicId = publish(owner, teamId, "Who plays on Sunday?", "");
        // The owner's comment is stored before the member joins, so it is the older of the two.
        server.handle("commentPublish", owner.token, Backend.params("teamId", teamId, "topicId", topicId, "content", "Owner says hi", "commentUser", owner.id));
        LoginInfo.UserInfo me = Backend.signIn("13730000003", "Topic Member");
        // The member's avatar is the 40x30 upload, so a 30-pixel-high bitmap in a row marks that
        // member's comment.
        server.handle("userModifyInfo", me.token, Backend.params("id", me.id, "ico", upload(me)));
        // Only members may comment, so the member applies and the owner approves.
        join(owner, me, teamId);

        ActivityController<TeamDetailActivity> team = openTeam(teamId);
        ListView topics = openTopicsTab(team.get());
        Backend.idleUntil(() -> topicRow(topics, 0) != null);
        // Opening the topic row starts the detail screen that follow picks up.
        topicRow(topics, 0).performClick();
        TeamTopicsDetailActivity detail = follow(team.get(), TeamTopicsDetailActivity.class).get();
        ListView comments = (ListView) detail.findViewById(R.id.list);
        // With one stored comment the adapter holds two items, so it keeps one item besides the
        // comments.
        Backend.idleUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals("Who plays on Sunday?", text(detail.getWindow().getDecorView(), R.id.content));

        // The input bar opens a dialog holding the text field and send button.
        detail.findViewById(R.id.layout_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_name)).setText("I am in");
        input.findViewById(R.id.send).performClick();
        Backend.idleUntil(() -> comments.getAdapter().getCount() == 3);
        // A successful send dismisses the dialog.
        assertFalse(input.isShowing());
        // all_commont now counts two comments, one fewer than the adapter's three items.
        assertEquals(detail.getString(R.string.all_commont, 2), text(detail.getWindow().getDecorView(), R.id.title_all));

        // newest first: row 1 is mine, with my avatar (rebound rows take it from the image cache), row 2
        // the owner's; the owner's offers no menu
        runFramesUntil(() -> {
            comments.invalidateViews();
            return avatarHeight(comments.getChildAt(1)) == 30;
        });
        // Row 2 is the owner's comment; swiping it must leave it unmoved.
        swipeLeft(comments, 2);
        assertEquals(0f, comments.getChildAt(2).getTranslationX(), 0f);
        // The member's own row slides left to reveal its menu.
        swipeLeft(comments, 1);
        View mine = comments.getChildAt(1);
        assertTrue(mine.getTranslationX() < 0);
        // The x is the middle of the strip the slide uncovered: a row with right edge 480 moved by
        // -200 is tapped at 380.
        tap(comments, mine.getRight() + mine.getTranslationX() / 2, (mine.getTop() + mine.getBottom()) / 2f);
        // The count returns to two only after the server deletes the comment and the list reloads.
        Backend.idleUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals("Owner says hi", text(comments.getChildAt(1), R.id.content));
        // Row 1 is now the owner's comment, so its avatar is no longer the 30-pixel upload.
        assertTrue(avatarHeight(comments.getChildAt(1)) != 30);
        // The server must keep only the owner's comment.
        JSONArray left = server.handle("topicDetail", "", Backend.params("topicId", topicId, "userId", me.id)).getJSONObject("data").getJSONArray("comments");
        assertEquals(1, left.size());
        assertEquals(owner.id, left.getJSONObject(0).getString("commentUser"));
    }

    @Test
    public void tappingTheSecondImageOpensTheGalleryThere() throws Exception {
        LoginInfo.UserInfo me = Backend.signIn("13730000004", "Topic Viewer");
        String teamId = buildTeam(me, "Topic FC 3");
        // Each upload returns the stored image's URL.
        String first = upload(me), second = upload(me);
        // The trailing comma leaves an empty last entry, and the grid check below expects only two
        // cells.
        publish(me, teamId, "Match photos", first + "," + second + ",");

        ActivityController<TeamDetailActivity> team = openTeam(teamId);
        ListView topics = openTopicsTab(team.get());
        Backend.idleUntil(() -> topicRow(topics, 0) != null);
        GridView grid = (GridView) topicRow(topics, 0).findViewById(R.id.image_grid);
        Backend.idleUntil(() -> grid.getChildCount() == 2);
        // The second image's position must carry through to the gallery.
        click(grid, 1);
        FullScreenImageGalleryActivity gallery = follow(team.get(), FullScreenImageGalleryActivity.class).get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp);
        // The pager opens on the tapped image, index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        // the page's image zooms on a double tap
        TouchImageView image = currentImage(pager);
        // The page's image loads asynchronously, so frames run until it holds a bitmap.
        runFramesUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        // The scale before any tap is the fitted scale.
        float fitted = scale(image);
        tap(image, 100, 100);
        // The second down comes 100 ms after the first, because tap advances the clock, so the two
        // taps form a double tap.
        tap(image, 100, 100);
        // The zoom animates, so frames run until the scale passes twice the fitted value.
        runFramesUntil(() -> scale(image) > fitted * 2);
        // a swipe to the right pages back to the first image
        drag(pager, 20, pager.getWidth() - 20, pager.getHeight() / 2f);
        // A drag of nearly the full width moves one page back.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Children exist only for visible rows, so the position is offset by the first visible one;
     * performItemClick runs the list's item-click listener.
     */
    private static void click(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * A cell's first child is its ImageView, which holds a BitmapDrawable once its image has
     * loaded.
     */
    private static boolean loaded(View cell) {
        return ((ImageView) ((ViewGroup) cell).getChildAt(0)).getDrawable() instanceof BitmapDrawable;
    }

    /** The row showing the topic at this position, or null while there is none. */
    private static View topicRow(ListView topics, int position) {
        // Children are recycled and can be reordered, so rows are matched by the position stored
        // in their TrendViewHolder tag.
        for (int i = 0; i < topics.getChildCount(); i++) {
            Object tag = topics.getChildAt(i).getTag();
            if (tag instanceof TrendViewHolder && ((TrendViewHolder) tag).position == position) return topics.getChildAt(i);
        }
        return null;
    }

    /**
     * Gives 0 while the avatar is a placeholder or missing, so only a loaded bitmap yields its
     * height.
     */
    private static int avatarHeight(View row) {
        Object shown = ((ImageView) row.findViewById(R.id.icon_view)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getHeight() : 0;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The page whose left edge equals the pager's scroll offset is the one on screen; with width
     * 480, page 1 sits at left 480 when scrollX is 480. Returns null if none matches.
     */
    private static TouchImageView currentImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (TouchImageView) pager.getChildAt(i).findViewById(R.id.iv);
        return null;
    }

    /**
     * Each check first advances the main looper by 16 ms, about one frame at 60 Hz, so animations
     * and posted callbacks progress between checks.
     */
    private static void runFramesUntil(BooleanSupplier condition) {
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /**
     * The image matrix's MSCALE_X entry is the horizontal zoom, read from its nine values.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Starts 10 px inside the row's right edge and ends 200 px further left, at the row's vertical
     * middle.
     */
    private static void swipeLeft(ListView list, int child) {
        View row = list.getChildAt(child);
        drag(list, row.getWidth() - 10, row.getWidth() - 210, (row.getTop() + row.getBottom()) / 2f);
    }

    /**
     * Five moves 10 ms apart each cover a fifth of the way: from 470 to 270 they land at 430, 390,
     * 350, 310 and 270, and the up comes at t+60.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 5; step++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling runs the work the gesture posted, such as settling scrolls or pages, before the
        // caller checks positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down and up come 50 ms apart at one point; the clock then advances 100 ms so the next tap
     * gets later timestamps.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
    }

    /**
     * Fails the test unless the server accepts the topic, then returns the new topic's id from
     * data.str.
     */
    private String publish(LoginInfo.UserInfo user, String teamId, String content, String imgs) {
        JSONObject r = server.handle("topicPublish", user.token, Backend.params("teamId", teamId, "userId", user.id, "content", content, "imgs", imgs));
        assertTrue(r.toString(), r.getBooleanValue("success"));
        return r.getJSONObject("data").getString("str");
    }

    /**
     * Encodes a 40x30 JPEG as Base64 on one line, with NO_WRAP, and returns the server's data
     * field, which the tests use as an image URL.
     */
    private String upload(LoginInfo.UserInfo user) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return server.handle("imageUpload", user.token, Backend.params("imageData",
                Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), "imgType", "2", "businessId", "12")).getString("data");
    }

    /**
     * The owner approves the first pending application, with results "2", which is the member's
     * own since only one was made.
     */
    private void join(LoginInfo.UserInfo owner, LoginInfo.UserInfo member, String teamId) {
        server.handle("applyJoinTeam", member.token, Backend.params("teamId", teamId, "applyUserId", member.id));
        String applyId = server.handle("getApplyJoinTeamList", owner.token, Backend.params("teamId", teamId, "approveUserId", owner.id))
                .getJSONArray("data").getJSONObject(0).getString("id");
        server.handle("approveApplyJoinTeam", owner.token, Backend.params("id", applyId, "approveUserId", owner.id, "results", "2"));
    }

    /**
     * Asserts that the next started activity is of the expected class, then builds and runs it
     * through setup from that intent.
     */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * The bottom button becomes visible only after the team has loaded, so tests may click it once
     * this returns.
     */
    private ActivityController<TeamDetailActivity> openTeam(String teamId) {
        Intent intent = new Intent().putExtra("id", teamId);
        ActivityController<TeamDetailActivity> team = Robolectric.buildActivity(TeamDetailActivity.class, intent).setup();
        Backend.idleUntil(() -> team.get().findViewById(R.id.btn_bottom).getVisibility() == View.VISIBLE);
        return team;
    }

    /**
     * The tab tagged with the integer 2 shows the fragment tagged "2"; the list is the first child
     * of its listview container.
     */
    private ListView openTopicsTab(TeamDetailActivity team) {
        team.findViewById(R.id.tabs).findViewWithTag(2).performClick();
        Backend.idleUntil(() -> team.getFragmentManager().findFragmentByTag("2") != null
                && team.getFragmentManager().findFragmentByTag("2").getView() != null);
        return (ListView) ((ViewGroup) team.getFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.listview)).getChildAt(0);
    }

    /**
     * doBuildTeam's reply is not used for the id, so the team is found by name among the owner's
     * teams; each test uses its own name.
     */
    private String buildTeam(LoginInfo.UserInfo owner, String name) {
        JSONObject r = server.handle("doBuildTeam", owner.token, Backend.params("createBy", owner.id, "teamName", name, "areaId", ""));
        assertTrue(r.toString(), r.getBooleanValue("success"));
        for (Object t : server.handle("getMyTeamInfosByUserId", owner.token, Backend.params("str", owner.id)).getJSONArray("data"))
            if (name.equals(((JSONObject) t).getString("teamName"))) return ((JSONObject) t).getString("id");
        throw new AssertionError("team not built");
    }

    /**
     * Writes the JPEG under the temporary folder and inserts its media-store row, so the gallery
     * screens can list it.
     */
    private void addGalleryPhoto(String relative) throws Exception {
        File file = new File(tmp.getRoot(), relative);
        writeJpeg(file);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        // The bucket id is the hash of the parent directory's path, so files in one directory
        // share a bucket.
        row.put("bucket_id", file.getParentFile().getAbsolutePath().hashCode());
        row.put("bucket_display_name", file.getParentFile().getName());
        // The store keeps modification times in seconds.
        row.put("date_modified", System.currentTimeMillis() / 1000);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Creates missing parent directories, then writes a 16x12 single-colour JPEG.
     */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33aa55);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The host's media store: image rows in SQLite, queried as the platform's provider does. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * An in-memory database, since create(null) opens none on disk; it lives as long as the
         * provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Created in onCreate so the table exists before any query or insert.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A URI ending in digits names one row, so the selection and sort order passed in are
            // ignored.
            if (uri.getLastPathSegment().matches("\\d+"))
                return db.query("images", projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, null);
            // Any other URI queries the whole table with the caller's selection, arguments and
            // sort order.
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("images");
            return builder.query(db, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public void shutdown() {
            db.close();
        }

        /**
         * Stores the path as a new row inserted through the Files URI and returns that row's URI
         * under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            ContentValues row = new ContentValues();
            row.put("_data", path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), row));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row's id to the given URI; since SQLite's insert gives -1 on
            // failure, such a URI ends in "-1".
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as image/jpeg, whatever the URI.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
