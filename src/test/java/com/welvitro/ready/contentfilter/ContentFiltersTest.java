package com.welvitro.ready.contentfilter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContentFiltersTest {

    @Test
    public void xpathFilterIgnoresTheSelectedValue() {
        ContentFilter filter = ContentFilters.createFilter(ContentFilterType.XPATH, "/order/id");
        assertTrue(ContentFilters.stringsEqual("<order><id>1</id><item>a</item></order>",
                "<order><id>2</id><item>a</item></order>", Collections.singletonList(filter)));
        assertFalse(ContentFilters.stringsEqual("<order><id>1</id><item>a</item></order>",
                "<order><id>2</id><item>b</item></order>", Collections.singletonList(filter)));
        String unmatched = "<order><id>1</id></order>";
        assertEquals(unmatched, filter.replaceStringContent(unmatched.replace("id", "no"), "x").replace("no", "id"));
    }

    @Test
    public void jsonPathFilterIgnoresTheSelectedValue() {
        ContentFilter filter = ContentFilters.createFilter(ContentFilterType.JSONPATH, "$.time");
        assertTrue(ContentFilters.stringsEqual("{\"time\":\"10:00\",\"name\":\"a\"}",
                "{\"time\":\"11:30\",\"name\":\"a\"}", Collections.singletonList(filter)));
        assertFalse(ContentFilters.stringsEqual("{\"time\":\"10:00\",\"name\":\"a\"}",
                "{\"time\":\"10:00\",\"name\":\"b\"}", Collections.singletonList(filter)));
        assertEquals("{\"name\":\"a\"}",
                ContentFilters.createFilter(ContentFilterType.JSONPATH, "$.nothing").replaceStringContent("{\"name\":\"a\"}", "x"));
        assertEquals("plain text", filter.replaceStringContent("plain text", "x"));
    }

    @Test
    public void regexpFiltersApplyInOrder() {
        ContentFilter digits = ContentFilters.createFilter(ContentFilterType.REGEXP, "[0-9]+");
        ContentFilter ids = ContentFilters.createFilter(ContentFilterType.REGEXP, "id=\\w+");
        assertTrue(ContentFilters.stringsEqual("at 12 id=ab", "at 7 id=cd", Arrays.asList(digits, ids)));
        assertFalse(ContentFilters.stringsEqual("at 12 id=ab", "to 7 id=cd", Arrays.asList(digits, ids)));
        assertEquals("no numbers", digits.replaceStringContent("no numbers", "#"));
        assertEquals("n=<12>", digits.replaceStringContent("n=12", match -> "<" + match + ">"));
        assertTrue(ContentFilters.stringsEqual(null, null, Collections.singletonList(digits)));
        assertTrue(ContentFilters.stringsEqual("12", "7", Collections.singletonList(digits)));
    }
}
