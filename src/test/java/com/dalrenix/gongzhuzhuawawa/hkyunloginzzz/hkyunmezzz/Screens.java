package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrenix.gongzhuzhuawawa.TestSupport;
import com.dalrenix.gongzhuzhuawawa.bean.MyDollBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.Api;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** What the screen tests of the personal page and the addresses share. */
final class Screens {

    static final StandInServer server = TestSupport.server();
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static int seen;

    private Screens() {
    }

    static Api api() {
        return RetrofitService.INSTANCE.createAPINoCache();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The ship screen as my dolls opens it, with these dolls and balance (postage 10, free from 2). */
    static DispatchDollActivity ship(float balance, MyDollBean.Doll... dolls) {
        Bundle data = new Bundle();
        data.putSerializable("list", new ArrayList<>(Arrays.asList(dolls)));
        data.putFloat("balance", balance);
        data.putFloat("expressFee", 10);
        data.putInt("freeCount", 2);
        DispatchDollActivity ship = open(DispatchDollActivity.class, new Intent().putExtra("data", data));
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        return ship;
    }

    /** Opens the screen the activity started last, with the intent it gave. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Destroys the screens a test opened, so that they leave the event bus; forgets the requests. */
    static void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        seen = server.requests().size();
    }

    /** Runs what is due on the main looper within the next millis. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The list's rows, laid out. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of view id in each row of the list. */
    static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(id) != null) {
                texts.add(text(row.findViewById(id)));
            }
        }
        return texts;
    }

    /** The number of items a list (of the BaseQuickAdapter kind) holds. */
    static int items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The requests to the path since the last test, oldest first. */
    static List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        List<String> all = server.requests();
        for (String r : all.subList(Math.min(seen, all.size()), all.size())) {
            if (r.contains(path)) {
                found.add(r);
            }
        }
        return found;
    }

    static String lastRequest(String path) {
        List<String> found = requests(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The views of the type in the tree. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
