/*
 * Picks a divider layout for each row of the order list from the status of that row and the row
 * after it, and hands the layout id to the base decoration. Status 1 is compared against every
 * other status. For statuses [1,1,2,2,1,3] the ids are UNLIVEDIVIDERID, 0, LIVINGDIVIDERID, 0, 0,
 * LIVINGDIVIDERID.
 */
package com.elnenix.yangfan.component;

import android.content.Context;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.MyOrderAdpter;

import java.util.List;

public class MyOrderFooterDecoration extends DividerItemDecoration {
    private static final int LIVINGDIVIDERID = R.layout.divider_vertical_view;
    private static final int UNLIVEDIVIDERID = R.layout.divider_my_order_view;

    private MyOrderAdpter mAdapter;

    public MyOrderFooterDecoration(Context context, int orientation, MyOrderAdpter adapter) {
        super(context, orientation, UNLIVEDIVIDERID);
        this.mAdapter = adapter;
    }

    @Override
    public int getDividerId(int position) {
        // Returns 0 when there is no adapter or data, or the position is past the end.
        if (mAdapter == null || mAdapter.getAllData() == null || mAdapter.getAllData().size() <= position) {
            return 0;
        }
        List<ProgramBean> allData = mAdapter.getAllData();
        ProgramBean current = allData.get(position);
        ProgramBean next = null;
        if (allData.size() > position + 1) {
            next = allData.get(position + 1);
        }
        // Two status-1 rows in a row get UNLIVEDIVIDERID, a non-1 row followed by another non-1
        // row or by nothing gets LIVINGDIVIDERID, and any change between 1 and non-1 gets 0.
        if (current.getStatus() == 1) {
            if (next != null && next.getStatus() == 1) {
                return UNLIVEDIVIDERID;
            }
        } else {
            if (next == null || next.getStatus() != 1) {
                return LIVINGDIVIDERID;
            }
        }
        return 0;
    }
}
