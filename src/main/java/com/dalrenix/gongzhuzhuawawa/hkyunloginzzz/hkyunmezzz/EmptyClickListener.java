/*
 * A click listener whose onClick does nothing; its package-private constructor limits creation to
 * this package.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener() {}

    // 点击时不做任何处理
    @Override
    public void onClick(View view) {
    }
}
