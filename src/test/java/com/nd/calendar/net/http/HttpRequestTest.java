package com.nd.calendar.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HttpRequestTest {
    @Test
    public void keepsParameterOrderDecodesOnParseAndEncodesOnBuild() {
        HttpRequest request = new HttpRequest("http://a.example/page?cAct=5&title=%E9%BB%84%E5%8E%86&browser=1&x=a+b");
        assertEquals(5, request.getIntParam("cAct", -1));
        assertEquals("黄历", request.getParam("title"));
        assertEquals("a b", request.getParam("x"));
        assertEquals("1", request.takeParam("browser"));
        assertFalse(request.hasParam("browser"));
        assertNull(request.getParam("missing"));
        assertEquals(7, request.getIntParam("missing", 7));

        request.addParam("cAct", "6");
        request.addParam("q", "a&b=c");
        assertEquals("http://a.example/page?cAct=6&title=%E9%BB%84%E5%8E%86&x=a+b&q=a%26b%3Dc", request.toString());
    }
}
