/*
 * Gives each view of the activity_hkyundispatch_dollzzz layout as an extension property on
 * Activity. Every read runs findViewById again and nothing is cached, so code that uses a view
 * many times may keep it in a local. The same names, such as hkyuniv_mine_backzzz, also exist in
 * other layout packages, and the import decides which one a caller gets.
 */
package kotlinx.android.synthetic.main.activity_hkyundispatch_dollzzz

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrenix.gongzhuzhuawawa.R

/*
 * The views of layout activity_hkyundispatch_dollzzz as properties of the activity showing it, each a findViewById of
 * its id, as the Kotlin Android Extensions compiler plugin made them (it does not exist for Maven).
 */

val Activity.current_diamond: TextView get() = findViewById(R.id.current_diamond)

val Activity.deliver_fee: TextView get() = findViewById(R.id.deliver_fee)

val Activity.fl_adress: FrameLayout get() = findViewById(R.id.fl_adress)

val Activity.free_fee: TextView get() = findViewById(R.id.free_fee)

val Activity.full_address: TextView get() = findViewById(R.id.full_address)

val Activity.hkyuniv_mine_backzzz: ImageView get() = findViewById(R.id.hkyuniv_mine_backzzz)

val Activity.hkyunmine_tv_loginoutzzz: TextView get() = findViewById(R.id.hkyunmine_tv_loginoutzzz)

val Activity.hkyuntv_mine_titlezzz: TextView get() = findViewById(R.id.hkyuntv_mine_titlezzz)

val Activity.id_act: TextView get() = findViewById(R.id.id_act)

val Activity.ll_address: LinearLayout get() = findViewById(R.id.ll_address)

val Activity.recycler_doll: RecyclerView get() = findViewById(R.id.recycler_doll)

val Activity.remark: EditText get() = findViewById(R.id.remark)

val Activity.textView: TextView get() = findViewById(R.id.textView)

val Activity.txt_hint_message: TextView get() = findViewById(R.id.txt_hint_message)

val Activity.txt_no_address: TextView get() = findViewById(R.id.txt_no_address)

val Activity.zhifupeisong_btn: TextView get() = findViewById(R.id.zhifupeisong_btn)
