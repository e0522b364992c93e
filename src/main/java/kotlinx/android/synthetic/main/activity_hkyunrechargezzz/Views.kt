package kotlinx.android.synthetic.main.activity_hkyunrechargezzz

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrenix.gongzhuzhuawawa.R

/*
 * The views of layout activity_hkyunrechargezzz as properties of the activity showing it, each a findViewById of
 * its id, as the Kotlin Android Extensions compiler plugin made them (it does not exist for Maven).
 */

val Activity.balance_duihuan_txt: TextView get() = findViewById(R.id.balance_duihuan_txt)

val Activity.balance_txt: TextView get() = findViewById(R.id.balance_txt)

val Activity.et_wenti: EditText get() = findViewById(R.id.et_wenti)

val Activity.hkyunfl_loadingzzz: FrameLayout get() = findViewById(R.id.hkyunfl_loadingzzz)

val Activity.hkyuniv_mine_backzzz: ImageView get() = findViewById(R.id.hkyuniv_mine_backzzz)

val Activity.hkyunmine_tv_loginoutzzz: TextView get() = findViewById(R.id.hkyunmine_tv_loginoutzzz)

val Activity.hkyuntv_mine_titlezzz: TextView get() = findViewById(R.id.hkyuntv_mine_titlezzz)

val Activity.hkyunvivochongzhidesc: TextView get() = findViewById(R.id.hkyunvivochongzhidesc)

val Activity.ll_wenti: LinearLayout get() = findViewById(R.id.ll_wenti)

val Activity.recharge_aliypay: RadioButton get() = findViewById(R.id.recharge_aliypay)

val Activity.recharge_sum_list: RecyclerView get() = findViewById(R.id.recharge_sum_list)

val Activity.recharge_type_radio: RadioGroup get() = findViewById(R.id.recharge_type_radio)

val Activity.recharge_wechat: RadioButton get() = findViewById(R.id.recharge_wechat)
