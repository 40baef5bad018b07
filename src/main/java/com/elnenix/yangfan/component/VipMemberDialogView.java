/*
 * Shows a dialog for buying a VIP membership: plan options come from a stored JSON setting, appear
 * in a two-column grid, and are paid for by WeChat or Alipay. initView fills the adapter,
 * preselects the first plan and wires clicks. Only one plan is selected at a time: the item click
 * listener sets that flag and getSelectedMemberInfo reads it. A tap on a pay button passes the
 * selected plan's price and id to the OnChooseMemberBack callback, starts the payment flow and
 * closes the dialog.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.easyrecyclerview.decoration.SpaceDecoration;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.payment.PayDialogBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VipMemberDialogView extends BaseDialogView {
    private EasyRecyclerView mRecyclerView = null;
    private PersonAdapter adapter = null;

    private OnChooseMemberBack mBack;

    private TextView expireTimeTv = null;

    public VipMemberDialogView(Context context, OnChooseMemberBack back) {
        super(context);
        this.mBack = back;
    }

    @Override
    protected void initView(View view) {
        if (view == null)
            return;
        // A tap on the backdrop closes the dialog; the content panel gets its own listener further
        // down, so taps inside it are consumed there and don't reach this one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        

        // onClick does nothing for this id; the listener is here only so that taps on the panel
        // don't fall through to the backdrop.
        view.findViewById(R.id.content_ll).setOnClickListener(this);
        view.findViewById(R.id.wx_pay).setOnClickListener(this);
        view.findViewById(R.id.alipay_pay).setOnClickListener(this);

        expireTimeTv = view.findViewById(R.id.expireTime);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        adapter = new PersonAdapter(mContext);
        // getMemberInfoList has already marked the first plan as selected, so a pay button works
        // before the user taps any item.
        adapter.addAll(getMemberInfoList());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Every item is cleared before one is set, so exactly one stays selected. A
                // position past the end leaves none selected, and then the pay buttons do nothing.
                List<MemberInfoBean> data = adapter.getAllData();
                if (data != null && data.size() > 0) {
                    int len = data.size();
                    for (int i = 0; i < len; i++) {
                        MemberInfoBean bean = data.get(i);
                        bean.setSelected(false);
                    }
                    if (position < len) {
                        MemberInfoBean bean = data.get(position);
                        bean.setSelected(true);
                    }
                    // The whole list is redrawn because the previously selected item can be
                    // anywhere in it.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Puts 12dp between items, with no padding on the outer edges or around headers and
        // footers.
        SpaceDecoration itemDecoration = new SpaceDecoration(CommonUtil.dp2px(mContext, 12));
        itemDecoration.setPaddingEdgeSide(false);
        itemDecoration.setPaddingStart(false);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        if (expireTimeTv != null) {
            // The stored value is in yyyyMMddHHmmss form and is shown as yyyy-MM-dd. With no
            // stored value the line is hidden.
            String limitTime = UserData.getInstance().getValueByKey("KEY_VIP_EXPIRE_TIME", "");
            if (!TextUtils.isEmpty(limitTime)) {
                expireTimeTv.setVisibility(View.VISIBLE);
                expireTimeTv.setText("会员有效期至：" + DateUtil.getNewFormatDateString(limitTime, "yyyyMMddHHmmss" , "yyyy-MM-dd"));
            } else {
                expireTimeTv.setVisibility(View.GONE);
            }
        }
    }


    public void show() {
        dimiss();
        show(R.layout.vip_member_view_layout);
    }

    @Override
    protected void dimissView() {

    }

    /**
     * Returns the first selected plan, or null when the list is empty or nothing is selected.
     */
    private MemberInfoBean getSelectedMemberInfo() {
        List<MemberInfoBean> data = adapter.getAllData();
        if (data != null && data.size() > 0) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                MemberInfoBean bean = data.get(i);
                if (bean != null && bean.isSelected()) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        BigDecimal payPrice = BigDecimal.valueOf(0);

        String payType = null;
        if (vid == R.id.wx_pay) {
            payType = "wx";
        } else if (vid == R.id.alipay_pay) {
            payType = "alipay";
        }
        // Only the two pay buttons go on from here; the content panel's clicks stop at this point.
        if (TextUtils.isEmpty(payType))
            return;

        MemberInfoBean bean = getSelectedMemberInfo();
        if (bean != null) {
            try {
                // money is a decimal string such as "29.99". If it can't be parsed, the price
                // falls back to zero and the flow continues.
                payPrice = new BigDecimal(bean.getMoney());
            } catch (Exception e) {
                KLog.e(e);
                payPrice = BigDecimal.valueOf(0);
            }
            // Payment starts only when a callback was given; the boolean the callback returns is
            // not read.
            if (mBack != null) {
                mBack.onChooseMember(payPrice, payType, bean.getId());
                // 进行支付
                payVIPMember(payPrice, payType, bean.getId());
                dimiss();
            }

        }
    }

    private void payVIPMember(BigDecimal money, String payType, String key) {
        // mContext is cast to Activity, so this dialog must be created with an Activity context,
        // or a ClassCastException is thrown here.
        PayConfig config = new PayConfig("0", key, "payVip");
        PayConfig.setPayType("pay");
        //第一个参数是支付金额，单位是分
        new PayDialogBuilder((Activity) mContext, config)
                .payMoney(money.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString(), payType);
    }

    /**
     * Reads the plan list from the KEY_VIP_MEMBER_PRICE setting. An empty setting, or JSON that
     * throws during parsing, leaves the empty list.
     */
    private List<MemberInfoBean> getMemberInfoList() {
        List<MemberInfoBean> list = new ArrayList<>();
        String data = SettingDao.getDao().getKeyValue(ConfigType.KEY_VIP_MEMBER_PRICE, "");
        if (!TextUtils.isEmpty(data)) {
            try {
                list = JSON.parseArray(data, MemberInfoBean.class);
                if (list != null && list.size() > 0) {
                    MemberInfoBean memberInfoBean = list.get(0);
                    memberInfoBean.setSelected(true);
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return list;
    }

    /**
     * Called with the parsed price, "wx" or "alipay", and the plan id, just before the payment
     * flow begins.
     */
    public interface OnChooseMemberBack {
        /**
         * @param payType  微信 wx 支付宝 alipay
         */
        boolean onChooseMember(BigDecimal price, String payType, String key);
    }

    public class PersonAdapter extends RecyclerArrayAdapter<MemberInfoBean> {

        public PersonAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new PersonViewHolder(parent);
        }
    }

    public class PersonViewHolder extends BaseViewHolder<MemberInfoBean> {
        /**
         * Field initializers run after the super constructor has inflated vip_member_item, so $
         * can already find these views.
         */
        private TextView mTv_name = $(R.id.name_tv);
        private TextView mTv_money = $(R.id.meney_tv);

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.vip_member_item);
        }

        @Override
        public void setData(MemberInfoBean data) {
            mTv_name.setText(data.getName());
            mTv_money.setText(data.getMoney());
            boolean selected = data.isSelected();
            if (selected) {
                itemView.setBackgroundResource(R.drawable.member_btn_money_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.member_btn_money_normal);
            }
        }
    }

    public static class MemberInfoBean {
        @JSONField(name = "name")
        private String name;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "money")
        private String money;

        @JSONField(name = "daysCount")
        private int daysCount;

        /**
         * Has no JSONField and is not part of the parsed data; it holds only the grid's selection.
         */
        private boolean selected = false;

        public MemberInfoBean() {

        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getDaysCount() {
            return daysCount;
        }

        public void setDaysCount(int daysCount) {
            this.daysCount = daysCount;
        }
    }

}
