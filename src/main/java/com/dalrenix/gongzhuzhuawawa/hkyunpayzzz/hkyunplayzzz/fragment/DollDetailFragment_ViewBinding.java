/*
 * Connects DollDetailFragment's rylCommon field to the RecyclerView with id ryl_common and clears
 * it again. findRequiredViewAsType throws when the id is missing from the view. unbind may run
 * only once per instance, and a second call throws.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrenix.gongzhuzhuawawa.R;

public class DollDetailFragment_ViewBinding implements Unbinder {
  private DollDetailFragment target;

  public DollDetailFragment_ViewBinding(DollDetailFragment target, View source) {
    this.target = target;

    target.rylCommon = Utils.findRequiredViewAsType(source, R.id.ryl_common, "field 'rylCommon'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DollDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rylCommon = null;
  }
}
