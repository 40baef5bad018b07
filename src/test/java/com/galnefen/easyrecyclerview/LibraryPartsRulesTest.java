/*
 * Shows RecyclerArrayAdapter in a real RecyclerView inside a started activity and checks what the
 * user would see and click. showList builds a fresh list, adapter and click recorder before each
 * test; shown() forces a layout and runs posted work, then reads each row's text by adapter
 * position; click() finds a laid-out row by its text and clicks it the way a tap would. The first
 * test shows that headers take the first adapter positions while click callbacks and
 * getDataPosition count data from zero; the second walks the load-more footer through its states.
 */
package com.galnefen.easyrecyclerview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RecyclerArrayAdapter as the list screens use it, shown in a real RecyclerView: data positions
 * with headers in front, and the load-more footer moving between more, no-more and error.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsRulesTest {

    private RecyclerView list;
    private TextAdapter adapter;
    /**
     * Data positions the item click listener was given, in click order.
     */
    private final List<Integer> clicked = new ArrayList<>();

    /**
     * Every row is a bare TextView showing its string; item clicks are wired by the adapter, not
     * here.
     */
    static class TextAdapter extends RecyclerArrayAdapter<String> {
        TextAdapter(Activity context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                @Override
                public void setData(String data) {
                    ((TextView) itemView).setText(data);
                }
            };
        }
    }

    /**
     * The text is set when the view is created, so binding has nothing left to do.
     */
    static RecyclerArrayAdapter.ItemView header(final String text) {
        return new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(text);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
    }

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no rows at all.
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new TextAdapter(activity);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked.add(position);
            }
        });
        list.setAdapter(adapter);
    }

    /** Lays the list out and runs what the binding posted; returns the shown texts by adapter position. */
    private List<String> shown() {
        // 4000 px tall so every row, footer included, is laid out; otherwise
        // findViewHolderForAdapterPosition returns null for rows off screen and the loop fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Runs work posted during binding, such as the load-more call fired when the footer is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.add(textOf(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return texts;
    }

    /**
     * Depth first, returning the first non-empty text, so a footer layout wrapping a TextView
     * still yields its message; a view with no text gives "".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    private void click(String text) {
        // Only rows that are laid out can be found; shown() is called first in each test to make
        // sure of that.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(textOf(list.getChildAt(i)))) {
                // as a tap does: the innermost view under the text that listens for clicks
                View view = list.getChildAt(i);
                // Walks down the chain of first children and keeps the deepest view with a click
                // listener; if none has one, the row itself is clicked.
                View target = view;
                while (true) {
                    if (view.hasOnClickListeners()) {
                        target = view;
                    }
                    if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
                        break;
                    }
                    view = ((ViewGroup) view).getChildAt(0);
                }
                target.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void dataPositionsCountFromAfterTheHeaders() {
        RecyclerArrayAdapter.ItemView first = header("H1");
        adapter.addHeader(first);
        adapter.addHeader(header("H2"));
        adapter.addAll(Arrays.asList("a", "b", "c"));
        // H1 and H2 take adapter positions 0 and 1, so "a" is at 2.
        assertEquals(Arrays.asList("H1", "H2", "a", "b", "c"), shown());
        click("b");
        // "b" is at adapter position 3 and is reported as data position 1; the header click
        // reports nothing.
        click("H1");
        assertEquals(Collections.singletonList(1), clicked);

        // Data becomes z, a, b, c, then z, b, c, and one header is left, so "c" sits at adapter
        // position 3.
        adapter.insert("z", 0);
        adapter.remove("a");
        adapter.removeHeader(first);
        assertEquals(Arrays.asList("H2", "z", "b", "c"), shown());
        click("c");
        assertEquals(Arrays.asList(1, 2), clicked);
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(3);
        // Adapter position 3 minus the one remaining header gives data position 2.
        assertEquals(2, holder.getDataPosition());
    }

    @Test
    public void loadMoreFooterGoesFromMoreToNoMoreAndFromErrorBackToMore() {
        final int[] loads = new int[1];
        final List<String> errorEvents = new ArrayList<>();
        // Footer layouts from the library's resources; the texts asserted below come from them.
        adapter.setMore(R.layout.easyrecycle_load_more_view, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        adapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        adapter.setError(R.layout.easyrecycle_load_error_view, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                errorEvents.add("show");
            }

            @Override
            public void onErrorClick() {
                errorEvents.add("click");
            }
        });

        adapter.addAll(Arrays.asList("a", "b"));
        // Adding data shows the footer, and showing it starts one load.
        assertEquals(Arrays.asList("a", "b", "正在加载更多…"), shown());
        assertEquals(1, loads[0]);
        assertTrue(adapter.isLoadingMore());

        // A page with nothing in it ends loading: the footer says there is no more.
        adapter.addAll(new ArrayList<String>());
        // An empty page switches the footer to the no-more layout without starting a load.
        assertEquals(Arrays.asList("a", "b", "没有更多了"), shown());
        assertFalse(adapter.isLoadingMore());
        assertEquals(1, loads[0]);

        // The footer switches to the error layout with the given message; showing it fires
        // onErrorShow, and clicking it fires onErrorClick.
        adapter.pauseMore("网络错误");
        assertEquals(Arrays.asList("a", "b", "网络错误"), shown());
        click("网络错误");
        assertEquals(Arrays.asList("show", "click"), errorEvents);

        // Retrying loads once more, not once for the call and again for the footer being shown.
        adapter.resumeMore();
        // The footer is back to the loading layout and exactly one more load started: 2 in all.
        assertEquals(Arrays.asList("a", "b", "正在加载更多…"), shown());
        assertEquals(2, loads[0]);
        // No footer click ever reached the item click listener.
        assertEquals(Collections.<Integer>emptyList(), clicked);
    }
}
