/*
 * Robolectric tests of the customer-service chat: the history, sending text and pictures, paging,
 * and the gallery permission. History is written straight through the PHP API by insert, with the
 * user and the id 2 as the two sides. The screen is then opened and its rows read off the
 * RecyclerView. Rows are counted as laid-out children, so the tall-screen qualifier keeps every
 * short history on screen at once. Tests that need an account call logIn first, which sets userId
 * for insert and later queries. The tests never log in and wait on the server's answers through
 * TestSupport.waitFor.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** A tall screen, so that every row of these short histories is on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChatActivityTest {

    /**
     * The toast expected after any successful send, whether text or picture.
     */
    private static final String SENT = "发送成功，客服可能15分钟内回复";
    private StandInServer server;
    /**
     * Set by logIn; used as the sender or receiver for insert and as the member id when reading
     * messages back.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.freshPreferences();
    }

    private void logIn(String phone) throws Exception {
        userId = TestSupport.logIn(phone).getUserId();
    }

    private static void insert(int from, int to, String msg) throws Exception {
        // Writes a message on the server before the screen opens, so the screen loads it as
        // history.
        RetrofitService.INSTANCE.createAPIPHP().insMysqlData(from, to, msg).execute();
    }

    private static ChatActivity open(int rows) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Waits until the requested number of rows is laid out, which also means the first page
        // has arrived.
        TestSupport.waitFor(() -> rows(chat).size() == rows);
        return chat;
    }

    /** The chat rows on screen, top first. */
    private static List<View> rows(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.hkyunorder_listzzz);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps only children that contain a type view, so any other child of the list is not
            // counted as a message.
            if (list.getChildAt(i).findViewById(R.id.type) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    private static void send(ChatActivity chat, String text, int rowsAfter) throws Exception {
        ((EditText) chat.findViewById(R.id.hkyunedt_login_namezzz)).setText(text);
        // Waits for the new row rather than for the toast, since the row appears after the
        // server's answer.
        chat.findViewById(R.id.hkyunbtn_fasongzzz).performClick();
        TestSupport.waitFor(() -> rows(chat).size() == rowsAfter);
    }

    @Test
    public void historyShowsSidesImagesAndReadMarksNewestFirst() throws Exception {
        logIn("13900000101");
        // Inserted oldest first: the user's text, the reply from id 2, then an image path under
        // the upload base address.
        insert(userId, 2, "机器不动了");
        insert(2, userId, "马上处理");
        insert(userId, 2, AppConfig.getUploadedImages() + "shot.png");
        ChatActivity chat = open(3);
        assertTrue(((TextView) chat.findViewById(R.id.hkyunshuomingzzz)).getText().toString().startsWith("上班时间8:30-02:30"));
        List<View> rows = rows(chat);

        // The newest message, the image, comes first; it shows the image view and no text, and is
        // marked unread.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.img_loadinglt).getVisibility());
        assertEquals(View.GONE, text(rows.get(0), R.id.type).getVisibility());
        assertEquals("未读", text(rows.get(0), R.id.yidu).getText().toString());

        assertEquals("马上处理", text(rows.get(1), R.id.type).getText().toString());
        assertEquals(View.VISIBLE, text(rows.get(1), R.id.kefu).getVisibility());
        assertEquals(View.GONE, text(rows.get(1), R.id.wo).getVisibility());
        assertEquals(View.GONE, text(rows.get(1), R.id.yidu).getVisibility());
        // Masks out the vertical bits so only the horizontal alignment is compared: left for the
        // other side, right for the user's own rows.
        assertEquals(Gravity.LEFT, ((LinearLayout) rows.get(1).findViewById(R.id.ll_kefu)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        assertEquals("机器不动了", text(rows.get(2), R.id.type).getText().toString());
        assertEquals(View.VISIBLE, text(rows.get(2), R.id.wo).getVisibility());
        assertEquals("已读", text(rows.get(2), R.id.yidu).getText().toString());
        assertEquals(Gravity.RIGHT, ((LinearLayout) rows.get(2).findViewById(R.id.ll_kefu)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void loggedOutShowsToastAndLoginChoice() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // With no login, the screen toasts, starts the login choice and closes itself.
        assertEquals("请先登录再进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginListActiviy.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void sentMessagesShowAtTheTopAndComeBackInOrder() throws Exception {
        logIn("13900000102");
        insert(2, userId, "您好");
        ChatActivity chat = open(1);
        send(chat, "第一条", 2);
        assertEquals(SENT, ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) chat.findViewById(R.id.hkyunedt_login_namezzz)).getText().toString());
        // A sent message appears at the top of the list straight away.
        assertEquals("第一条", text(rows(chat).get(0), R.id.type).getText().toString());
        send(chat, "第二条", 3);

        // Reopening loads the history from the server, which must return it newest first.
        List<View> rows = rows(open(3));
        assertEquals("第二条", text(rows.get(0), R.id.type).getText().toString());
        assertEquals("第一条", text(rows.get(1), R.id.type).getText().toString());
        assertEquals("您好", text(rows.get(2), R.id.type).getText().toString());
    }

    @Test
    public void emptyMessageSendsNothing() throws Exception {
        logIn("13900000103");
        insert(2, userId, "您好");
        ChatActivity chat = open(1);
        int before = server.requests().size();
        chat.findViewById(R.id.hkyunbtn_fasongzzz).performClick();
        // Waiting around a short sleep lets any request the click started reach the server before
        // the count is compared.
        TestSupport.waitFor(() -> true);
        Thread.sleep(200);
        TestSupport.waitFor(() -> true);
        assertEquals(before, server.requests().size());
        // No toast at all, so an empty send is silently ignored.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(chat).size());
    }

    /** A picture made by the test, as the gallery's answer to the app's pick (a file Uri). */
    private static Intent pickedPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG, small but a real image the upload can read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    private static void pickPicture(ChatActivity chat) throws Exception {
        // Granting the permission first skips the explanation dialog that the last test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btn_tupian).performClick();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The app starts a chooser that wraps a pick intent; the test answers the chooser with the
        // file Uri.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, pickedPicture());
    }

    @Test
    public void pickedPictureIsUploadedAndShownAsImageRow() throws Exception {
        logIn("13900000104");
        insert(2, userId, "您好");
        ChatActivity chat = open(1);
        pickPicture(chat);
        TestSupport.waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()) && rows(chat).size() == 2);
        View row = rows(chat).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_loadinglt).getVisibility());
        assertEquals(View.GONE, text(row, R.id.type).getVisibility());

        // Reads the newest message of the first page of 20 straight from the server; for a picture
        // its text is the uploaded file's address.
        String url = RetrofitService.INSTANCE.createAPIPHP().getMysqlData(1, 20, userId).execute().body()
                .getResultData().getVoList().get(0).getMsg();
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            // The stored file must hold exactly the bytes that were picked.
            assertArrayEquals(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void failedUploadShowsToast() throws Exception {
        logIn("13900000105");
        insert(2, userId, "您好");
        ChatActivity chat = open(1);
        String host = System.getProperty("zhuawawa.upload");
        // Binding port 0 takes a free port; closing it at the end of the try leaves that port with
        // nothing listening, so the upload's connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("zhuawawa.upload", "127.0.0.1:" + closed.getLocalPort());
        }
        try {
            pickPicture(chat);
            TestSupport.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so a failed wait does not leave later tests uploading to the
            // dead port.
            System.setProperty("zhuawawa.upload", host);
        }
        // A failed upload adds no row.
        assertEquals(1, rows(chat).size());
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainOnRetry() throws Exception {
        logIn("13900000107");
        // 25 messages are one more than a first page of 20, leaving 5 for the second page.
        for (int i = 1; i <= 25; i++) {
            insert(2, userId, "第" + i + "条");
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        BaseLoadMoreModule more = chat.getChatAdapter().getLoadMoreModule();
        TestSupport.waitFor(() -> chat.getChatAdapter().getData().size() == 20);
        // Only the next page request fails; the retry below goes through.
        server.failNext("getMysqlData.php");
        more.loadMoreToLoading();
        TestSupport.waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        more.loadMoreToLoading();
        TestSupport.waitFor(() -> chat.getChatAdapter().getData().size() == 25);
        // History is newest first, so the oldest message ends up last, at index 24.
        assertEquals("第1条", chat.getChatAdapter().getData().get(24).getMsg());
    }

    @Test
    public void withoutPermissionADialogAsksAndARefusalOpensTheAppSettings() throws Exception {
        logIn("13900000106");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        chat.findViewById(R.id.btn_tupian).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("如给客服发送图片，本APP需要访问你手机相册，请授权", shadowOf(dialog).getMessage().toString());
        // Without the permission, tapping the picture button shows an explanation; accepting it
        // starts the system permission request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(chat).getNextStartedActivity().getAction());
        // Empty arrays, as an interrupted request delivers, must start nothing.
        chat.onRequestPermissionsResult(10, new String[0], new int[0]);
        assertNull(shadowOf(chat).getNextStartedActivity());

        // A denial, -1 in the results, sends the user to this app's details page in the system
        // settings.
        chat.onRequestPermissionsResult(10, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + chat.getPackageName(), settings.getData().toString());
    }
}
