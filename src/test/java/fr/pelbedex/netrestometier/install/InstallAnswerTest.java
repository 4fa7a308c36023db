package fr.pelbedex.netrestometier.install;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;

/** How the server's answers to an install or a relink end: status, error codes, what is stored. */
@RunWith(RobolectricTestRunner.class)
public class InstallAnswerTest {

    private static final String MATERIEL = "\"materiel\":{\"token\":\"t1\",\"idDomain\":1,\"idSite\":%d},\"siteName\":\"Port\",\"domainName\":\"Pelbedex\"";

    private final Context context = RuntimeEnvironment.getApplication();
    private Object[] result;

    private Object[] answer(RequestCallBack callBack, String json, boolean connected) {
        callBack.run(new RequestResponse(json, connected));
        return result;
    }

    private RequestCallBack install() {
        return InstallRest.getInstallCallBack(context, "test", new fr.pelbedex.netrestometier.CallBack() {
            @Override
            public void run(Object[] args) {
                result = args;
            }
        });
    }

    private static String refusal(String code, int minVersion) {
        return "{\"head\":{\"alerts\":[{\"code\":\"" + code + "\",\"message\":\"refus\"}]},\"body\":{\"success\":false,\"minversion\":" + minVersion + "}}";
    }

    @Test
    public void installAndRelinkAnswers() {
        InstallUtils utils = InstallUtils.getInstance(context);

        Object[] r = answer(install(), "{}", false);
        assertEquals(false, r[0]);
        assertEquals(RequestCallBack.PROCESS_RETURN_CODE_ERROR_NETWORK, r[3]);

        r = answer(install(), refusal(InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE, 1), true);
        assertEquals(RequestCallBack.PROCESS_RETURN_CODE_ERROR_BUSINESS, r[3]);
        assertTrue(((List<?>) r[4]).contains(InstallRest.BUSINESS_ERRORCODE_CANNOT_ACTIVATE));
        assertFalse(((List<?>) r[4]).contains(InstallRest.BUSINESS_ERRORCODE_BAD_VERSION));

        r = answer(install(), refusal(InstallRest.BUSINESS_ERRORCODE_BAD_VERSION, 1), true);
        assertTrue(((List<?>) r[4]).contains(InstallRest.BUSINESS_ERRORCODE_BAD_VERSION));

        r = answer(install(), "{\"head\":{\"alerts\":[]},\"body\":{\"success\":true,\"minversion\":999}}", true);
        assertEquals("an app older than the server's minimum", RequestCallBack.PROCESS_RETURN_CODE_ERROR_VERSION_DEPRECATED, r[3]);
        assertFalse(utils.getInstallInfos().getInstalled());

        r = answer(install(), "{\"head\":{\"alerts\":[]},\"body\":{\"success\":true,\"minversion\":1," + String.format(MATERIEL, 10) + "}}", true);
        assertEquals(RequestCallBack.PROCESS_RETURN_CODE_SUCCESS, r[3]);
        assertTrue(utils.getInstallInfos().getInstalled());
        assertEquals("t1", utils.getInstallInfos().getToken());
        assertEquals(Long.valueOf(10), utils.getInstallInfos().getIdSite());
        assertEquals("Port", utils.getInstallInfos().getNomSite());

        // a relink code must answer for the site the device is on
        fr.pelbedex.netrestometier.CallBack cb = new fr.pelbedex.netrestometier.CallBack() {
            @Override
            public void run(Object[] args) {
                result = args;
            }
        };

        r = answer(InstallRest.getRelinkCallBack(context, "test", cb),
                "{\"body\":{\"success\":true," + String.format(MATERIEL, 11).replace("t1", "t2") + "}}", true);
        assertEquals(false, r[0]);
        assertTrue(((List<?>) r[4]).contains("CODE_BAD_SITE"));
        assertEquals("the device stays on its site", "t1", utils.getInstallInfos().getToken());

        r = answer(InstallRest.getRelinkCallBack(context, "test", cb),
                "{\"body\":{\"success\":true," + String.format(MATERIEL, 10).replace("t1", "t2") + "}}", true);
        assertEquals(true, r[0]);
        assertEquals("t2", utils.getInstallInfos().getToken());
    }

    @Test
    public void anErrorPageInsteadOfJsonIsAFailedInstall() {
        Object[] r = answer(install(), "<html><body>502 Bad Gateway</body></html>", true);
        assertEquals(false, r[0]);
        assertEquals(RequestCallBack.PROCESS_RETURN_CODE_ERROR_BUSINESS, r[3]);
    }
}
