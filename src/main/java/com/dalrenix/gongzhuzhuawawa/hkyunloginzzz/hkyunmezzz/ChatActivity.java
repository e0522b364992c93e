/*
 * Runs a support chat screen: it loads the signed-in user's message history page by page into a
 * list that shows new messages at the top, sends typed text, and sends pictures picked from the
 * gallery. afterDataLoaded gates everything on a session user, then wires the buttons and builds
 * the list. The first page is requested at once, and later pages come through the adapter's
 * load-more hook using currentPage and maxPage. A picture goes through a chain: storage-permission
 * check, gallery pick, onActivityResult storing imagePath and fetching an upload token,
 * uploadImage sending the file with the Qiniu SDK, and sendImageMessage posting the returned key
 * as a message. A successful send prepends a local copy of the message, clears the input and
 * scrolls to the top, while the shared progress bar shown during the picture chain is hidden by
 * its send or failure callbacks.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import util.ImagePathUtils;
import app.util.AppConfig;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.UserSession;
import app.util.ViewAnimUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.ResetApplication;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonalBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.adapter.ChatAdapter;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.bean.ChatDtlPageBean;
import com.dalrenix.gongzhuzhuawawa.hkyunregisterzzz.hkyunsplashzzz.LoginListActiviy;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import com.qiniu.android.storage.UpCompletionHandler;

import org.greenrobot.eventbus.EventBus;

import androidx.core.app.ActivityCompat;

import org.json.JSONObject;

/**
 * 客服聊天界面
 */
public final class ChatActivity extends BaseActivity {


    /**
     * Request codes passed to startActivityForResult and requestPermissions; the result handlers
     * tell answers apart by them. permissionRequestCode is reused for the settings screen opened
     * after a denial, and that result reaches the final early return in onActivityResult because
     * it matches neither the pick nor the crop code.
     */
    private  final int permissionRequestCode = 10, pageSize = 9,cameraRequestCode = 100, pickImageRequestCode = 101,
            cropImageRequestCode = 102, retryLimit = 6;
    /**
     * Backing store for _$_findCachedViewById, keyed by view id.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * Signed-in user read in afterDataLoaded. Every network call takes its user id, and
     * loadMessages, sendImageMessage and onSendClicked each return without a request when it or
     * its id is null.
     */
    private PersonalBean personalBean;
    private Integer initialPage = 1;
    private ChatAdapter chatAdapter;
    private Boolean permissionDenied = false;
    /**
     * maxPage is the total page count from the latest history response; currentPage is the last
     * page appended and starts at 1 because the first load is page 1. loadNextPage compares the
     * two.
     */
    private int maxPage, currentPage = 1;
    /**
     * File path of the picked image, written in onActivityResult and read by uploadImage, which
     * does nothing while it is empty.
     */
    private String imagePath = "";
    private Bitmap pickedBitmap;

    /**
     * Static forwarders let the anonymous callbacks reach this activity's private members through
     * an explicit instance.
     */
    public static final ProgressBar forwardProgressBar(ChatActivity activity) {
        return activity.getProgressBar();
    }

    public static final void forwardSendImage(ChatActivity activity, String path) {
        activity.sendImageMessage(path);
    }

    public static final void forwardUploadImage(ChatActivity activity, String token) {
        activity.uploadImage(token);
    }

