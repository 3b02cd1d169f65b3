/*
 * Calls the login entry points of LoginUtils from a launched activity under Robolectric and checks
 * the toast each one ends with. The QR test points the paylogin.url system property at a loopback
 * socket. A background thread records the first line of each request there and answers nothing.
 * The QR screen must therefore toast a network error, and the recorded line shows which path was
 * asked for.
 */
package com.selvovel.social.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;

import com.rendanex.sy.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class SocialLoginTest {

    @Test
    public void withoutWeChatAndWithTheStandInsEachLoginEndsInItsToast() throws Exception {
        AppHost.start();
        Activity host = AppHost.launch();
        LoginUtils.wx(host, false);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        LoginUtils.qq(host);
        assertEquals("qq登录出错", ShadowToast.getTextOfLatestToast());
        LoginUtils.wb(host);
        assertEquals("微博登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrLoginAsksThisMachineForItsSignatureAndFailsWhenTheServiceHangsUp() throws Exception {
        AppHost.start();
        Activity host = AppHost.launch();
        List<String> asked = new CopyOnWriteArrayList<>();
        try (ServerSocket service = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    // Runs until the try-with-resources closes the server socket, which makes
                    // accept throw and ends the thread.
                    while (true)
                        try (Socket s = service.accept()) {
                            // Only the request line is read; the socket then closes without any
                            // reply.
                            asked.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                        }
                } catch (Exception closed) {
                }
            }).start();
            System.setProperty("paylogin.url", "http://127.0.0.1:" + service.getLocalPort());
            LoginUtils.wx(host, true);
            Activity qr = AppHost.next(host);
            assertTrue(qr instanceof ScanWxQrCodeLoginActivity);
            AppHost.await(() -> "网络请求出错".equals(ShadowToast.getTextOfLatestToast()));
            // The line itself is the assertion message, so a wrong path shows what was sent.
            assertTrue(asked.get(0), asked.get(0).startsWith("GET /V1/padAppManager/getQRloginSignature?authInfo="));
        } finally {
            // Cleared so the property does not reach later tests in this JVM.
            System.clearProperty("paylogin.url");
        }
    }
}
