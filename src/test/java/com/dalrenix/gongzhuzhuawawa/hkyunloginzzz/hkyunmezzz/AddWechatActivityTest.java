package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static com.dalrenix.gongzhuzhuawawa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/** Add the official WeChat (AddWechatActivity, opened with wechatid=1 from the game screens). */
@RunWith(RobolectricTestRunner.class)
public class AddWechatActivityTest {

    /**
     * The request log keeps everything sent so far, so every count below starts from an offset
     * taken just before the step being checked.
     */
    private final StandInServer server = TestSupport.server();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshPreferences();
    }

    /**
     * Searches only the entries from index from onward, matching on a plain substring; with 5
     * entries logged and from=3, only entries 3 and 4 are counted.
     */
    private long requests(int from, String part) {
        List<String> all = server.requests();
        return all.subList(from, all.size()).stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void marksTheMemberAndShowsOneOfTheQrImages() throws Exception {
        TestSupport.logIn("13900000021");
        // Taken after logging in, so the login requests fall before the offset.
        int from = server.requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWechatActivity.class).putExtra("wechatid", 1);
        AddWechatActivity a = Robolectric.buildActivity(AddWechatActivity.class, intent).setup().get();
        ImageView qr = a.findViewById(R.id.hkyunimg_qr_codezzz);
        // The QR image and the title arrive asynchronously, so the assertions wait until both are
        // in place.
        waitFor(() -> qr.getDrawable() != null && "添加官微".equals(((TextView) a.findViewById(R.id.hkyunhead_title)).getText().toString()));
        assertEquals(1, requests(from, "POST /zhuawawa/iosfrontapi/memberSign/insertWechatMember?signId=1"));
        // The sum being 1 accepts either image but rejects both or neither.
        assertTrue(requests(from, "GET /img/qr/kefu_one.png") + requests(from, "GET /img/qr/kefu_two.png") == 1);

        // A fresh offset keeps the first screen's requests out of the counts for the second
        // opening.
        int again = server.requests().size();
        // No wechatid extra this time, which takes the other branch.
        Robolectric.buildActivity(AddWechatActivity.class).setup();
        waitFor(() -> requests(again, "pic_kefu_erweima") == 1);
        assertEquals(0, requests(again, "insertWechatMember"));
    }
}
