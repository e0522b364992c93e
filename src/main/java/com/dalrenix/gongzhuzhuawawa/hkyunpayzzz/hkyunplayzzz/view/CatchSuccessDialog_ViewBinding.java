/*
 * Looks up the dialog's text view and share button in the inflated view by id and stores them in
 * its fields, then clears them on unbind.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrenix.gongzhuzhuawawa.R;

public class CatchSuccessDialog_ViewBinding implements Unbinder {
  private CatchSuccessDialog target;

  public CatchSuccessDialog_ViewBinding(CatchSuccessDialog target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type, naming the field in the message.
    target.txtCatchSuccessDoll = Utils.findRequiredViewAsType(source, R.id.txt_catch_success_doll, "field 'txtCatchSuccessDoll'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'btnShare'", Button.class);
  }

  @Override
  public void unbind() {
    CatchSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.txtCatchSuccessDoll = null;
    target.btnShare = null;
  }
}
