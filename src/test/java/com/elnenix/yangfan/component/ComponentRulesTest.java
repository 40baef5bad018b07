/*
 * Drives the app's own widgets directly in a plain Robolectric Activity and checks their rules
 * through listeners and getters. It covers PayPsdInputView's six-digit limit and compare mode,
 * WheelView's range, dragging and wrapping, and FlowTagLayout's single and multiple selection. It
 * also checks BottomDatePicker's now button and WrapHeightLinearLayoutManager's height. Touch
 * input is fed with hand-made MotionEvents through drag, and FlowTagLayout's first selection comes
 * from the Tags adapter.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.component.flowlayout.OnInitSelectedPosition;
import com.elnenix.yangfan.component.wheelview.WheelView;
import com.elnenix.yangfan.component.wheelview.adapter.StringWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the app's widgets hold: the pay password box, the wheel and the tag flow layout. */
@RunWith(RobolectricTestRunner.class)
public class ComponentRulesTest {

    /**
     * A new set-up Activity for each test, used as context and parent for the widgets.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void payPasswordTakesSixDigitsThenComparesWithTheFirstEntry() {
        PayPsdInputView box = new PayPsdInputView(host);
        List<String> events = new ArrayList<>();
        PayPsdInputView.onPasswordListener listener = new PayPsdInputView.onPasswordListener() {
            public void onComplete(String content) { events.add("complete " + content); }
            public void onEqual(String psd) { events.add("equal " + psd); }
            public void onTextChanged(String psd, int start, int before, int count, boolean isFull) {
                if (isFull) events.add("full");
            }
        };
        box.setPasswordListener(listener);
        // Seven digits are appended one by one; the seventh is expected to be dropped, leaving
        // 123456 with one full and one complete event.
        for (char c : "1234567".toCharArray()) {
            box.append(String.valueOf(c));
        }
        assertEquals("123456", box.getText().toString());
        assertEquals(Arrays.asList("full", "complete 123456"), events);

        events.clear();
        // Compare mode takes the first entry: a full entry that differs reports complete, and one
        // that matches reports equal.
        box.setComparePassword("123456", listener);
        box.setText("123450");
        box.setText("123456");
        assertEquals(Arrays.asList("full", "complete 123450", "full", "equal 123456"), events);
    }

    @Test
    public void wheelDragSelectsRowsAndStopsAtTheEnds() {
        WheelView wheel = new WheelView(host);
        wheel.setViewAdapter(new StringWheelAdapter(host, new String[]{"0", "1", "2", "3", "4"}, ""));
        List<String> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        wheel.setCurrentItem(7);                       // out of range on a plain wheel: ignored
        assertEquals(0, wheel.getCurrentItem());

        // The row height the test expects of the wheel, 18 sp in pixels times 2.2; at a scaled
        // density of 1 that is 39.6, truncated to 39 px.
        int row = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, host.getResources().getDisplayMetrics()) * 2.2f);
        drag(wheel, -2 * row);                         // rows move up two: the item two below is chosen
        assertEquals(2, wheel.getCurrentItem());
        drag(wheel, -10 * row);                        // far past the end: stays on the last
        assertEquals(4, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0>2", "2>4"), changes);

        wheel.setCyclic(true);
        // With five items, 6 wraps to 6 mod 5 = 1.
        wheel.setCurrentItem(6);                       // a cyclic wheel wraps
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void flowLayoutSingleModeKeepsOneTagMultiModeToggles() {
        FlowTagLayout flow = new FlowTagLayout(host);
        List<List<Integer>> told = new ArrayList<>();
        // The selection is copied, so each recorded entry keeps what was selected at that call.
        flow.setOnTagSelectListener((parent, selected) -> told.add(new ArrayList<>(selected)));
        // Mode 1 is the single mode and mode 2 the multiple mode, as the assertions below show.
        flow.setTagCheckedMode(1);
        flow.setAdapter(new Tags(1, 2));               // single mode keeps only the first asked for
        assertTrue(flow.getChildAt(1).isSelected());
        assertFalse(flow.getChildAt(2).isSelected());
        flow.getChildAt(3).performClick();
        flow.getChildAt(3).performClick();             // tapping the selected tag clears it
        assertEquals(Arrays.asList(Arrays.asList(3), Arrays.<Integer>asList()), told);

        told.clear();
        flow.setTagCheckedMode(2);
        flow.setAdapter(new Tags(1, 2));
        // In multiple mode a tap toggles one tag: tapping 0 adds it to 1 and 2, and tapping 2 then
        // removes it.
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(0, 1)), told);
        assertTrue(flow.getChildAt(1).isSelected());
        assertFalse(flow.getChildAt(2).isSelected());
    }

    @Test
    public void datePickerNowButtonPutsTheDayWheelOnTodaySoLaterDayTurnsCountFromIt() {
        BottomDatePicker picker = new BottomDatePicker(host, "birth");
        List<String> picked = new ArrayList<>();
        picker.setOnDateSelectListener((y, m, d) -> picked.add(y + "-" + m + "-" + d));
        WheelView day = picker.getContentView().findViewById(R.id.day_picker);
        Calendar today = Calendar.getInstance();
        // dom % 28 never equals dom - 1 (on the 15th it is index 15, the 16th), so the wheel
        // starts away from today.
        day.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) % 28);   // some other day first
        picker.getContentView().findViewById(R.id.btn_now).performClick();
        // The day wheel is zero-based, so today sits at the day of month minus 1.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, day.getCurrentItem());
        day.setCurrentItem(0);                                         // then the 1st of this month
        picker.getContentView().findViewById(R.id.btn_confirm).performClick();
        // Calendar.MONTH is zero-based, hence the +1; index 0 on the day wheel comes out as day 1.
        assertEquals(Arrays.asList(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-1"), picked);
    }

    @Test
    public void wrapHeightListMadeWithoutARowCountStillTakesItsHeight() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new WrapHeightLinearLayoutManager(host, RecyclerView.VERTICAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(host)) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
            public int getItemCount() {
                return 3;
            }
        });
        // Exactly 400 px in both directions, so a list that takes its height must measure 400
        // tall.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        for (int pass = 0; pass < 2; pass++) {                 // the second pass knows the rows
            list.requestLayout();
            list.measure(spec, spec);
            list.layout(0, 0, 400, list.getMeasuredHeight());
        }
        assertEquals(400, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
    }

    /**
     * Feeds a down at y 200, a move by dy after 50 ms and an up there after 400 ms straight into
     * onTouchEvent; a negative dy drags upward.
     */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }

    /**
     * Four tag labels; as OnInitSelectedPosition, it answers true for the positions given to the
     * constructor, which the tests expect FlowTagLayout to take as the starting selection.
     */
    private class Tags extends ArrayAdapter<String> implements OnInitSelectedPosition {
        private final List<Integer> initial;

        Tags(Integer... initial) {
            super(host, android.R.layout.simple_list_item_1, Arrays.asList("news", "video", "live", "audio"));
            this.initial = Arrays.asList(initial);
        }

        @Override
        public boolean isSelectedPosition(int position) {
            return initial.contains(position);
        }
    }
}
