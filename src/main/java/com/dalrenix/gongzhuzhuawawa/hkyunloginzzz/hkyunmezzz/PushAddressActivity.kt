/*
 * Lets the user add a new delivery address or edit a stored one. The integer "id" in the
 * activity's data bundle picks the mode, and -1 or a missing id means a new address. On setup it
 * reads that id, wires the header, fetches the stored address when editing and, at the same time,
 * downloads the province tree, which buildPickerData flattens into three index-aligned lists for a
 * three-column picker. A picker selection and fillForm both write the province, city and area id
 * fields; the save button validates the text inputs and sends those ids to the update or save
 * endpoint. Back and a successful save both finish the activity and post AddressDeletedEvent.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import com.bigkoo.pickerview.OptionsPickerView
import com.meldatia.prizeclaw.resp.bean.CityBean
import com.meldatia.prizeclaw.resp.bean.ProvinceBean
import com.dalrenix.gongzhuzhuawawa.R
import com.dalrenix.gongzhuzhuawawa.bean.AreaBean
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonAddress
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback
import app.address.AddressDeletedEvent
import app.util.ToastUtils
import app.util.ViewAnimUtils

class PushAddressActivity : BaseActivity() {
    /**
     * Set only by buildPickerData. Until then a tap on the area chooser starts another fetch of
     * the area tree instead of opening the picker.
     */
    private var dataLoaded = false
    private var selectedProvince: ProvinceBean? = null
    private var selectedCity: CityBean? = null
    private var selectedArea: AreaBean? = null
    /**
     * These ids are what save sends. fillForm fills them from the stored address, or a picker
     * selection does; they stay 0 until one of these runs.
     */
    private var provinceId: Int = 0
    private var cityId: Int = 0
    private var areaId: Int = 0
    /**
     * 编辑时的地址 id，新增地址时为 -1
     */
    private var addressId = -1
    private var personAddress: PersonAddress? = null
    /**
     * Picker data: cities[i] holds the cities of provinces[i], and areas[i][j] holds the areas of
     * cities[i][j], so the three selected picker indexes address all three lists directly.
     */
    private val provinces = java.util.ArrayList<ProvinceBean>()
    private val cities = java.util.ArrayList<java.util.ArrayList<CityBean>>()
    private val areas = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<AreaBean>>>()

    override fun configureLayout() {
        layoutResId = R.layout.activity_hkyunpush_addresszzz
    }

    override fun afterDataLoaded() {
        super.afterDataLoaded()
        // Must run before loadAddress and the picker code, since both test addressId > 0. An id of
        // 0 is therefore handled like a new address.
        addressId = if (dataBundle != null) dataBundle!!.getInt("id", -1) else -1

        initViews()

        loadAddress()

        loadAreas()

        bindClicks()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.hkyuniv_mine_backzzz).setOnClickListener { view -> onBackClick(view) }
        findViewById<TextView>(R.id.hkyuntv_mine_titlezzz).text = resources.getString(R.string.hkyunadd_addresszzz)
        findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz).text ="保存"

    }

    /**
     * Posts the same event as a successful save, even when nothing was changed.
     */
    private fun onBackClick(view: View) {
        finish()
        EventBus.getDefault().post(AddressDeletedEvent())
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tv_address_choose).setOnClickListener { view ->
            onPickerClick(
                view
            )
        }
        findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz).setOnClickListener { view ->
            onSaveClick(view)
        }
    }

    private fun loadAddress() {
        if (addressId > 0) {
            // In edit mode the default-address checkbox row and its divider are hidden, and the
            // update request carries no default flag.
            findViewById<LinearLayout>(R.id.set_def_check).visibility = View.GONE
            findViewById<View>(R.id.black_block).visibility = View.GONE
            RetrofitService.INSTANCE.createAPINoCache().getAddressById(addressId)
                .enqueue(object :
                    MyCallback<PersonAddress, HttpResult<PersonAddress>>() {

                    override fun onSuccess(personAddress: PersonAddress?) {
                        // The address is stored on the activity before fillForm runs, because
                        // fillForm reads the ids from this field rather than from its parameter.
                        this@PushAddressActivity.personAddress = personAddress
                        fillForm(personAddress!!)
                    }

                    override fun onAutoLogin() {

                    }

                    override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                        if (errorCtx != null && errorCtx.errorMsg != null) {
                            ToastUtils.showToast(errorCtx.errorMsg)
                        }
                    }
                })
        }

    }

    private fun loadAreas() {
        RetrofitService.INSTANCE.createAPINoCache().getAllAreas()
            .enqueue(object :
                MyCallback<ArrayList<ProvinceBean>, HttpResult<ArrayList<ProvinceBean>>>() {
                override fun onAutoLogin() {

                }

                override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                    if (errorCtx != null && errorCtx.errorMsg != null) {
                        ToastUtils.showToast(errorCtx.errorMsg)
                    }
                }

                override fun onSuccess(list: ArrayList<ProvinceBean>?) {
                    buildPickerData(list!!)
                }

            })
    }

    /**
     * Clears and rebuilds all three lists, so a repeated load replaces the data instead of
     * appending to it. An empty city or area list gets a placeholder with an empty name and value
     * 0, so every province has at least one city and every city at least one area. For example, a
     * province without children adds cities [[CityBean("",0,...)]] and areas [[[AreaBean("",0)]]],
     * which keeps the selection 0,0,0 in range.
     */
    private fun buildPickerData(list: ArrayList<ProvinceBean>) {
        provinces.clear()
        cities.clear()
        areas.clear()
        provinces.addAll(list)
        for (item in list) {
            val cityList = item.children
            val oneCityAreas = java.util.ArrayList<java.util.ArrayList<AreaBean>>()
            if (cityList != null && cityList.size > 0) {
                cities.add(cityList)
                for (city in cityList) {
                    var areaList = city.children
                    if (areaList == null || areaList.size <= 0) {
                        areaList = ArrayList()
                        areaList.add(AreaBean("", 0))
                    }
                    oneCityAreas.add(areaList)
                }
            } else {
                val algonAreas = java.util.ArrayList<AreaBean>()
                algonAreas.add(AreaBean("", 0))
                oneCityAreas.add(algonAreas)
                val cityItems = java.util.ArrayList<CityBean>()
                cityItems.add(CityBean("", 0, algonAreas))
                cities.add(cityItems)
            }
            areas.add(oneCityAreas)
        }
        dataLoaded = true
        Log.i("test", " haveData: " + dataLoaded)
    }

    /**
     * Shows the three names joined without separators, unlike the space-separated text the picker
     * writes. It also copies the stored ids, so saving without reopening the picker sends the
     * stored province, city and area.
     */
    private fun fillForm(personAddress: com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.bean.PersonAddress) {
        findViewById<EditText>(R.id.addr_et_name).setText(personAddress.consigneeName)
        findViewById<EditText>(R.id.addr_et_phone).setText(personAddress.contactNO)
        findViewById<TextView>(R.id.tv_address_choose).text =
            personAddress.provinceName + personAddress.cityName + personAddress.districtName
        provinceId = this.personAddress!!.province
        cityId = this.personAddress!!.city
        areaId = this.personAddress!!.district
        findViewById<EditText>(R.id.addr_et_address).setText(personAddress.address)

    }


    private fun onPickerClick(spView: View) {
        // Each tap while the data is missing starts another getAllAreas request and shows the
        // loading toast.
        if (!dataLoaded) {
            ToastUtils.showToast("城市数据正在获取中...")
            loadAreas()
            return
        }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.addr_et_phone).windowToken, 2)
        }
        var provinceIndex = 0
        var cityIndex = 0
        var areaIndex = 0
        // Preselection runs only when editing and maps the stored ids to picker indexes by
        // scanning the lists. The city and area scans search every province and keep the index,
        // within its own inner list, of the last matching entry.
        if (addressId > 0) {
            for (p in provinces.indices) {
                if (provinceId == provinces[p].value) {
                    provinceIndex = p
                }
            }
            for (c in cities.indices) {
                for (c1 in cities[c].indices) {
                    if (cities[c][c1].value == cityId) {
                        cityIndex = c1
                    }
                }
            }
            for (p in areas.indices) {
                for (p1 in areas[p].indices) {
                    for (p1p in areas[p][p1].indices) {
                        if (areas[p][p1][p1p].value == areaId) {
                            areaIndex = p1p
                        }
                    }

                }
            }
        }
        //条件选择器
        val pvOptions = object :
            OptionsPickerView.Builder(
                this@PushAddressActivity,
                OptionsPickerView.OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, _: View? ->
                    selectedProvince = provinces[options1]
                    // The indexes come from the picker over the aligned lists, so the placeholders
                    // keep these lookups valid even for provinces without cities or areas.
                    selectedCity = cities[options1][options2]
                    selectedArea = areas[options1][options2][options3]

                    provinceId = selectedProvince!!.value
                    cityId = selectedCity!!.value
                    areaId = selectedArea!!.value

                    // Builds the label from non-empty names only. Province "A", city "B" and a
                    // placeholder area "" give "A B", and an empty city name leaves only the
                    // province.
                    val provinceName = selectedProvince?.pickerViewText ?: ""
                    val cityName = selectedCity?.pickerViewText ?: ""
                    val areaName = selectedArea?.pickerViewText ?: ""

                    var option = ""

                    if (!TextUtils.isEmpty(provinceName)) {
                        if (!TextUtils.isEmpty(cityName)) {
                            option = "$provinceName $cityName"
                            if (!TextUtils.isEmpty(areaName)) {
                                option = "$option $areaName"
                            }
                        } else {
                            option = provinceName
                        }
                    }
                    tvAddressChoose.text = option
                }
            ) {

        }.setSelectOptions(provinceIndex, cityIndex, areaIndex)
            .build()
        pvOptions.setPicker(provinces, cities, areas)
        pvOptions.show()

    }

    /**
     * Looked up again on each access rather than cached.
     */
    private val tvAddressChoose: TextView
        get() = findViewById(R.id.tv_address_choose)

    /**
     * Checks run in order: name, phone, then address. The first failing check picks the message
     * that is shown at the end. The trimmed phone must be exactly 11 characters long, so a
     * 10-digit entry fails.
     */
    private fun onSaveClick(view: View) {
        val accignee = findViewById<EditText>(R.id.addr_et_name).text.toString().trim()
        val phone = findViewById<EditText>(R.id.addr_et_phone).text.toString().trim()
        val address = findViewById<EditText>(R.id.addr_et_address).text.toString().trim()
        val msg: Int
        // Sent only when adding; the update request has no default flag.
        var isDefault = "NO"
        when {
            TextUtils.isEmpty(accignee) -> msg = R.string.hkyuninput_namezzz
            TextUtils.isEmpty(phone) || phone.length != 11 -> msg = R.string.hkyuninput_phonezzz
            TextUtils.isEmpty(address) -> msg = R.string.hkyundetail_addresszzz
            else -> {
                ViewAnimUtils.fadeIn(findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz))
                if (findViewById<CheckBox>(R.id.set_defualt_acct).isChecked) {
                    isDefault = "YES"
                }
                // In edit mode updateAddress is called with addressId; when adding, saveAddress is
                // called with the YES/NO default flag instead.
                if (addressId > 0) {
                    RetrofitService.INSTANCE.createAPI()
                        .updateAddress(
                            address,
                            cityId, accignee, phone, areaId, provinceId, addressId
                        )
                        .enqueue(object : MyCallback<Any, HttpResult<Any>>() {
                            override fun onAutoLogin() {

                            }

                            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                                if (errorCtx != null && errorCtx.errorMsg != null) {
                                    ToastUtils.showToast(errorCtx.errorMsg)
                                }
                            }

                            override fun onSuccess(result: Any?) {
                                ToastUtils.showToast("亲，恭喜你修改成功喽")
                                // finish and the event are posted 1000 ms later on the save
                                // button's handler, after the success toast has appeared.
                                findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz).postDelayed({
                                    finish()
                                    EventBus.getDefault().post(AddressDeletedEvent())
                                }, 1000L)
                            }
                        })
                } else {
                    RetrofitService.INSTANCE.createAPI()
                        .saveAddress(
                            address, cityId,
                            accignee, phone, areaId, provinceId, isDefault
                        )
                        .enqueue(object : MyCallback<Any, HttpResult<Any>>() {
                            override fun onAutoLogin() {

                            }

                            override fun onFailed(errorCtx: HttpResult.ErrorCtx?) {
                                if (errorCtx != null && errorCtx.errorMsg != null) {
                                    ToastUtils.showToast(errorCtx.errorMsg)
                                }
                            }

                            override fun onSuccess(result: Any?) {
                                ToastUtils.showToast("亲，恭喜你添加成功喽")
                                // Same delayed finish and event as the update path.
                                findViewById<TextView>(R.id.hkyunmine_tv_loginoutzzz).postDelayed({
                                    finish()
                                    EventBus.getDefault().post(AddressDeletedEvent())
                                }, 1000L)
                            }
                        })
                }
                // Returning here skips the validation toast below, which only the failing branches
                // reach.
                return
            }
        }
        ToastUtils.showToast(getString(msg))
    }


}
