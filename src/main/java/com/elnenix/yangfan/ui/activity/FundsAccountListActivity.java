/*
 * Shows the user's cash-out accounts, lets them pick one to hand back to the calling screen,
 * delete one through a long-press context menu, or add a WeChat or Alipay account through a bottom
 * type picker. Each onResume calls getAccountList, which asks BizFundAcount for the list; results
 * come back as message codes in handleActMessage. A successful load appends a type-0 "add" row and
 * schedules MSG_DATA, which builds an AccountAdapter over that same list. Deletion depends on call
 * order: showContextMenu stores position, onContextItemSelected copies it into delPos, and the
 * success message removes that row through the adapter.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomAccountTypePicker;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.FundsAccountBean;
import com.elnenix.yangfan.ui.biz.BizFundAcount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户列表界面
 */
public class FundsAccountListActivity extends FundsBaseActivity {

    /**
     * Intent extra key for the caller's currently selected account id; its value is compared
     * against each bean's tx account to mark the selected row.
     */
    public static String ACCOUNT_ID = "selected.account.id";

    /**
     * Codes for the three view states, posted by this activity to itself and handled in the same
     * switch as the biz result codes.
     */
    private final static int MSG_EMPTY = 10001;
    private final static int MSG_DATA = 10002;
    private final static int MSG_ERROR = 10003;


    private View loadView = null;
    private RelativeLayout contentView = null;
    private RelativeLayout emptyView = null;
    private RelativeLayout errorView = null;
    private RecyclerView recyclerView = null;
    private RelativeLayout add_account_view = null;
    private List<FundsAccountBean> accountBeanList = null;
    /**
     * Comes from getStringExtra, so it is null when the caller passes no extra; every check on it
     * goes through TextUtils.isEmpty, which accepts null.
     */
    private String accountId = "";
    private BizFundAcount biz = null;

    /**
     * Cancels the pending HTTP request tagged "bind_zfb" when the wait dialog is cancelled.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {//取消请求
            HttpRequestManager.getInstance().cancelRequest("bind_zfb");
        }
    };

    private AccountAdapter mAdapter = null;
    /**
     * delPos holds the row being deleted until the delete-success message arrives; position holds
     * the row whose context menu was opened last, and is -1 until the first long press.
     */
    private int delPos = -1;
    private int position = -1;
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {

            case MSG_ERROR://读取数据失败
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                break;

            case MSG_EMPTY://没有数据
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                break;

            // Builds a new adapter on each MSG_DATA, so each reload replaces any earlier adapter
            // and its selection state.
            case MSG_DATA:
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                displayAccountList();//显示账户列表
                break;

            // The list is replaced by the biz list. A type-0 placeholder is appended only when the
            // last entry is not already type 0, so the "add" row appears once. Example: two loaded
            // accounts become three rows, the third being the placeholder.
            case 45062://获取账户列表成功
                KLog.d("suc");
                if (accountBeanList != null) {
                    accountBeanList.clear();
                } else {
                    accountBeanList = new ArrayList<>();
                }
                accountBeanList = biz.getFundsAccountBeanList();
                if (accountBeanList != null && accountBeanList.size() > 0) {
                    if (accountBeanList.get(accountBeanList.size() - 1).getAccountType() != 0) {
                        FundsAccountBean fundsAccountBean = new FundsAccountBean();
                        fundsAccountBean.setTxAccount("");
                        fundsAccountBean.setAccountType(0);
                        fundsAccountBean.setAccountName("");
                        accountBeanList.add(fundsAccountBean);
                    }
                    // A short delay before the state change; an empty or null result goes to the
                    // empty view instead.
                    sendMessageDelayed(MSG_DATA, null, 300);
                } else {
                    sendMessageDelayed(MSG_EMPTY, null, 300);
                }
                break;

            case 45063://获取账户列表失败
                KLog.d("获取账户列表失败");
                sendMessageDelayed(MSG_ERROR, null, 300);
                break;

            // The adapter holds the same list object as accountBeanList, so removeItem shrinks
            // both. Example: one account plus the placeholder is size 2; after deleting, the size
            // is 1 and only the placeholder is left, so the empty view is shown.
            case 45058://删除账户成功
                mAdapter.removeItem(delPos);
                if (accountBeanList != null && accountBeanList.size() == 1) {
                    sendMessageDelayed(MSG_EMPTY, null, 100);
                }
                break;

            case 45059://删除账户失败
                KLog.d("deleteAccount fail");
                sendMessageDelayed(MSG_ERROR, null, 300);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_account_list);

        accountId = getIntent().getStringExtra(ACCOUNT_ID);

        // The biz object gets this activity's handler, and its results arrive here as the numeric
        // codes handled in handleActMessage.
        biz = new BizFundAcount(mHandler, this);

