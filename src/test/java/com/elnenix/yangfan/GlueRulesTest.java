/*
 * Checks two pieces of glue code under Robolectric: a dsbridge DWebView dispatching calls to a
 * registered JS API object, and the push tag helper sending an operation again after the push
 * service answers. The bridge test calls DWebView's dispatch through reflection, as the page's
 * JavaScript would, and reads back the JavaScript the view evaluates. The push test starts
 * operations through TagAliasOperatorHelper and feeds made-up results into the app's
 * PushMessageReceiver. It then counts the operations sent under one sequence number while the fake
 * clock moves past the wait.
 */
package com.elnenix.yangfan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.elnenix.yangfan.tpush.PushMessageReceiver;
import com.elnenix.yangfan.tpush.TagAliasOperatorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge's call/callback round trip and the push tag/alias sequence. */
@RunWith(RobolectricTestRunner.class)
public class GlueRulesTest {

    /** A JS API object as the app's dsbridge classes are written: one async, one sync method. */
    public static class DemoApi {
        /**
         * Keeps the handler the async method was given, so the test can complete it afterwards
         * from another thread.
         */
        CompletionHandler<String> later;

        @JavascriptInterface
        public void later(Object arg, CompletionHandler<String> handler) {
            later = handler;
        }

        @JavascriptInterface
        public String echo(Object arg) {
            return "got " + arg;
        }
    }

    @Test
    public void bridgeAnswersSyncCallsAtOnceAndAsyncCallsWhenTheirHandlerCompletes() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DWebView web = new DWebView(host);
        DemoApi api = new DemoApi();
        web.addJavascriptObject(api, "demo");
        // The bridge's underlying system WebView, cast so Robolectric's shadow can report the last
        // JavaScript it evaluated.
        android.webkit.WebView system = (android.webkit.WebView) web.getView();

        // The async call answers code 0 with no data at once; cbId 7 is the callback id that comes
        // back in the _complete call checked below.
        assertEquals("{\"code\":0}", call(web, "demo.later", "{\"data\":\"x\",\"cbId\":7}"));
        Thread worker = new Thread(() -> api.later.complete("done"));   // answered from another thread
        worker.start();
        worker.join();
        // Runs whatever the worker's completion left on the main looper before the evaluated
        // JavaScript is read.
        ShadowLooper.idleMainLooper();
        assertEquals("window.dsBridge._complete(7,\"done\")", shadowOf(system).getLastEvaluatedJavascript());

        // a callback given to a sync method gets its return value as well
        assertEquals("{\"code\":0,\"data\":\"got 5\"}", call(web, "demo.echo", "{\"data\":5,\"cbId\":8}"));
        assertEquals("window.dsBridge._complete(8,\"got 5\")", shadowOf(system).getLastEvaluatedJavascript());
        // A namespace that was never registered gives code -1.
        assertEquals("{\"code\":-1}", call(web, "nobody.echo", "{\"data\":5}"));
    }

    @Test
    public void tagOperationIsSentAgainUnderItsSequenceOnlyWhenThePushServiceIsBusy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = TagAliasOperatorHelper.ACTION_ADD;
        bean.tags = Collections.singleton("sports");
        // Sequence 41 is the key under which the operation is sent and answered; answer and sent
        // both match on it.
        TagAliasOperatorHelper.getInstance().handleAction(app, 41, bean);
        answer(app, 41, 6014);                       // server busy: tried again a minute later
        ShadowLooper.idleMainLooper();
        assertEquals(1, sent(app, 41));
        // Moves the fake clock 61 seconds, just past the one-minute wait, so a pending resend
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, sent(app, 41));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, sent(app, 41));             // the second answer was a success

        TagAliasOperatorHelper.getInstance().handleAction(app, 42, bean);
        answer(app, 42, 6005);                       // a lasting error: not sent again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, sent(app, 42));
    }

    private static String call(DWebView web, String method, String arg) throws Exception {
        // dispatch is looked up as a declared method and opened by reflection; it takes the method
        // name and the JSON argument and returns the JSON answer as a String.
        java.lang.reflect.Method dispatch = DWebView.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        return (String) dispatch.invoke(web, method, arg);
    }

    /** The push service's answer to operation seq, as its broadcast reaches the app's receiver. */
    private static void answer(Application app, int seq, int errorCode) throws Exception {
        // JPushMessage's six-argument constructor is reached by reflection; only sequence and
        // error code are filled in, and the rest are left null or false.
        java.lang.reflect.Constructor<JPushMessage> message = JPushMessage.class.getDeclaredConstructor(
                int.class, int.class, String.class, java.util.Set.class, String.class, boolean.class);
        message.setAccessible(true);
        Intent intent = new Intent(JPushMessageReceiver.ACTION_OPERATION_RESULT);
        intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_TAG);
        intent.putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message.newInstance(seq, errorCode, null, null, null, false));
        // Handed straight to onReceive, so the answer does not appear among the broadcasts that
        // sent counts.
        new PushMessageReceiver().onReceive(app, intent);
    }

    /** Operations the app sent to the push service under seq. */
    private static int sent(Application app, int seq) {
        int n = 0;
        // Robolectric keeps the broadcasts sent in this application; only messages with this
        // sequence and error code 0 are counted.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            JPushMessage m = (JPushMessage) i.getSerializableExtra(JPushMessageReceiver.EXTRA_MESSAGE);
            if (m != null && m.getSequence() == seq && m.getErrorCode() == 0) {
                n++;
            }
        }
        return n;
    }
}
