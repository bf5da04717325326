/*
 * Robolectric tests for WeChatMode.shareImg, which takes a JSON string and reports through a
 * TestHost.Answers collector. Without a WeChat app id, the share goes through a system chooser
 * started for result, and MainActivity's forwarded result finishes it. With an app id, a valid
 * target ends when the activity resumes, and an invalid target is refused.
 */
package com.fenvevan.flowsdk.login.mode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvevan.flowsdk.WZSDK_Platform;
import com.flowapp.ybhw.hcybh.MainActivity;
import com.flowapp.ybhw.hcybh.TestHost;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WeChatModeTest {

    /**
     * Writes a 200x200 PNG into the app's files directory and returns share JSON that points at
     * it, with type 1 and the given target.
     */
    private static String shareJson(Activity activity, int target) throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new JSONObject().put("imageUrl", image.getPath()).put("type", 1).put("target", target).toString();
    }

    @Test
    public void anEmptyStringIsRefused() throws Exception {
        TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        WeChatMode.getInstance().shareImg("", answers);

        assertEquals(0, answers.await(1).getInt("ret"));
    }

    @Test
    public void withoutAWeChatAppIdTheSystemChooserSharesThroughTheFileProvider() throws Exception {
        MainActivity activity = TestHost.start();
        TestHost.Answers answers = new TestHost.Answers();

        WeChatMode.getInstance().shareImg(shareJson(activity, 1), answers);

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WeChatMode.REQUEST_CODE, chooser.requestCode);
        // The chooser wraps the real send intent in EXTRA_INTENT. Its stream is a content URI
        // whose authority is the package name plus .fileprovider and whose path maps the files
        // directory to /files.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.flowapp.ybhw.hcybh.fileprovider", uri.getAuthority());
        assertEquals("/files/shot.png", uri.getPath());
        // RESULT_OK reaches WeChatMode through MainActivity.onActivityResult and yields ret 1.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(1, answers.await(1).getInt("ret"));
    }

    @Test
    public void withAWeChatAppIdTheShareEndsOnResumeOrRefusesABadTarget() throws Exception {
        // Keeping the controller lets the test pause and resume MainActivity, whose onResume calls
        // WeChatMode.onResume.
        ActivityController<MainActivity> controller = TestHost.start(null);
        WZSDK_Platform.getInstance().setData("{\"wappid\":\"wx0123456789abcdef\"}");
        TestHost.Answers answers = new TestHost.Answers();

        // Target 3 is refused at once and becomes the first answer; target 2 proceeds and answers
        // only after the resume.
        WeChatMode.getInstance().shareImg(shareJson(controller.get(), 3), answers);
        WeChatMode.getInstance().shareImg(shareJson(controller.get(), 2), answers);
        controller.pause().resume();

        assertEquals("target为无效值", answers.await(1).getString("msg"));
        assertEquals("分享完毕", answers.await(2).getString("msg"));
        assertEquals(1, answers.all.get(1).getInt("ret"));
    }
}
