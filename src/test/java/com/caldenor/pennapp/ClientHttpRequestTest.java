/*
 * Checks that post delivers a file's bytes unchanged next to ordinary text fields. The 264-byte
 * content holds every byte value from 0 to 255, followed by 8 bytes of CRLFs and dashes that look
 * like multipart framing. The server must store exactly those bytes as one picture under hash
 * 4242, which is sent as a text part.
 */
package com.caldenor.pennapp;

import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ClientHttpRequestTest extends AppTest {
	@Test
	public void postSendsTheFileAsAFilePartAndOtherValuesAsText() throws Exception {
		byte[] content = new byte[256 + 8];
		for (int i = 0; i < 256; i++)
			content[i] = (byte) i;
		// Copies the 8 tail bytes to offsets 256 through 263, which fills the array exactly.
		System.arraycopy("\r\n--\r\n\r\n".getBytes(), 0, content, 256, 8);
		File f = File.createTempFile("part", ".jpg");
		Files.write(f.toPath(), content);
		Map<String, Object> form = new HashMap<>();
		form.put("user_pic", f);
		form.put("event_hash", 4242);
		form.put("id", "2155550123");

		String answer = new String(ClientHttpRequest.post(new URL("http://events.example/add_pic.php"), form).readAllBytes());

		assertEquals("OK", answer);
		// One picture under 4242 shows that the int value arrived as that text and was read as the
		// event hash.
		assertEquals(1, server.pictures(4242).size());
		assertArrayEquals(content, server.pictures(4242).get(0));
	}
}
