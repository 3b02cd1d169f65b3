/*
 * Checks the user data screen reached from the my tab: an avatar picked through a content uri is
 * uploaded and shown on both screens, and a nickname edited on its own screen shows on both.
 * signIn stores a login obtained from the server's login call, and myTab launches the app and
 * selects the fifth tab. Each test restores the changed field through updateUser in a finally
 * block, so the shared account keeps its values for the other tests.
 */
package com.rendanex.sy.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.rendanex.sy.AppHost;
import com.rendanex.sy.R;
import com.selvovel.common.keep.http.HttpX;
import com.selvovel.common.user.UserBean;
import com.selvovel.common.user.UserBeanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class UserDataTest {

    /** Stores a login as the login screen does after the server accepts it (signing in is not the job here). */
    public static UserBean.DataBean signIn(String account) throws Exception {
        // Posts the login for the given account with a fixed password and reads the reply's value
        // object into a UserBean.DataBean, then sets the account on it before storing it.
        String reply = HttpX.postData("User/UserManager/login")
                .params("user", "{\"account\":\"" + account + "\",\"password\":\"design_2024\",\"accountType\":0}")
                .execute().body().string();
        UserBean.DataBean user = JSON.parseObject(reply).getJSONObject("value").toJavaObject(UserBean.DataBean.class);
        user.setAccount(account);
        UserBeanUtils.setUserBean(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Opens the my tab of the launched app. */
    public static Activity myTab() throws Exception {
        Activity main = AppHost.launch();
        ((RadioGroup) main.findViewById(R.id.main_bar)).getChildAt(4).performClick();
        AppHost.idle();
        return main;
    }

    /** Back on the my tab after another screen: switched away and back, as a user does. */
    private static void showMyTabAgain(Activity main) throws Exception {
        RadioGroup bar = main.findViewById(R.id.main_bar);
        // Selecting tab 0 and then tab 4 shows the my tab afresh after the other screen has
        // closed.
        bar.getChildAt(0).performClick();
        bar.getChildAt(4).performClick();
        AppHost.idle();
    }

    /** The address Glide was asked to show in the view. */
    private static Object glideModel(ImageView v) throws Exception {
        // Takes the request that Glide stored as the view's tag and reads its private model field
        // by reflection, which requires that request class to have a field named model.
        Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }

    @Test
    public void avatarPickedInTheGalleryGoesUpAndShowsHereAndOnTheMyTab() throws Exception {
        AppHost.start();
        String oldAvatar = signIn("13800000002").getAvatarUrl();
        Activity main = myTab();
        main.findViewById(R.id.user_avatar).performClick();
        UserDataActivity data = AppHost.next(main);
        assertTrue(AppHost.shows(data.findViewById(R.id.user_nick), "王设计"));
        // Before picking, the data screen must show the avatar url returned at login.
        assertEquals(oldAvatar, glideModel(data.findViewById(R.id.user_avatar_iv)));

        try {
        data.findViewById(R.id.user_avatar_iv).performClick();
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The uri is registered with fixed bytes in the shadow content resolver, so the screen
        // reads these bytes when the result delivers the uri.
        Uri png = Uri.parse("content://com.android.providers.media.documents/document/image%3A7001");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        shadowOf(data.getContentResolver()).registerInputStream(png, new ByteArrayInputStream(bytes));
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png));
        // The stored user's avatar url changes once the upload is done, and that change is the
        // condition the wait watches.
        AppHost.await(() -> !oldAvatar.equals(UserBeanUtils.getUserBean(data).getAvatarUrl()));

        String url = UserBeanUtils.getUserBean(data).getAvatarUrl();
        // Fetching the new url must return exactly the bytes registered above.
        assertArrayEquals(bytes, OkGo.getInstance().getOkHttpClient()
                .newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes());
        assertEquals(url, glideModel(data.findViewById(R.id.user_avatar_iv)));
        data.finish();
        showMyTabAgain(main);
        // After being shown again, the my tab's avatar must carry the new url.
        assertEquals(url, glideModel(main.findViewById(R.id.user_avatar)));
        } finally {
            // Puts back the avatar from the login, and runs even when an assertion fails.
            HttpX.postData("User/UserManager/updateUser").params("user", "{\"avatar\":\"" + oldAvatar + "\"}").execute().close();
        }
    }

    @Test
    public void nicknameSavedThroughUpdateUserShowsOnTheMyTab() throws Exception {
        AppHost.start();
        signIn("13800000002");
        Activity main = myTab();
        main.findViewById(R.id.user_avatar).performClick();
        UserDataActivity data = AppHost.next(main);
        data.findViewById(R.id.user_nick).performClick();
        ModifyNickNameActivity nick = AppHost.next(data);
        try {
            ((EditText) nick.findViewById(R.id.nick_name)).setText("王设计师");
            nick.findViewById(R.id.submit).performClick();
            AppHost.idle();
            assertTrue(nick.isFinishing());
            // AppHost.result hands the nickname screen's result to the data screen, which must
            // then show the new name.
            AppHost.result(nick, data);
            assertTrue(AppHost.shows(data.findViewById(R.id.user_nick), "王设计师"));
            data.finish();
            showMyTabAgain(main);
            // The my tab shows the nickname followed by a comma, so the match includes the comma.
            assertTrue(AppHost.shows(main.findViewById(R.id.user_nick), "王设计师,"));
        } finally {
            // Restores the nickname that the avatar test checks, so other tests find it unchanged.
            HttpX.postData("User/UserManager/updateUser").params("user", "{\"nickName\":\"王设计\"}").execute().close();
        }
    }
}
