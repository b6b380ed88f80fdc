/*
 * Binds shopping-cart lines and keeps `isChecked`, a list of flags that runs parallel to the item
 * list by index. Taps on a line's tick, minus or plus button all reach onClick through the row
 * position in the view tag. Each tap updates the local flag or count, then sends requests through
 * the hosting `BaseActivity`. After the replies, refresh reloads the list through `CarFragment`. A
 * registered listener hears after each tap or select-all whether every flag is true.
 */
package com.brameria.aznature.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.aznature.R;
import com.brameria.aznature.framework.activity.BaseActivity;
import com.brameria.aznature.framework.adapter.MyBaseAdapter;
import com.brameria.aznature.framework.bean.SubBaseResponse;
import com.brameria.aznature.framework.network.HttpRequestAsyncTask;
import com.brameria.aznature.framework.network.Request;
import com.brameria.aznature.framework.network.RequestMaker;
import com.brameria.aznature.login.dao.UserInfoDao;
import com.brameria.aznature.main.bean.ProductBean;
import com.brameria.aznature.main.fragment.CarFragment;
import com.brameria.aznature.util.UniversalHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表项对应的适配器
 */
public class ShoppingCartAdapter extends MyBaseAdapter<ProductBean> implements
        View.OnClickListener {
    /**
     * Told after each click and each select-all whether every line is flagged.
     */
    private PurchaseCartStateChangeListener purchaseCartStateChangeListener;
    /**
     * getView, onClick and getTotalPay all index these flags by item position, so the list must be
     * as long as the item list.
     */
    private List<Boolean> isChecked = new ArrayList<Boolean>();
    /**
     * Read only by refresh; only the two-argument constructor sets it.
     */
    CarFragment carFragment;

    public ShoppingCartAdapter(Context context, CarFragment carFragment) {
        super(context);
        this.carFragment = carFragment;
    }

    public ShoppingCartAdapter(Context context) {
        super(context);
    }

    public List<Boolean> getIsChecked() {
        return isChecked;
    }

    /**
     * Replaces the flag list outright; its size must still match the item count.
     */
    public void setIsChecked(List<Boolean> isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Call this after every setItemList. It rebuilds isChecked with one flag per item, true where
     * its isActive is "y", so lines not drawn yet count too. An empty list leaves it empty.
     */
    public void prepareDisposeAfterSetData() {
        isChecked.clear();
        int count = getItemList().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                isChecked.add("y".equals(getItemList().get(i).isActive));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_listview_fragment_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductBean item = getItem(position);
        // The tag holds the position that onClick reads back to find the line.
        holder.shop_check.setTag(position);
        // The flag is re-derived from isActive on every bind, so a flag flipped in onClick lasts
        // only until this row is bound again.
        if ("y".equals(item.isActive)) {
            isChecked.set(position, true);
        } else {
            isChecked.set(position, false);
        }
        holder.shop_check.setOnClickListener(this);
        UniversalHelper.loadImage(item.imgUrl, holder.imgProduct);

        if ("y".equals(item.ownManageStatus)) {
            holder.tvIsOwn.setText("自营");
        } else {
            holder.tvIsOwn.setText("非自营");
        }
        // 商品名称
        holder.shop_name.setText(item.name);
        // A buyCount below 1 is shown as "0".
        holder.tv_num_shopping.setText(item.buyCount < 1 ? "0" : (item.buyCount
                + ""));
        // 配置选中
        if ("y".equals(item.isActive)) {
            holder.shop_check.setImageResource(R.drawable.button_i_01);
        } else {
            holder.shop_check.setImageResource(R.drawable.button_i_02);
        }
        // 商品价格
        holder.shop_price.setText("¥" + item.nowpricre);

        holder.addButton.setOnClickListener(this);
        holder.addButton.setTag(position);

        // With a count of 1 or less the minus button gets the disabled drawable and no listener.
        // For example, buyCount 1 cannot be tapped down to 0 from this row.
        if (item.buyCount <= 1) {
            holder.subButton
                    .setBackgroundResource(R.drawable.shopping_cart_product_num_reduce_disable);
            holder.subButton.setOnClickListener(null);
        } else {
            holder.subButton.setOnClickListener(this);
            holder.subButton
                    .setBackgroundResource(R.drawable.button_sub_selector);
        }
        // The tag is set even while the button has no listener.
        holder.subButton.setTag(position);

        return convertView;
    }

    /**
     * The tick, minus and plus buttons share this handler; the position comes from the view tag.
     */
    @Override
    public void onClick(View view) {
        int i = -1;
        if (view.getTag() != null) {
            i = (Integer) view.getTag();
        }
        switch (view.getId()) {
        case R.id.shop_check:
            // Flips the local flag and sends the new state, "y" or "n", for this product. isActive
            // itself is not changed here.
            isChecked.set(i, !isChecked.get(i));
            if (isChecked.get(i)) {
                changeStatus(
                        UserInfoDao.getInstance(context).getUserInfo().accountId,
                        getItem(i).productId, "y");
            } else {
                changeStatus(
                        UserInfoDao.getInstance(context).getUserInfo().accountId,
                        getItem(i).productId, "n");
            }
            break;
        case R.id.btn_sub_shopping:
            // 改变商品选中的状态
            isChecked.set(i, true);
            // Example: buyCount 3 becomes 2 and "2" is sent as the new count.
            getItem(i).buyCount--;
            getTotal(getItem(i).productId, getItem(i).buyCount + "",
                    UserInfoDao.getInstance(context).getUserInfo().accountId);
            break;
        case R.id.btn_add_shopping:
            isChecked.set(i, true);
            // 加
            getItem(i).buyCount++;
            getTotal(getItem(i).productId, getItem(i).buyCount + "",
                    UserInfoDao.getInstance(context).getUserInfo().accountId);
            break;
        default:
            break;
        }
        // The listener is called after the redraw request, with the flags as onClick left them.
        notifyDataSetChanged();
        // 配置当前界面按钮的状态
        if (purchaseCartStateChangeListener != null) {
            purchaseCartStateChangeListener
                    .onPurchaseCartStateChange(isAllSelected());
        }
    }

    class ViewHolder {
        @ViewInject(R.id.shop_check)
        ImageView shop_check; // 选中

        @ViewInject(R.id.shop_photo)
        ImageView imgProduct; // 商品图片

        @ViewInject(R.id.tv_isown_cart)
        TextView tvIsOwn;// 自营

        @ViewInject(R.id.shop_name)
        TextView shop_name;// 商品名称

        @ViewInject(R.id.btn_sub_shopping)
        ImageButton subButton;// 减少所购

        @ViewInject(R.id.btn_add_shopping)
        ImageButton addButton;// 增加所购

        @ViewInject(R.id.shop_price)
        TextView shop_price;// 商品价格

        @ViewInject(R.id.tv_num_shopping)
        TextView tv_num_shopping;// 商品数量

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /**
     * 获取当此加入购物的商品数量，即选择购物车商品数量
     * 
     * @return
     */
    public int getSelectedPurchaseSum() {
        int sum = 0;
        List<ProductBean> list = getItemList();
        for (int i = 0; i < list.size(); i++) {
            if ("y".equals(list.get(i).isActive)) {
                sum++;
            }
        }
        return sum;
    }

    /**
     * 获取此次购物需要花费的总金额
     * 
     * @return
     */
    private double getTotalPay() {
        double totalPay = 0;
        for (int i = 0; i < getCount(); i++) {
            if (isChecked.get(i)) {
                int count = getItem(i).buyCount;
                float price = getItem(i).nowpricre;
                totalPay += count * price;
            }
        }
        return totalPay;
    }

    /**
     * 当前是否全部采购
     * 
     * @return
     */
    public boolean isAllSelected() {
        boolean isAllSelected = true;
        for (boolean isSelected : isChecked) {
            if (!isSelected) {
                isAllSelected = false;
                break;
            }
        }
        return isAllSelected;
    }

    public void setPurchaseCartStateChangeListener(
            PurchaseCartStateChangeListener purchaseCartStateChangeListener) {
        this.purchaseCartStateChangeListener = purchaseCartStateChangeListener;
    }

    /**
     * Needs carFragment, which only the two-argument constructor sets.
     */
    public void refresh() {
        carFragment.getListData(false);
    }

    /**
     * Changes only the local flags and each line's isActive, and sends nothing to the server. The
     * next bind sets each flag and tick from isActive, so it keeps this choice.
     */
    public void selectOrUnselectAllItems(boolean isAllSelected) {
        for (int i = 0; i < getCount(); i++) {
            isChecked.set(i, isAllSelected);
            getItem(i).isActive = isAllSelected ? "y" : "n";
        }
        if (purchaseCartStateChangeListener != null) {
            purchaseCartStateChangeListener
                    .onPurchaseCartStateChange(isAllSelected());
        }
        notifyDataSetChanged();
    }

    public interface PurchaseCartStateChangeListener {
        public void onPurchaseCartStateChange(boolean isAllSelected);
    }

    /**
     * Sends two requests: the product's new count, then a status "y" that matches the local flag
     * set to true in onClick. The second is issued straight after the first, not from its
     * callback. The progress dialog is shown once, and only the status reply dismisses it and
     * reloads the list. The count reply only reports a missing response.
     */
    private void getTotal(String productId, String currentBuyNumber,
            String accountId) {
        ((BaseActivity) context).showProgressDialog();

        Request request = RequestMaker.getInstance().getTotalPriceRequest(
                productId, currentBuyNumber, accountId);
        ((BaseActivity) context)
                .getNetWorkData(
                        request,
                        new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

                            @Override
                            public void onComplete(SubBaseResponse result,
                                    String resultString) {
                                if (result == null) {
                                    ((BaseActivity) context).showToast(((BaseActivity) context)
                                            .getString(R.string.server_error));
                                }
                            }
                        });
        request = RequestMaker.getInstance().getStatusRequest(accountId,
                productId, "y");
        ((BaseActivity) context)
                .getNetWorkData(
                        request,
                        new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

                            @Override
                            public void onComplete(SubBaseResponse result,
                                    String resultString) {
                                ((BaseActivity) context).dismissProgressDialog();
                                refresh();
                                if (result == null) {
                                    ((BaseActivity) context).showToast(((BaseActivity) context)
                                            .getString(R.string.server_error));
                                }
                            }
                        });
    }

    /**
     * Sets one product's selected state on the server. Whether or not the reply arrives, its
     * callback hides the dialog and reloads the list through refresh, then shows a server-error
     * toast if the reply is null.
     */
    public void changeStatus(String accountId, String productIdString,
            String status) {
        ((BaseActivity) context).showProgressDialog();

        Request request = RequestMaker.getInstance().getStatusRequest(
                accountId, productIdString, status);
        ((BaseActivity) context)
                .getNetWorkData(
                        request,
                        new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

                            @Override
                            public void onComplete(SubBaseResponse result,
                                    String resultString) {
                                ((BaseActivity) context).dismissProgressDialog();
                                refresh();
                                if (result == null) {
                                    ((BaseActivity) context).showToast(((BaseActivity) context)
                                            .getString(R.string.server_error));
                                }
                            }
                        });
    }
}
