package com.miratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vellazo.qipa.host.FileEndpoints;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {

	@Test
	public void urlEncoderEncodesPathSegmentsAndQueryValues() {
		assertEquals("http://game.server.example/voice/%E8%AF%AD%E9%9F%B3%201.amr",
				UrlEncoder.encodeUrl("game.server.example/voice/语音 1.amr"));
		assertEquals("http://game.server.example:8080/voice/upload?uid=10001&name=%E5%BC%A0%E4%B8%89&range=0-65536",
				UrlEncoder.encodeUrl("http://game.server.example:8080/voice/upload?uid=10001&name=张三&range=0-65536"));
		// An empty query value stays empty, and the order of the parameters is kept.
		assertEquals("https://sdk.game.example/voice/upload?room=&uid=1",
				UrlEncoder.encodeUrl("https://sdk.game.example/voice/upload?room=&uid=1"));
		// A key without a value passes through, and only the first '=' of a pair splits it, so the
		// value "ab==" becomes ab%3D%3D.
		assertEquals("http://game.server.example/voice/upload?new&sign=ab%3D%3D",
				UrlEncoder.encodeUrl("http://game.server.example/voice/upload?new&sign=ab=="));
	}

	@Test
	public void aDownloadResumesAtItsOffset() throws Exception {
		FileEndpoints.install();
		FileEndpoints.put("/voice/files/r1.amr", "0123456789".getBytes());
		File to = new File(RuntimeEnvironment.getApplication().getFilesDir(), "r1.amr");
		// The four bytes already on disk match the offset 4 given to httpGet and downloadToFile,
		// so only bytes 4..9 are fetched and appended.
		Files.write(to.toPath(), "0123".getBytes());
		List<String> progress = new ArrayList<>();
		HttpOperate hop = new HttpOperate("http://game.server.example/voice/files/r1.amr", 4, 5000);
		assertTrue(hop.httpGet(4));
		assertTrue(hop.downloadToFile(to.getPath(), 4, null, (n, total) -> progress.add(n + "/" + total)));
		assertEquals("0123456789", new String(Files.readAllBytes(to.toPath())));
		// Progress counts the offset too: 4 stored bytes plus 6 fetched give 10 of 10.
		assertEquals("10/10", progress.get(progress.size() - 1));
	}

	@Test
	public void settingsStoreKeepsItsValuesDesEncrypted() throws Exception {
		String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/";
		File file = new File(dir, "up1.amr.brk");
		SettingsStore brk = new SettingsStore(dir, "up1.amr.brk");
		assertNull(brk.get("rangestart"));
		brk.putAndFlush("rangestart", "65536");

		// Upper-case hex of the DES-encrypted JSON, read back by the next store.
		String stored = new String(Files.readAllBytes(file.toPath()));
		// Each group of 16 hex digits is one whole 8-byte DES block.
		assertTrue(stored, stored.matches("([0-9A-F]{16})+"));
		assertEquals("{\"rangestart\":\"65536\"}", DesCipher.decrypt(stored, "YOUR_DES_KEY"));
		assertEquals("65536", new SettingsStore(dir, "up1.amr.brk").get("rangestart"));

		// A damaged record starts afresh; delete removes it.
		Files.write(file.toPath(), "0123ABCD".getBytes());
		assertNull(new SettingsStore(dir, "up1.amr.brk").get("rangestart"));
		// delete is called on the first store, which shows that it removes the file whatever was
		// last written to it.
		brk.delete();
		assertFalse(file.exists());
	}
}
