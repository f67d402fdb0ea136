package com.evterio.base.onair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import java.lang.reflect.Method;

/**
 * The URL builders join publicUrl() (or COMMENT_HOST), a path and a query suffix. The Api classes
 * of news and usercenter are checked once their packages are compiled.
 */
public class UrlSuffixTest {

    @Test
    public void suffixesAreQueriesAndDiffer() {
        assertTrue(OnAirConsts.publicUrl().endsWith("/"));
        assertTrue(OnAirConsts.COMMENT_HOST.endsWith("/"));
        assertTrue(OnAirConsts.appCode().startsWith("?"));
        assertTrue(OnAirConsts.faBuAppCode().startsWith("?"));
        assertNotEquals(OnAirConsts.appCode(), OnAirConsts.faBuAppCode());
        assertEquals(OnAirConsts.faBuAppCode(OnAirConsts.COMPANY_ID, OnAirConsts.PRODUCT_ID), OnAirConsts.faBuAppCode());
        String own = OnAirConsts.faBuAppCode("c7", "p9");
        assertTrue(own.startsWith("?") && own.contains("companyId=c7") && own.contains("productId=p9"));
    }

    @Test
    public void userCenterApiKeepsEachSuffixWithItsPath() throws Exception {
        Class<?> api = load("com.evterio.usercenter.network.Api");
        String base = OnAirConsts.publicUrl();
        // Only login, regist and modifyPassword take appCode(); the rest take faBuAppCode().
        assertEquals(base + "api/xy/fans/v3/fanLoginByApp" + OnAirConsts.appCode(), call(api, "login"));
        assertEquals(base + "api/xy/fans/v1/crearFansByPhone" + OnAirConsts.appCode(), call(api, "regist"));
        assertEquals(base + "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode(), call(api, "modifyPassword"));
        assertEquals(base + "api/xy/fans/v3/getFansPhoneCode" + OnAirConsts.faBuAppCode(), call(api, "getYzm"));
        assertEquals(base + "api/fans/messageCheck" + OnAirConsts.faBuAppCode(), call(api, "checkYzm"));
        assertEquals(base + "api/xy/fans/v4/updateFansById" + OnAirConsts.faBuAppCode(), call(api, "updateFansById"));
        for (Method m : api.getDeclaredMethods()) {
            String url = (String) m.invoke(null);
            String name = m.getName();
            boolean app = name.equals("login") || name.equals("regist") || name.equals("modifyPassword");
            assertTrue(name, url.startsWith(base) && url.endsWith(app ? OnAirConsts.appCode() : OnAirConsts.faBuAppCode()));
        }
    }

    @Test
    public void newsApiUsesHostsAndSuffixes() throws Exception {
        Class<?> api = load("com.evterio.news.network.Api");
        assertEquals(OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageByMenuId" + OnAirConsts.faBuAppCode(),
                call(api, "queryPageByMenuId"));
        assertEquals(OnAirConsts.COMMENT_HOST + "api/statistic/v1/addCount" + OnAirConsts.faBuAppCode(), call(api, "addCount"));
        assertEquals(OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode("c1", "p2"),
                api.getMethod("getDatas", String.class, String.class).invoke(null, "c1", "p2"));
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            assumeTrue(name + " is not compiled yet", false);
            return null;
        }
    }

    private static String call(Class<?> api, String method) throws Exception {
        return (String) api.getMethod(method).invoke(null);
    }
}