    /**
     * Requests one page of 20 messages for the user and merges it into the adapter. Page 1
     * replaces the whole list and re-enables load-more, so it acts as a full refresh; later pages
     * are appended, move currentPage, and end paging when they come back empty.
     */
    private final void loadMessages(int page) {
        Integer userId;
        if (this.personalBean != null) {
            userId = this.personalBean.getUserId();
        } else {
            userId = null;
        }

        if (userId != null) {
            RetrofitService.INSTANCE.createAPIPHP().getMysqlData(page, 20, userId).enqueue(new MyCallback<ChatDtlPageBean, HttpResult<ChatDtlPageBean>>() {
                @Override
                public void onSuccess(ChatDtlPageBean bean) {
                    // A null body or list leaves both the list data and the load-more footer as
                    // they were.
                    if(bean != null && bean.getVoList() != null){
                        // 总页数
                        bean.getTotalPages();
                        ArrayList<ChatDtlPageBean.ChatDtlBean> dataList = bean.getVoList();
                        // maxPage is refreshed from every response, so loadNextPage always
                        // compares against the latest total.
                        setMaxPage(bean.getTotalPages());
                        if (page == 1) {
                            BaseQuickAdapter adapter = getChatAdapter();
                            if (adapter != null) {
                                List data = adapter.getData();
                                if (data != null) {
                                    data.clear();
                                }
                            }
                            adapter = getChatAdapter();
                            if (adapter != null) {
                                adapter.addData(dataList);
                            }

                            adapter = getChatAdapter();
                            if (adapter != null) {
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                            }
                        } else {
                            // For example, if page 2 arrives with 20 items, currentPage becomes 2
                            // and the footer resets; if it arrives empty, currentPage still
                            // becomes 2 and paging is marked ended.
                            currentPage = page;
                            if (dataList != null && dataList.size() > 0) {
                                BaseQuickAdapter adapter = getChatAdapter();
                                adapter.addData(dataList);
                                BaseQuickAdapter moreAdapter = getChatAdapter();
                                moreAdapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                BaseQuickAdapter adapter = getChatAdapter();
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }

                        }
                    }
                }
                @Override
                public void onAutoLogin() {
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx error) {
                    // Shows the server message when there is one, then puts the load-more footer
                    // into its failed state.
                    if(error != null && error.getErrorMsg() != null){
                        ToastUtils.showToast(error.getErrorMsg());
                    }
                    BaseQuickAdapter adapter = getChatAdapter();
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            });
        }
    }

    /**
     * Opens the system image picker through a chooser; the picked image comes back in
     * onActivityResult under pickImageRequestCode.
     */
    private void openGallery() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), pickImageRequestCode);
    }

    /**
     * Posts an image message whose content is the image URL. An upload key is prefixed with
     * AppConfig.getUploadedImages(), while a value already starting with http is sent unchanged;
     * for example the key abc.jpg becomes that host string followed by abc.jpg. Null or empty
     * input does nothing.
     */
    private final void sendImageMessage(String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            String url = str;
            // Relative keys are served from the image host
            if (!str.startsWith("http")) {
                url = AppConfig.getUploadedImages() + str;
            }

            final String imageUrl = url;
            Integer userId;
            if (this.personalBean != null) {
                userId = this.personalBean.getUserId();
            } else {
                userId = null;
            }

            if (userId == null) {
                return;
            }

            RetrofitService.INSTANCE.createAPIPHP().insMysqlData(userId.intValue(), 2, imageUrl).enqueue(new MyCallback<ChatDtlPageBean, HttpResult<ChatDtlPageBean>>() {
                @Override
                public void onSuccess(ChatDtlPageBean response) {
                    // Hides the progress bar shown since the pick, then inserts a local copy
                    // stamped with the current time at position 0, so the new message appears at
                    // the top without reloading history.
                    View progressBar = ChatActivity.forwardProgressBar(ChatActivity.this);
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showToast("发送成功，客服可能15分钟内回复");
                    ArrayList messages = new ArrayList();
                    String currentTimeStr = TimeUtils.formatDate(System.currentTimeMillis());
                    messages.add( new ChatDtlPageBean.ChatDtlBean(88,currentTimeStr,"",userId.intValue(),2,imageUrl));
                    BaseQuickAdapter adapter = ChatActivity.this.getChatAdapter();
                    if (adapter != null) {
                        adapter.addData(0, messages);
                    }

                    adapter = ChatActivity.this.getChatAdapter();
                    adapter.getLoadMoreModule().loadMoreComplete();
                    ((EditText) _$_findCachedViewById(R.id.hkyunedt_login_namezzz)).setText((CharSequence) "");
                    ((RecyclerView) _$_findCachedViewById(R.id.hkyunorder_listzzz)).scrollToPosition(0);
                }

                @Override
                public void onAutoLogin() {
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx error) {
                    ToastUtils.showToast("发送失败");
                    View progressBar = ChatActivity.forwardProgressBar(ChatActivity.this);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Fills the title and help text, attaches the adapter, enqueues the page-1 request and then
     * registers the load-more listener; the page-1 response arrives asynchronously through
     * enqueue.
     */
    private final void initContent() {
        ((TextView) this._$_findCachedViewById(R.id.hkyuntv_mine_titlezzz)).setText((CharSequence) "与客服对话");
        // The help text embeds this preference value, falling back to a fixed default when it is
        // unset.
        String it = ResetApplication.getPreferenceString("wechat_official", "(首页-添加官微)");
        ((TextView) this._$_findCachedViewById(R.id.hkyunshuomingzzz)).setText((CharSequence) ("上班时间8:30-02:30，客服平均回复时间10分钟，可添加官微" + it + "联系更方便，如遇问题无法处理联系高级客服13000000000"));
        if ("iosfrontapi/member/iostabdotapi?dotid=388990".contains("388995") && ResetApplication.getPreferenceString("vivo_open_yinliu", "0").equals("0")) {
            ((TextView) this._$_findCachedViewById(R.id.hkyunshuomingzzz)).setText((CharSequence) "上班时间8:30-02:30，客服平均回复时间10分钟，如遇问题无法处理添加官微或高级客服13000000000");
        }

        chatAdapter = new ChatAdapter();
        ((RecyclerView) this._$_findCachedViewById(R.id.hkyunorder_listzzz)).setAdapter(chatAdapter);
        BaseQuickAdapter adapter = chatAdapter;
        if (adapter != null) {
            ((RecyclerView) this._$_findCachedViewById(R.id.hkyunorder_listzzz)).setAdapter(adapter);
        }
        loadMessages(1);
        adapter = chatAdapter;
        adapter.getLoadMoreModule().setOnLoadMoreListener((OnLoadMoreListener) (() -> {
            loadNextPage(this);
        }));
        adapter = chatAdapter;
        // With this off, load-more does not fire while the first page does not fill the screen, so
        // a short history does not trigger a page-2 request on its own.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Uploads the file at imagePath with the given token. A configured upload host pins the upload
     * manager to that host; without one the SDK's default configuration is used. On HTTP 200 the
     * stored key from the response is handed to sendImageMessage; any other status, or no info at
     * all, shows a failure toast and hides the progress bar on the UI thread.
     */
    private final void uploadImage(String token) {
        if (TextUtils.isEmpty((CharSequence)imagePath)) {
            return;
        } else {
            String upHost = AppConfig.getUploadHost();
            UploadManager uploadManager = upHost == null ? new UploadManager()
                    : new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{upHost})).build());
            File photoFile = new File(imagePath);
            uploadManager.put(photoFile, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String filePath, ResponseInfo info, JSONObject response) {
                    try {
                        boolean successValue = true;
                        boolean asInt = info != null && info.statusCode == 200 ? successValue : false;
                        if (asInt) {
                            String qiNiu_path = null;
                            // A null response gives a null key, which sendImageMessage ignores. A
                            // response without a key field makes getString throw JSONException,
                            // which the catch below rethrows.
                            qiNiu_path = response != null ? response.getString("key") : null;
                            ChatActivity.forwardSendImage(ChatActivity.this, qiNiu_path);
                        } else {
                            // The upload SDK may call back on its network thread.
                            ChatActivity.this.runOnUiThread(() -> {
                                ToastUtils.showToast("上传失败");
                                View progressBar = ChatActivity.forwardProgressBar(ChatActivity.this);
                                progressBar.setVisibility(View.GONE);
                            });
                        }

                    } catch (Throwable thrown) {
                        // complete declares no checked exceptions, so sneakyThrow is used to
                        // rethrow any throwable, checked ones included, without wrapping it.
                        throw sneakyThrow(thrown);
                    }
                }

                // The cast to the type parameter lets a checked exception leave a method that
                // declares none; at run time the original throwable is thrown as is.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }, null);
            return;
        }
    }

    /**
     * Asks for the page after currentPage only while currentPage < maxPage. For example, with
     * maxPage 3 and currentPage 3, no request is made and the adapter is told paging has ended.
     * currentPage advances when the page arrives, so a failed page is asked for again.
     */
    private static final void loadNextPage(ChatActivity activity) {
        if (activity.currentPage < activity.maxPage) {
            activity.loadMessages(activity.currentPage + 1);
        } else {
            BaseQuickAdapter adapter = activity.chatAdapter;
            adapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    /**
     * Routes the picture button to onPickImageClicked, which starts the image chain.
     */
    private final void bindPictureButton() {
        View pictureButton = this._$_findCachedViewById(R.id.btn_tupian);
        ((TextView) pictureButton).setOnClickListener((view) -> {
            onPickImageClicked(this, view);
        });
    }

    /**
     * Empties one header text view and wires the back and send buttons.
     */
    private final void bindActions() {
        ((TextView) _$_findCachedViewById(R.id.hkyunmine_tv_loginoutzzz)).setText("");
        ((ImageView) _$_findCachedViewById(R.id.hkyuniv_mine_backzzz)).setOnClickListener((view) -> {
            onBackClicked(this, view);
        });
        ((TextView) _$_findCachedViewById(R.id.hkyunbtn_fasongzzz)).setOnClickListener((view) -> {
            onSendClicked(this, view);
        });
    }

    /**
     * Sets the layout manager before initContent attaches the adapter and starts loading data.
     */
    private final void setupRecyclerView() {
        ((RecyclerView) _$_findCachedViewById(R.id.hkyunorder_listzzz)).setLayoutManager(new LinearLayoutManager((Context) this));
        initContent();
    }

    /**
     * Plays a fade on the back icon and closes the screen.
     */
    private static final void onBackClicked(ChatActivity activity, View view) {
        ViewAnimUtils.fadeIn((View) ((ImageView) activity._$_findCachedViewById(R.id.hkyuniv_mine_backzzz)));
        activity.finish();
    }

    /**
     * Sends the input text as a message. Nothing is sent when the user is missing or the text is
     * empty, but whitespace-only text counts as content. The input is cleared only on success, so
     * after a failure the text stays for another try.
     */
    private static final void onSendClicked(ChatActivity activity, View view) {
        String content = ((EditText) activity._$_findCachedViewById(R.id.hkyunedt_login_namezzz)).getText().toString();
        Integer userId;
        if (activity.personalBean != null) {
            userId = activity.personalBean.getUserId();
        } else {
            userId = null;
        }

        if (userId == null) {
            return;
        }

        if(content.length() > 0) {
            RetrofitService.INSTANCE.createAPIPHP().insMysqlData(userId.intValue(), 2,content).enqueue(new MyCallback<ChatDtlPageBean, HttpResult<ChatDtlPageBean>>() {
                @Override
                public void onSuccess(ChatDtlPageBean response) {
                    ToastUtils.showToast("发送成功，客服可能15分钟内回复");
                    ArrayList messages = new ArrayList();
                    String currentTimeStr = TimeUtils.formatDate(System.currentTimeMillis());
                    messages.add( new ChatDtlPageBean.ChatDtlBean(88,currentTimeStr,"",userId.intValue(),2,content));
                    BaseQuickAdapter adapter = activity.getChatAdapter();
                    if (adapter != null) {
                        adapter.addData(0, messages);
                    }

                    adapter = activity.getChatAdapter();
                    adapter.getLoadMoreModule().loadMoreComplete();
                    ((EditText) activity._$_findCachedViewById(R.id.hkyunedt_login_namezzz)).setText((CharSequence) "");
                    ((RecyclerView) activity._$_findCachedViewById(R.id.hkyunorder_listzzz)).scrollToPosition(0);
                }
                @Override
                public void onAutoLogin() {
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx error) {
                    ToastUtils.showToast("发送失败");
                }
            });
        }
    }

    /**
     * Requests read-storage permission; the answer comes back through onRequestPermissionsResult
     * under permissionRequestCode.
     */
    private static final void onRequestStoragePermission(ChatActivity activity, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions((Activity)activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, activity.permissionRequestCode);
    }

    /**
     * Opens the gallery at once when read-storage permission is held (0 is the granted value).
     * Otherwise it shows an explanation dialog: its confirm button requests the permission, and
     * its cancel button records the refusal in permissionDenied.
     */
    private static final void onPickImageClicked(ChatActivity activity, View view) {
        if (androidx.core.content.ContextCompat.checkSelfPermission((Context)activity, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder((Context)activity);
            builder.setTitle((CharSequence)"提示");
            builder.setMessage((CharSequence)"如给客服发送图片，本APP需要访问你手机相册，请授权");
            builder.setPositiveButton((CharSequence)"去授权", (dialog, which) -> {
                onRequestStoragePermission(activity, dialog, which);
            });
            builder.setNegativeButton((CharSequence)"取消", (dialog, which) -> {
                activity.permissionDenied = true;
            });
            builder.create().show();
        } else {
            activity.openGallery();
        }

    }

    /**
     * Returns the view for id, looking it up once and then serving it from the cache. Missing
     * views are not cached, so every call for an absent id searches again and returns null.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    public final ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * Called with the total page count from each history response.
     */
    public final void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        retrofit2.Call call=null;
        MyCallback<String, HttpResult<String>> callBack =null;
        if (requestCode == pickImageRequestCode) {
            if (resultCode != RESULT_OK) {
                return;
            }
            Uri uri = data != null?data.getData():null;
            String str = ImagePathUtils.getRealPath(this.getApplicationContext(), uri);
            this.imagePath = str;
            this.pickedBitmap = BitmapFactory.decodeFile(str);
            View progressBar = this.getProgressBar();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            call = RetrofitService.INSTANCE.createAPINoCache().getQiNiuToken();

            callBack = new MyCallback<String, HttpResult<String>>() {
                @Override
                public void onSuccess(String response) {
                    ChatActivity.forwardUploadImage(ChatActivity.this, response);
                }
                @Override
                public void onAutoLogin(){}

                @Override
                public void onFailed(HttpResult.ErrorCtx error) {
                    if(error != null && error.getErrorMsg() != null){
                        ToastUtils.showToast(error.getErrorMsg());
                    }
                    View progressBar = ChatActivity.forwardProgressBar(ChatActivity.this);
                    progressBar.setVisibility(View.GONE);
                }
            };
        } else {
            if (requestCode != cropImageRequestCode || resultCode != RESULT_OK || data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String str = ImagePathUtils.getRealPath(this.getApplicationContext(), uri);
            this.imagePath = str;
            this.pickedBitmap = BitmapFactory.decodeFile(str);
            View progressBar = this.getProgressBar();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            call = RetrofitService.INSTANCE.createAPINoCache().getQiNiuToken();

            callBack = new MyCallback<String, HttpResult<String>>() {
                @Override
                public void onSuccess(String response) {
                    ChatActivity.forwardUploadImage(ChatActivity.this, response);
                }
                @Override
                public void onAutoLogin(){}

                @Override
                public void onFailed(HttpResult.ErrorCtx error) {
                    if(error != null && error.getErrorMsg() != null){
                        ToastUtils.showToast(error.getErrorMsg());
                    }
                    View progressBar = ChatActivity.forwardProgressBar(ChatActivity.this);
                    progressBar.setVisibility(View.GONE);
                }
            };
        }

        call.enqueue(callBack);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when this activity is currently a subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode && grantResults.length > 0) {
            // Only the first result is read, because a single permission is requested. A result of
            // 0 means it was granted. An interrupted request delivers no results and is ignored.
            if (grantResults[0] == 0) {
                openGallery();
            } else {
                // On denial the app's own system settings page is opened so the permission can be
                // granted there; its result returns under permissionRequestCode and
                // onActivityResult ignores it.
                Intent localSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localSettingsIntent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(localSettingsIntent, permissionRequestCode);
            }
        }
        // The super call runs after the handling above for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void configureLayout() {
        // Gives BaseActivity the layout resource for this screen.
        setLayoutResId(R.layout.activity_hkyunchatzzz);
    }

    @Override
    public void afterDataLoaded() {
        personalBean = UserSession.INSTANCE.getUserInfo();
        if (personalBean == null) {
            ToastUtils.showToast("请先登录再进行操作");
            startActivity(new Intent(this,LoginListActiviy.class));
            finish();
        }else{
            super.afterDataLoaded();
            bindActions();
            setupRecyclerView();
            bindPictureButton();
        }
    }


}
