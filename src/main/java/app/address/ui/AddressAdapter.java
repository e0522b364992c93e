/*
 * Shows a list of delivery addresses in a RecyclerView and handles three actions on each row.
 * Tapping a row makes it the default address, or cancels its default status, both locally and
 * through an API call. The delete label asks for confirmation, calls the delete API and posts
 * AddressDeletedEvent. The edit label opens PushAddressActivity with the address id. The list
 * comes from setAddresses and is shared with the caller, and click handlers change the items'
 * default flags in place. The optional listener is told only after the server accepts a new
 * default.
 */
package app.address.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrenix.gongzhuzhuawawa.R;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.RetrofitService;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.HttpResult;
import com.dalrenix.gongzhuzhuawawa.hkyunhpagezzz.hkyunhttpzzz.response.MyCallback;
import com.dalrenix.gongzhuzhuawawa.hkyunloginzzz.hkyunmezzz.PushAddressActivity;
import com.dalrenix.gongzhuzhuawawa.login.bean.AddressInfoPage;

import app.address.AddressDeletedEvent;
import app.util.BottomDialogManager;
import app.util.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地址列表适配器
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * Used to inflate rows, read string resources for error toasts and start the edit screen.
     */
    private Context context;
    /**
     * Held by reference, so default-flag changes made by clicks are visible to the caller; null
     * means an empty list.
     */
    private ArrayList<AddressInfoPage.AddressInfo> addresses;
    private int selectedIndex = -1;
    /**
     * Reassigned on every bind, so it holds the last bound row rather than a clicked one; the
     * click handlers read the list by position instead.
     */
    private AddressInfoPage.AddressInfo currentAddress;
    /**
     * Receives the address after a successful set-default request; when it is null, a toast is
     * shown instead.
     */
    private OnAddressClickListener listener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter, so the caller must trigger a refresh after replacing the list.
     */
    public void setAddresses(ArrayList<AddressInfoPage.AddressInfo> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs before setAddresses has supplied
        // data.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, @SuppressLint("RecyclerView") int position) {
        currentAddress = addresses.get(position);
        // Only the exact string "YES" shows the checked box and the default badge; any other
        // value, including null, shows the set-default label instead.
        if ("YES".equals(currentAddress.isDefault())) {
            holder.checkBox.setChecked(true);
            holder.defaultAddressView.setVisibility(View.VISIBLE);
            holder.setDefaultView.setVisibility(View.GONE);
        } else {
            holder.checkBox.setChecked(false);
            holder.defaultAddressView.setVisibility(View.GONE);
            holder.setDefaultView.setVisibility(View.VISIBLE);
        }
        holder.phoneView.setText(currentAddress.getContactNO());
        holder.nameView.setText(currentAddress.getConsigneeName());
        holder.addressView.setText(currentAddress.getFullAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the click if the list has shrunk since this row was bound, which avoids an
                // out-of-range get.
                if (position < addresses.size()) {
                    // Read before the loop below, because that loop resets every flag to "NO",
                    // including this row's.
                    String isDefault = addresses.get(position).isDefault();
                    for (AddressInfoPage.AddressInfo bean : addresses) {
                        bean.setDefault("NO");
                    }
                    Call<HttpResult<Object>> cancelDefaultCall;
                    // Any value other than null and "NO" takes the cancel path, for example "YES".
                    // Binding, by contrast, shows the badge only for "YES".
                    if (isDefault != null && !"NO".equals(isDefault)) {
                        cancelDefaultCall = RetrofitService.INSTANCE.createAPINoCache().cancelAddress(addresses.get(position).getId());
                        cancelDefaultCall.enqueue(new MyCallback<Object, HttpResult<Object>>() {
                            @Override
                            public void onAutoLogin() {

                            }

                            @Override
                            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                                if (errorCtx != null && errorCtx.getErrorMsg() != null)
                                    ToastUtils.showToast(errorCtx.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                // Repeats the local reset made before the request; the row was
                                // already redrawn as non-default by the notifyDataSetChanged call
                                // below.
                                addresses.get(position).setDefault("NO");
                                ToastUtils.showToast("\u4eb2\uff0c\u4f60\u9700\u8981\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u54e6");
                            }
                        });

                    } else {
                        // Marked locally before the request so the redraw below shows this row as
                        // the only default at once; the loop has already cleared every other row.
                        addresses.get(position).setDefault("YES");
                        // Captured so the success callback updates and reports the same object
                        // whose id was sent, without reading the list by position again.
                        AddressInfoPage.AddressInfo selected = addresses.get(position);
                        Call<HttpResult<Object>> setDefCall = RetrofitService.INSTANCE.createAPINoCache().setDefAddress(addresses.get(position).getId());
                        setDefCall.enqueue(new MyCallback<Object, HttpResult<Object>>() {
                            @Override
                            public void onAutoLogin() {

                            }

                            @Override
                            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                                if (errorCtx != null && errorCtx.getErrorMsg() != null)
                                    ToastUtils.showToast(errorCtx.getErrorMsg());
                            }

                            @Override
                            public void onSuccess(Object data) {
                                selected.setDefault("YES");
                                if (listener != null) {
                                    listener.onAddressClick(selected);
                                } else {
                                    ToastUtils.showToast("\u606d\u559c\u4f60\uff0c\u8bbe\u7f6e\u9ed8\u8ba4\u5730\u5740\u6210\u529f\u4e86");
                                }
                            }


                        });
                    }
                    // Runs right after the request is queued and before it answers, so the list
                    // shows the local flags. A failed request only shows a toast and leaves those
                    // flags as they are.
                    notifyDataSetChanged();
                }
            }
        });
        /** 删除地址*/
        holder.deleteStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from onConfirm; onCancel does nothing.
                BottomDialogManager.getInstance().showConfirmDialog(context, R.layout.hkyundialog_del_addresszzz).setListener(new BottomDialogManager.DialogListener() {
                    @Override
                    public void onConfirm() {
                        RetrofitService.INSTANCE.createAPI().delAddress(addresses.get(position).getId())
                                .enqueue(new Callback<HttpResult<Object>>() {
                                    @Override
                                    public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
                                        ToastUtils.showToast(context.getResources().getString(R.string.hkyunserver_has_errorzzz));
                                    }

                                    @Override
                                    public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                                        HttpResult<Object> result = response.body();
                                        // A missing body, as Retrofit returns for a non-2xx
                                        // status, gets the same server-error toast as a network
                                        // failure.
                                        if (result == null) {
                                            ToastUtils.showToast(context.getResources().getString(R.string.hkyunserver_has_errorzzz));
                                        } else if (result.isSuccess()) {
                                            ToastUtils.showToast("\u5220\u9664\u5730\u5740\u6210\u529f");
                                            // The row is not removed here; refreshing the list is
                                            // left to whatever handles AddressDeletedEvent.
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new AddressDeletedEvent());//发送eventbus
                                        } else {
                                            ToastUtils.showToast(result.getErrorCtx().getErrorMsg());
                                        }

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        /** 编辑地址*/
        holder.editStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < addresses.size()) {
                    Bundle bundle = new Bundle();
                    // The edit screen gets the id inside a Bundle stored under the "data" extra,
                    // not as a direct extra.
                    bundle.putInt("id", addresses.get(position).getId());

                    Intent intent = new Intent(context, PushAddressActivity.class);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hkyunadress_list_itemzzz, null);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        return addressViewHolder;
    }

    /**
     * Finds each row's views once, so later binds reuse them.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView editStatus;
        public TextView deleteStatus;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView defaultAddressView;
        public TextView setDefaultView;
        private LinearLayout selectCheck;

        public AddressViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.select_data_status);
            editStatus = itemView.findViewById(R.id.edit_acct_status);
            deleteStatus = itemView.findViewById(R.id.delete_acct_status);
            nameView = itemView.findViewById(R.id.acct_name);
            phoneView = itemView.findViewById(R.id.acct);
            defaultAddressView = itemView.findViewById(R.id.hkyundefual_acctzzz);
            setDefaultView = itemView.findViewById(R.id.set_defual);
            selectCheck = itemView.findViewById(R.id.select_check);
            addressView = itemView.findViewById(R.id.dtl_address);
        }
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the whole AddressInfo object that has just been made the default.
     */
    public interface OnAddressClickListener {
        void onAddressClick(AddressInfoPage.AddressInfo address_id);
    }
}
