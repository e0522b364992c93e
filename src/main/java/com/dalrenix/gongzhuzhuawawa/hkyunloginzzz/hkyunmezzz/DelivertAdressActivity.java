/*
 * Shows the user's delivery addresses fetched from the server and lets them choose a province,
 * city and area in a three-level picker. afterDataLoaded registers with EventBus, reads the "type"
 * value, sets up the RecyclerView and adapter, then calls loadAddressList. The response switches
 * the screen between the list and the empty view, each setting the title and right button
 * differently. An AddressDeletedEvent triggers a reload. When type is 2, tapping an address posts
 * a NewAddressInfo and closes the screen. View lookups go through viewCache, and the EventBus
 * registration is released in onDestroy.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.meldatia.prizeclaw.resp.bean.CityBean;
import com.meldatia.prizeclaw.resp.bean.ProvinceBean;
import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.bean.AreaBean;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.login.bean.AddressInfoPage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.address.ui.AddressAdapter;
import app.address.AddressDeletedEvent;
import app.address.NewAddressInfo;
import app.base.BaseActivity;
import app.util.AppUtils;
import app.util.DividerItemDecoration;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DelivertAdressActivity extends BaseActivity {

    /**
     * These three lists are nested in parallel: cityList.get(p) holds the cities of
     * provinceList.get(p), and areaList.get(p).get(c) holds the areas of that city.
     */
    private  final ArrayList<ProvinceBean> provinceList = new ArrayList();
    private  final ArrayList<ArrayList<CityBean>> cityList = new ArrayList();
    private   final ArrayList<ArrayList<ArrayList<AreaBean>>> areaList = new ArrayList();
    /**
     * The picker opens only while this is true; otherwise a toast says the city data is still
     * loading.
     */
    private   boolean cityLoaded;
    /**
     * Sent with a page size of 10 in loadAddressList.
     */
    private int pageNo = 1;
    private AddressAdapter addressAdapter;
    /**
     * Replaced in afterDataLoaded from the data bundle; the value 2 turns on the pick-and-return
     * mode.
     */
    private  Integer addressType = Integer.valueOf(1);
    private CityBean selectedCity;
    private  AreaBean selectedArea;
    private ProvinceBean selectedProvince;
    /**
     * Backing store for findCachedViewById, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Bound to the empty-state add button; opens PushAddressActivity, the same target as
     * onAddClick.
     */
    private static final void onAddAddressClick(DelivertAdressActivity activity, View view) {
        activity.launchActivity(activity, PushAddressActivity.class);
    }



    /**
     * Shows the list and hides the empty view. It also turns the right title button into an "添加"
     * button that opens PushAddressActivity, replacing the no-op listener set in afterDataLoaded.
     */
    private void showAddressList(ArrayList<AddressInfoPage.AddressInfo> addresses) {
        ((RecyclerView) findCachedViewById(R.id.adr_list)).setVisibility(View.VISIBLE);
        ((LinearLayout) findCachedViewById(R.id.no_data_view)).setVisibility(View.GONE);
        ((TextView) findCachedViewById(R.id.hkyuntv_mine_titlezzz)).setText(getResources().getString(R.string.hkyunreceive_addresszzz));
        int rightButtonId = R.id.hkyunmine_tv_loginoutzzz;
        ((TextView) findCachedViewById(rightButtonId)).setText("添加");
        ((TextView) findCachedViewById(rightButtonId)).setOnClickListener(view -> onAddClick(this, view));
        updateAdapter(addresses);
    }

    /**
     * Asks for page pageNo with 10 items through createAPINoCache. The callback chooses between
     * the empty view and the list based on how many items come back.
     */
    private void loadAddressList() {
        RetrofitService.INSTANCE.createAPINoCache().getAddressList(pageNo, 10).enqueue(new MyCallback<AddressInfoPage, HttpResult<AddressInfoPage>>() {
            @Override
            public void onSuccess(AddressInfoPage addressInfoPage) {
                ArrayList<AddressInfoPage.AddressInfo> addressInfos = addressInfoPage.getVoList();
                // An empty page leads to the empty state rather than to an empty list.
                if (addressInfos.size() == 0) {
                    DelivertAdressActivity.this.showEmptyState();
                } else {
                    DelivertAdressActivity.this.showAddressList(addressInfos);
                }
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                // 有错误信息时提示给用户
                if (errorCtx != null && errorCtx.getErrorMsg() != null) {
                        ToastUtils.showToast(errorCtx.getErrorMsg());
                }
            }

            @Override
            public void onAutoLogin() {
                // The current screen is closed before the login screen is opened.
                DelivertAdressActivity.this.finish();
                AppUtils.gotoLogin(getHostActivity());
            }

        });
    }

    private static final void onAddClick(DelivertAdressActivity activity, View view) {
        activity.launchActivity(activity, PushAddressActivity.class);
    }

    private void bindListeners() {
        ((TextView) findCachedViewById(R.id.add_address_btn)).setOnClickListener(view -> onAddAddressClick(this, view));
        ((TextView) findCachedViewById(R.id.tv_address_choose_deliver)).setOnClickListener(view -> onDeliverChooseClick(this, view));
    }

    /**
     * Requires addressAdapter, which afterDataLoaded creates before the first load; the whole data
     * set is replaced and redrawn.
     */
    private void updateAdapter(ArrayList<AddressInfoPage.AddressInfo> addresses) {
        AddressAdapter addressAdapter = this.addressAdapter;
        addressAdapter.setAddresses(addresses);
        RecyclerView.Adapter baseAdapter = addressAdapter;
        baseAdapter.notifyDataSetChanged();
    }

    private static final void onDeliverChooseClick(DelivertAdressActivity activity, View view) {
        // Guards the nested list lookups below, which need the province data to be in place.
        if (!activity.cityLoaded) {
            ToastUtils.showToast("城市数据正在获取中...");
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String address = "";
                // Picker positions index straight into the parallel lists. For example, 2, 0, 1
                // picks provinceList[2], cityList[2][0] and areaList[2][0][1].
                activity.selectedProvince = activity.provinceList.get(options1);
                activity.selectedCity = activity.cityList.get(options1).get(option2);
                activity.selectedArea = activity.areaList.get(options1).get(option2).get(options3);
                ProvinceBean pro = activity.selectedProvince;
                String prox = "";
                if (pro != null) {
                    prox = pro.getPickerViewText();
                }

                CityBean cit =  activity.selectedCity;
                String city = "";
                if (cit != null) {
                    city = cit.getPickerViewText();
                }

                AreaBean ara =  activity.selectedArea;
                String areas = "";
                if (ara != null) {
                    areas = ara.getPickerViewText();
                }

                // Each part is added only if every earlier part is non-empty. Province "A", city
                // "B" and an empty area give "A B"; an empty province gives "" even when a city is
                // set.
                if (TextUtils.isEmpty(prox)) {
                } else {
                    // 省份不为空
                    address = prox;
                    if (TextUtils.isEmpty(city)) {
                    } else {
                        // 城市不为空
                        address += " " + city;
                        if (TextUtils.isEmpty(areas)) {
                        } else {
                            // 省份和城市都不为空，地区也不为空
                            address += " " + areas;
                        }
                    }
                }

                ((TextView) activity.findCachedViewById(R.id.tv_address_choose_deliver)).setText(address);
            }
        }).build();

        // The three lists must keep the same nesting for the picker's linked columns to line up.
        pvOptions.setPicker(activity.provinceList, activity.cityList, activity.areaList);
        pvOptions.show();
    }

    private static final void onBackClick(DelivertAdressActivity activity, View view) {
        activity.finish();
    }

    /**
     * Shows the empty view, sets the add-address title and clears the right button text. It then
     * binds the add and deliver-choose listeners, which exist only in this state.
     */
    private void showEmptyState() {
        ((LinearLayout) findCachedViewById(R.id.no_data_view)).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedViewById(R.id.adr_list)).setVisibility(View.GONE);
        ((TextView) findCachedViewById(R.id.hkyuntv_mine_titlezzz)).setText(getResources().getString(R.string.hkyunadd_addresszzz));
        ((TextView) findCachedViewById(R.id.hkyunmine_tv_loginoutzzz)).setText("");
        bindListeners();
    }

    /**
     * A view is looked up once and cached only if it was found. A missing id therefore returns
     * null and is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        Integer key = Integer.valueOf(id);
        View view = map.get(key);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) map.put(key, view);
        }
        return view;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard avoids calling unregister when no registration took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the views can be touched directly. It hides the empty view
     * and reloads page pageNo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AddressDeletedEvent evnt) {
        ((LinearLayout) findCachedViewById(R.id.no_data_view)).setVisibility(View.GONE);
        loadAddressList();
    }

    @Override
    public void configureLayout() {
        setLayoutResId(R.layout.activity_hkyundelivert_addresszzz);
    }

    @Override
    public void afterDataLoaded() {
        super.afterDataLoaded();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        BaseBundle baseBundle = getDataBundle();
        // A bundle without "type" gives 1, so the list runs in plain view mode.
        this.addressType = baseBundle.getInt("type", 1);

        ((ImageView) findCachedViewById(R.id.hkyuniv_mine_backzzz)).setOnClickListener(view -> onBackClick(this, view));
        ((RecyclerView) findCachedViewById(R.id.adr_list)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedViewById(R.id.adr_list)).addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, R.drawable.hkyunrecycler_line_blozzz, 0));
        AddressAdapter adapter = new AddressAdapter(this);
        addressAdapter = adapter;
        ((RecyclerView) findCachedViewById(R.id.adr_list)).setAdapter(adapter);
        loadAddressList();

        ((TextView) findCachedViewById(R.id.hkyunmine_tv_loginoutzzz)).setOnClickListener(new EmptyClickListener());
        Integer num = this.addressType;
        // Only type 2 lets a tapped address be returned to another screen.
        if (num != null && num.intValue() == 2) {
            AddressAdapter addressAdapter = this.addressAdapter;
            addressAdapter.setOnAddressClickListener(new AddressAdapter.OnAddressClickListener() {
                @Override
                public void onAddressClick(AddressInfoPage.AddressInfo address) {
                    EventBus eventBus = EventBus.getDefault();
                    String consigneeName = address.getConsigneeName();
                    String isDefault = address.isDefault();
                    String fullAddress = address.getFullAddress();
                    int id = address.getId();
                    String contactNO = address.getContactNO();
                    // Subscribers to NewAddressInfo receive the chosen address's fields. finish
                    // then returns the user to the screen they came from.
                    eventBus.post(new NewAddressInfo(consigneeName, isDefault, fullAddress, id, contactNO));
                    DelivertAdressActivity.this.finish();
                }
            });
        }
    }



}
