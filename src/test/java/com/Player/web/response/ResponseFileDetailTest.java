/*
 * Parses a file-detail answer with fastjson and checks its nested body. It then writes the answer
 * back with toJsonString and parses it again, expecting the header and every body value to survive
 * the round trip.
 */
package com.Player.web.response;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class ResponseFileDetailTest {

    @Test
    public void answerParsesAndWritesBackWithItsBody() {
        // The body nests file_info and sub_file objects beside its plain fields.
        String json = "{\"h\":{\"e\":200},\"b\":{\"file_id\":\"f1\",\"validity_time\":7,"
                + "\"file_info\":{\"file_size\":1024,\"start_time\":\"10:00\"},\"sub_file\":{\"url_2\":\"u2\"}}}";
        ResponseFileDetail detail = JSON.parseObject(json, ResponseFileDetail.class);
        assertEquals(1024, detail.b.file_info.file_size);
        assertEquals("u2", detail.b.sub_file.url_2);

        // The second parse only finds b if toJsonString writes the subclass body and not just the
        // header.
        ResponseFileDetail again = JSON.parseObject(detail.toJsonString(), ResponseFileDetail.class);
        assertEquals(200, again.h.e);
        assertEquals("f1", again.b.file_id);
        assertEquals(7, again.b.validity_time);
        assertEquals("10:00", again.b.file_info.start_time);
        assertEquals("u2", again.b.sub_file.url_2);
    }
}
