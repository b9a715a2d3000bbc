package com.game.sdk.utils;

import static org.junit.Assert.*;

import com.game.sdk.utils.json.Json;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void propertiesGiveTheGameServerUrls() throws Exception {
        // as SDKMgr.initSDK copies them into mappro
        HashMap<String, Object> mappro = new HashMap<String, Object>(
                PropertiesUtil.getProperties(new FileInputStream("src/main/assets/config.properties")));
        assertTrue(String.valueOf(mappro.get("userurl")).startsWith("http://game.server.example/"));
        assertTrue(String.valueOf(mappro.get("payurl")).startsWith("http://game.server.example/"));
        Map<String, String> p = PropertiesUtil.getProperties(new ByteArrayInputStream(
                "# comment\nuserurl = http://a.example/u\n\npayurl=http://a.example/p?x=1\n".getBytes()));
        assertEquals(2, p.size());
        assertEquals("http://a.example/u", p.get("userurl"));
        assertEquals("http://a.example/p?x=1", p.get("payurl"));
    }

    @Test
    public void json2MapGivesAHashMapAndConverJsonWritesItBack() throws Exception {
        Map<String, Object> m = Json.json2Map(
                "{\"userurl\":\"http://g.example/u\",\"port\":8080,\"ext\":{\"type\":1},\"ids\":[1,2],\"none\":null}");
        HashMap<String, Object> mappro = (HashMap<String, Object>) m;
        assertEquals("http://g.example/u", mappro.get("userurl"));
        assertEquals(8080, mappro.get("port"));
        assertEquals(1, ((Map<?, ?>) mappro.get("ext")).get("type"));
        assertEquals(2, ((List<?>) mappro.get("ids")).size());
        assertTrue(mappro.containsKey("none"));
        assertNull(mappro.get("none"));
        assertNull(Json.json2Map("not json"));

        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("code", -2);
        res.put("msg", "获取数据失败");
        res.put("data", mappro.get("ext"));
        JSONObject back = new JSONObject(Json.converJson(res));
        assertEquals(-2, back.getInt("code"));
        assertEquals("获取数据失败", back.getString("msg"));
        assertEquals(1, back.getJSONObject("data").getInt("type"));
    }
}
