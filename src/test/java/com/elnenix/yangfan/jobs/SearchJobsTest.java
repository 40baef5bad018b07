package com.elnenix.yangfan.jobs;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHarness;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.activity.AskAndHelpDetailActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.SearchFragment;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: from the home title's search box, popular keywords from the server, the
 * search history, results of each kind in the result tabs (questions and help requests too)
 * with paging, opening a result, voice input over the speech stand-in, and an empty keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** Each test is a fresh start: the main screen of an earlier test lives in a static. */
    @Before
    public void freshStart() {
        AppHarness.freshProcess();
    }

    /** The process ends after each test: its screens are destroyed. */
    @After
    public void endProcess() {
        SpeechRecognizer.setTestSpeech(null);
        AppHarness.endProcess();
    }

    /** Hot keywords, results of each kind, a result opened, the keyword kept in the history and cleared. */
    @Test
    public void searchShowsEachKindOpensResultAndKeepsHistory() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        ChannelQueryActivity query = openSearch(main);
        assertTrue("hot keywords not shown", AppHarness.runUntil(
                () -> AppHarness.visibleTexts(query).containsAll(Arrays.asList("news", "weather", "live")), 10));

        ChannelQueryResultActivity result = search(query, "e");
        // article, video, programme, album, subject and audio, each in its tab
        List<String> kinds = Arrays.asList("City marathon this weekend", "Harbour at dawn", "Evening news",
                "Harbour stories", "Harbour week", "Morning radio digest");
        assertTrue("results missing: " + AppHarness.visibleTexts(result),
                AppHarness.runUntil(() -> AppHarness.visibleTexts(result).containsAll(kinds), 15));
        // a question and a help request, each in its tab and at the end of 综合; the question opens
        List<String> asked = Arrays.asList("【City Hall】Street lights", "Lost cat near the park.");
        RecyclerView all = (RecyclerView) currentPage(result).getView().findViewById(R.id.swipe_target);
        assertTrue("questions missing: " + AppHarness.visibleTexts(result), AppHarness.runUntil(() -> {
            all.scrollToPosition(all.getAdapter().getItemCount() - 1);
            List<String> texts = AppHarness.visibleTexts(result);
            return Collections.frequency(texts, asked.get(0)) == 2 && Collections.frequency(texts, asked.get(1)) == 2;
        }, 15));
        AppHarness.tapHolderOf(result, asked.get(0));
        AskAndHelpDetailActivity question = AppHarness.follow(result);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(question).contains("Next Monday."), 10));

        clickable(AppHarness.findByText(result.getWindow().getDecorView(), "Harbour week")).performClick();
        SubjectDetailActivity subject = AppHarness.follow(result);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(subject).contains("Everything about the harbour festival."), 10));

        ChannelQueryActivity again = openSearch(main);
        List<String> texts = AppHarness.visibleTexts(again);
        assertEquals("e", texts.get(texts.indexOf("搜索历史") + 2));
        AppHarness.findByText(again.getWindow().getDecorView(), "清空历史").performClick();
        AppHarness.runUntil(() -> true, 1);
        assertFalse(AppHarness.visibleTexts(again).contains("搜索历史"));
        assertFalse(AppHarness.visibleTexts(openSearch(main)).contains("e"));
    }

    /** More results than a page: scrolling to the end of the list loads the next page. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 25; i++) {
            JSONObject atlas = new JSONObject(true);
            atlas.put("type", 23);
            atlas.put("id", "sail" + i);
            atlas.put("title", "Sailing day " + i);
            atlas.put("coverType", 1);
            atlas.put("description", "Boats on the bay.");
            atlas.put("displayTime", "20260105080000");
            AppHarness.BACKEND.store().list("contents").add(atlas);
        }
        MainFragmentActivity main = AppHarness.startToMain();
        ChannelQueryResultActivity result = search(openSearch(main), "Sailing");
        RecyclerView list = (RecyclerView) currentPage(result).getView().findViewById(R.id.swipe_target);
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(result).contains("Sailing day 1"), 15));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("next page not loaded", AppHarness.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppHarness.visibleTexts(result).contains("Sailing day 25");
        }, 15));
    }

    /** Voice input: hearing nothing shows the error and leaves the box empty; what is said fills the box. */
    @Test
    public void voiceInputFillsTheBoxWithWhatWasSaid() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        ChannelQueryResultActivity result = search(openSearch(main), "Harbour");
        result.findViewById(R.id.channel_query_clear).performClick();
        AppHarness.runUntil(() -> result.findViewById(R.id.channel_query_audio).isShown(), 5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setTestSpeech(null);
        result.findViewById(R.id.channel_query_audio).performClick();
        assertTrue(AppHarness.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("录音失败"), 5));
        assertEquals("", ((EditText) result.findViewById(R.id.channel_query_et)).getText().toString());

        SpeechRecognizer.setTestSpeech("Harbour.");
        result.findViewById(R.id.channel_query_audio).performClick();
        assertTrue(AppHarness.runUntil(() -> "Harbour".equals(
                ((EditText) result.findViewById(R.id.channel_query_et)).getText().toString()), 5));
    }

    /** Voice input of two words with the recogniser's Chinese full stop: the words stay apart, the stop goes. */
    @Test
    public void voiceInputKeepsWordsApartAndDropsChinesePunctuation() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        ChannelQueryResultActivity result = search(openSearch(main), "Harbour");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.setTestSpeech("Harbour week。");
        result.findViewById(R.id.channel_query_audio).performClick();
        EditText box = (EditText) result.findViewById(R.id.channel_query_et);
        AppHarness.runUntil(() -> box.length() > 0, 5);
        assertEquals("Harbour week", box.getText().toString());
    }

    /** An empty keyword on the result screen: nothing is searched, the results stay, no blank history entry. */
    @Test
    public void emptyKeywordKeepsTheResults() throws Exception {
        MainFragmentActivity main = AppHarness.startToMain();
        ChannelQueryResultActivity result = search(openSearch(main), "Harbour");
        assertTrue(AppHarness.runUntil(() -> AppHarness.visibleTexts(result).contains("Harbour week"), 15));
        ((EditText) result.findViewById(R.id.channel_query_et)).setText("   ");
        result.findViewById(R.id.channel_query_back).performClick();
        AppHarness.runUntil(() -> false, 2);
        assertTrue(AppHarness.visibleTexts(result).contains("Harbour week"));
        assertNull(shadowOf(result).getNextStartedActivity());
        List<String> texts = AppHarness.visibleTexts(openSearch(main));
        assertEquals("Harbour", texts.get(texts.size() - 1));
    }

    static ChannelQueryActivity openSearch(MainFragmentActivity main) {
        main.findViewById(R.id.search_txt).performClick();
        return AppHarness.follow(main);
    }

    static ChannelQueryResultActivity search(ChannelQueryActivity query, String keyword) {
        ((EditText) query.findViewById(R.id.channel_query_et)).setText(keyword);
        query.findViewById(R.id.channel_query_back).performClick();
        return AppHarness.follow(query);
    }

    /** The result page of the tab on show. */
    private static Fragment currentPage(ChannelQueryResultActivity result) {
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no result page on show");
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
