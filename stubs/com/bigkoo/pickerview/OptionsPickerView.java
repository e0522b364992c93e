/*
 * Small working replacement for Android-PickerView's OptionsPickerView (a UI library that is not
 * served): a dialog with three linked lists (first level, the chosen item's children, their
 * children); "确定" hands the picked positions to the listener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private final int[] selected = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selected[0] = option1;
            selected[1] = option2;
            selected[2] = option3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final int[] selected;
    private final ListView[] columns = new ListView[3];
    private List<? extends IPickerViewData> items1 = Collections.emptyList();
    private List<? extends List<? extends IPickerViewData>> items2 = Collections.emptyList();
    private List<? extends List<? extends List<? extends IPickerViewData>>> items3 = Collections.emptyList();
    private Dialog dialog;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.selected.clone();
    }

    /**
     * This stub needs items that implement IPickerViewData, while the library's setPicker takes
     * any type and shows toString for the others.
     */
    public void setPicker(List<? extends IPickerViewData> options1Items,
                          List<? extends List<? extends IPickerViewData>> options2Items,
                          List<? extends List<? extends List<? extends IPickerViewData>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    /**
     * Plain ListViews in a Dialog replace the library's scrolling wheels, and there is no title
     * bar or 取消 button as the library shows.
     */
    public void show() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(0xFFFF5A8C);
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(24, 24, 24, 24);
        LinearLayout lists = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setOnItemClickListener((parent, view, position, id) -> pick(level, position));
            lists.addView(columns[i], new LinearLayout.LayoutParams(0, 600, 1));
        }
        root.addView(lists);
        root.addView(ok);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
        });
        refresh(0);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.show();
    }

    private void pick(int level, int position) {
        selected[level] = position;
        for (int i = level + 1; i < 3; i++) {
            selected[i] = 0;
        }
        refresh(level + 1);
    }

    private void refresh(int fromLevel) {
        for (int level = fromLevel; level < 3; level++) {
            List<? extends IPickerViewData> items = level == 0 ? items1
                    : level == 1 ? at(items2, selected[0])
                    : at(at(items3, selected[0]), selected[1]);
            if (selected[level] >= items.size()) {
                selected[level] = 0;
            }
            List<String> texts = new ArrayList<>();
            for (IPickerViewData item : items) {
                texts.add(item.getPickerViewText());
            }
            columns[level].setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_single_choice, texts));
            if (!texts.isEmpty()) {
                columns[level].setItemChecked(selected[level], true);
            }
        }
    }

    private static <T> List<? extends T> at(List<? extends List<? extends T>> lists, int index) {
        return index < lists.size() ? lists.get(index) : Collections.<T>emptyList();
    }
}