        getSkinTitleBar().setTitle(getString(R.string.funds_cashing_account));
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) return;

                // When the caller passed a selection and the adapter's selected id has since been
                // cleared by deleting that account, an empty result is returned so the caller can
                // drop the stale choice. Otherwise the screen finishes without setting a result.
                if (!TextUtils.isEmpty(accountId) && mAdapter != null && TextUtils.isEmpty(mAdapter.getSelectedId())) {
                    Intent intent = new Intent();
                    intent.putExtra("accountType", "");
                    intent.putExtra("accountName", "");
                    intent.putExtra("accountID", "");
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        loadView = findViewById(R.id.loadView);
        contentView = findViewById(R.id.contentView);
        emptyView = findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorView);
        add_account_view = findViewById(R.id.add_account_view);
        add_account_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountTypePicker();
            }
        });
        // Tapping the error message retries the load.
        TextView error_msg = findViewById(R.id.error_msg);
        error_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountList();
            }
        });
        // The menu is opened explicitly from showContextMenu on a long press, not through a menu
        // info from the list.
        registerForContextMenu(recyclerView);
    }

    /**
     * 获取账户列表
     */
    private void getAccountList() {
        // When offline, the error view is shown directly and no request is made.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(getString(R.string.http_network_error));
            sendMessageDelayed(MSG_ERROR, null, 300);
            return;
        }
        biz.getMyTxAccountList();
    }

    /**
     * 删除账户
     */
    private void deleteAccount(int pos) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(getString(R.string.http_network_error));
            return;
        }

        // pos indexes the list shared with the adapter, so it must be the position stored when the
        // menu was opened.
        FundsAccountBean fundsAccountBean = accountBeanList.get(pos);
        if (fundsAccountBean == null) return;
        // The account's tx account and type identify which binding to remove; the result comes
        // back as the delete success or failure code.
        biz.bindOrNotAlipay(fundsAccountBean.getTxAccount(), "",
                fundsAccountBean.getAccountType(), 2);
    }

    private void displayAccountList() {
        // A new layout manager and adapter are attached on each call; the adapter keeps a
        // reference to accountBeanList rather than a copy.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AccountAdapter(this, accountBeanList, accountId);
        recyclerView.setAdapter(mAdapter);
    }

    public void showPopMenu(View v, int pos) {
        showContextMenu(v, pos);
    }

    /**
     * The row index is kept in a field because onContextItemSelected reads it from there, not from
     * the menu info.
     */
    private void showContextMenu(View view, int pos) {
        KLog.i(TAG, "menu position = " + pos);
        position = pos;
        openContextMenu(view);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        KLog.i(TAG, "populate context menu");
        // Item id 1 is the only id that onContextItemSelected handles itself.
        menu.add(0, 1, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info != null) KLog.i(TAG, "context item seleted ID=" + info.id);

        int id = item.getItemId();
        switch (id) {
            case 1:
                // A negative position means no row was long-pressed, so nothing is deleted.
                if (position >= 0) {
                    delPos = position;
                    deleteAccount(position);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }


    /**
     * WeChat needs an authorization first to get an openId. Alipay goes straight to the
     * add-account screen with an empty third argument, after a network check.
     */
    private void showAccountTypePicker(){
        BottomAccountTypePicker typePicker = new BottomAccountTypePicker(this);
        typePicker.setOnSelectListener(new BottomAccountTypePicker.OnTypeSelectListener() {
            @Override
            public void onSelected(int type) {
                if (FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN == type) {//微信
                    KLog.i(TAG, "getWXAuthorize");
                    getWXAuthorize();
                }

                if (FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO == type) {//支付宝
                    if (!NetWorkUtil.isNetworkConnected(FundsAccountListActivity.this)) {
                        ToastUtil.showToast(getString(R.string.http_network_error));
                        return;
                    }
                    GotoActivityHelper.gotoAddAccountActivity(FundsAccountListActivity.this,
                            FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO, "");
                }
            }
        });
        typePicker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so an account added on the add-account screen shows up when the
        // user comes back.
        getAccountList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Same empty-result rule as the title-bar back button; in the other case the default
        // handling runs.
        if (!TextUtils.isEmpty(accountId) && mAdapter != null && TextUtils.isEmpty(mAdapter.getSelectedId())) {
            Intent intent = new Intent();
            intent.putExtra("accountType", "");
            intent.putExtra("accountName", "");
            intent.putExtra("accountID", "");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the network, then that WeChat is installed, then that the ShareSDK platform exists,
     * and returns quietly if the platform is null.
     */
    private void getWXAuthorize() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_error));
            return;
        }

        if (!AppInstallHelper.isWeixinAvilible(this)) {
            showToast(getString(R.string.not_install_weixin));
            return;
        }

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat == null) {
            return;
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                KLog.i("onComplete action:_" + action);

                // The platform's stored user id is used as the openId and passed to the
                // add-account screen; an empty id only shows a retry toast.
                String openId = platform.getDb().getUserId();
                KLog.i("authLogin getUserId(openID) : " + openId);
                if (!TextUtils.isEmpty(openId)) {
                    GotoActivityHelper
                            .gotoAddAccountActivity(FundsAccountListActivity.this,
                                    FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN, openId);
                } else {
                    showToast("获取OpenID失败，请重试");
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // Clears any cached authorization first, so showUser starts a new authorization and
        // onComplete reports a fresh user id.
        wechat.removeAccount(true);
        wechat.SSOSetting(false);
        wechat.showUser(null);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * Shows one row per bean. Type-0 rows show the "add" view, and all others show the account
     * icon, name, id, selected mark and divider.
     */
    public static class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
        public List<FundsAccountBean> datas = null;
        public Activity mContext = null;
        /**
         * The tx account of the row to mark as selected; it is cleared when that account is
         * removed.
         */
        public String selectedId = "";

        public AccountAdapter(Activity context, List<FundsAccountBean> datas, String selectedId) {
            this.datas = datas;
            this.mContext = context;
            this.selectedId = selectedId;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.funds_cashed_account_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int pos) {
            // Each click handler reads the bean captured here, so rows rebound by
            // notifyDataSetChanged pick up the new beans.
            final FundsAccountBean bean = datas.get(pos);
            if (bean == null || holder == null) return;

            // Type 0 is the placeholder appended after loading; any non-WeChat type is drawn with
            // the Alipay icon.
            if (bean.getAccountType() == 0) {
                holder.normalView.setVisibility(View.INVISIBLE);
                holder.otherView.setVisibility(View.VISIBLE);
            } else {
                holder.normalView.setVisibility(View.VISIBLE);
                holder.otherView.setVisibility(View.INVISIBLE);
                if (bean.getAccountType() == FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN) {
                    holder.typeIV.setImageResource(R.drawable.funds_weixin);
                } else {
                    holder.typeIV.setImageResource(R.drawable.funds_zhifubao);
                }
                holder.nameTV.setText(CommonUtil.getSecretString(bean.getAccountName(), 0, 1));
                holder.idTV.setText(bean.getTxAccount());

                // With no selected id, every row shows the unselected mark.
                if (!TextUtils.isEmpty(selectedId)) {
                    if (bean.getTxAccount().equals(selectedId)) {
                        holder.selectedIV.setImageResource(R.drawable.funds_selected);
                    } else {
                        holder.selectedIV.setImageResource(R.drawable.funds_unselected);
                    }
                } else {
                    holder.selectedIV.setImageResource(R.drawable.funds_unselected);
                }
                // The last two rows are the last real account and the placeholder, so the divider
                // is hidden from the last account down. Example: with 4 items, positions 0 and 1
                // show a divider and position 2 does not.
                if (pos < getItemCount() - 2) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.INVISIBLE);
                }
            }

            // mContext must be a FundsAccountListActivity, because both this handler and the
            // long-press handler cast it.
            holder.otherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FundsAccountListActivity) mContext).showAccountTypePicker();
                }
            });

            holder.normalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking an account returns its type, name and tx account to the caller and
                    // closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra("accountType", bean.getAccountType());
                    intent.putExtra("accountName", bean.getAccountName());
                    intent.putExtra("accountID", bean.getTxAccount());
                    mContext.setResult(RESULT_OK, intent);
                    mContext.finish();
                }
            });

            holder.normalView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((FundsAccountListActivity) mContext).showPopMenu(v, pos);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Deleting the selected account empties selectedId, which makes leaving the screen return
         * an empty result. Example: selectedId "A", removing the row whose tx account is "A" sets
         * it to "".
         */
        public void removeItem(int pos) {
            FundsAccountBean bean = datas.get(pos);
            if (bean != null && bean.getTxAccount().equals(selectedId)) {
                selectedId = "";
            }
            datas.remove(pos);
            notifyDataSetChanged();
        }

        public String getSelectedId() {
            return selectedId;
        }

        /**
         * Looks up the row's views once, so binding does no view lookups.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView typeIV;
            public TextView nameTV;
            public TextView idTV;
            public ImageView selectedIV;
            public View line;
            public View normalView;
            public View otherView;

            public ViewHolder(View itemView) {
                super(itemView);
                typeIV = itemView.findViewById(R.id.account_type);
                nameTV = itemView.findViewById(R.id.account_type_name);
                idTV = itemView.findViewById(R.id.account_id);
                selectedIV = itemView.findViewById(R.id.type_select);
                line = itemView.findViewById(R.id.line);
                normalView = itemView.findViewById(R.id.normalView);
                otherView = itemView.findViewById(R.id.otherView);
            }
        }
    }
}
