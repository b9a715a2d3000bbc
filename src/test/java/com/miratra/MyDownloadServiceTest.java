package com.miratra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.EngineStandIn;
import com.vellazo.qipa.host.FileEndpoints;
import com.vellazo.qipa.host.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {
	/**
	 * Base URL the service joins names to; the thumbnail for name t10 becomes REMOTE + "mini/t10".
	 */
	private static final String REMOTE = "http://game.server.example/img/";
	private GameActivity game;
	private File local;
	private String list;
	/**
	 * Created by the first engineStarts call and reused by later ones; it stays null in tests that
	 * never start the service.
	 */
	private ServiceController<MyDownloadService> service;

	@Before
	public void setUp() {
		FileEndpoints.install();
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		local = new File(game.getFilesDir(), "img");
		// Thumbnails, whose names have no dot, are saved under mini/, so the directory must exist
		// before files are written there.
		new File(local, "mini").mkdirs();
		// The list file sits inside the image directory; it starts with a "ver" line and a count,
		// then holds one name per line.
		list = local + "/dlfiles.lst";
	}

	@After
	public void tearDown() {
		// Ends the service built by engineStarts; the field is null when the test built none.
		if (service != null) {
			service.destroy();
		}
	}

	/** The engine asks for the service (and an image); the system delivers the start. */
	private void engineStarts(Long uId, String origName) {
		// localDir ends with a slash because the service appends names to it, giving for example
		// local + "/mini/t10".
		Intent intent = new Intent(game, MyDownloadService.class).putExtra("listFile", list)
				.putExtra("remoteDir", REMOTE).putExtra("localDir", local + "/");
		// Without uId only the list is processed; with it, the named image is also requested, and
		// addFirst puts it at the front.
		if (uId != null) {
			intent.putExtra("uId", (long) uId).putExtra("origName", origName).putExtra("addFirst", true);
		}
		game.startService(intent);
		// Under Robolectric, startService only records the intent; taking it off the shadow and
		// passing it to the controller is what runs onStartCommand.
		Intent started = shadowOf(game).getNextStartedService();
		// The first call creates the service; later calls give the same instance a new intent, as
		// a second system start would.
		service = service == null ? Robolectric.buildService(MyDownloadService.class, started).create() : service.withIntent(started);
		service.startCommand(0, 1);
	}

	private void awaitEngine(String line) throws InterruptedException {
		// Up to 500 passes of 10 ms, about 5 s; idling the main looper on each pass lets anything
		// posted there run before the engine log is checked again.
		for (int i = 0; i < 500 && !EngineStandIn.received().contains(line); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(line + " not in " + EngineStandIn.received(), EngineStandIn.received().contains(line));
	}

	private static void awaitFile(File f) throws InterruptedException {
		// Same bound of about 5 s, without idling the looper, since the file is written off the
		// main thread.
		for (int i = 0; i < 500 && !f.exists(); i++) {
			Thread.sleep(10);
		}
		assertTrue(f + " missing", f.exists());
	}

	private static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes());
	}

	@Test
	public void downloadsTheListAndTheEnqueuedImages() throws Exception {
		// 22 names, taken from the end: u21 and u20 are fetched, t02..t19 are already here, bg/hall.png is the
		// 21st name, so the list is rewritten with the one name still pending (t00, also here).
		StringBuilder names = new StringBuilder("t00\nbg/hall.png\n");
		for (int i = 2; i < 20; i++) {
			names.append("t").append(i < 10 ? "0" : "").append(i).append('\n');
			write(new File(local, String.format("mini/t%02d", i)), "old");
		}
		write(new File(local, "mini/t00"), "old");
		// The count of 22 matches the names: t00, bg/hall.png, t02..t19 (18 names), u20 and u21.
		write(new File(list), "ver1\n22\n" + names + "u20\nu21\n");
		FileEndpoints.put("/img/mini/u20", "thumb u20".getBytes());
		FileEndpoints.put("/img/mini/u21", "thumb u21".getBytes());
		FileEndpoints.put("/img/bg/hall.png", "hall picture".getBytes());
		// The image requested for uId 1001 is fetched from mini/1001 and saved as mini/1001, not
		// under its origName.
		FileEndpoints.put("/img/mini/1001", "head of 1001".getBytes());
		StandInServer.get().late = "/img/mini/u21";   // an idle worker looks again only after 15 s: keep it busy until the image is enqueued

		engineStarts(1001L, "head_1001.png");
		awaitEngine("downloadAImage head_1001.png");
		assertArrayEquals("head of 1001".getBytes(), Files.readAllBytes(new File(local, "mini/1001").toPath()));
		awaitFile(new File(local, "bg/hall.png"));
		assertEquals("hall picture", new String(Files.readAllBytes(new File(local, "bg/hall.png").toPath())));
		assertEquals("thumb u20", new String(Files.readAllBytes(new File(local, "mini/u20").toPath())));
		assertEquals("thumb u21", new String(Files.readAllBytes(new File(local, "mini/u21").toPath())));

		// An image already here answers at once, without asking the server.
		engineStarts(1001L, "head_again.png");
		awaitEngine("downloadAImage head_again.png");
		// Exactly one request for mini/1001 in the server log shows that the second start answered
		// from the file on disk.
		assertEquals(1, Collections.frequency(StandInServer.get().log, "game.server.example /img/mini/1001"));

		// The next start still finds the pending name in the list file.
		assertEquals(Arrays.asList("t00"), new DownloadQueue(service.get(), list, REMOTE, local + "/").pendingNames);
	}

	@Test
	public void noNetworkReleasesTheTaskUntilTheNextStart() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		// With no active network info, the service sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		write(new File(list), "ver1\n1\nu30\n");
		engineStarts(null, null);
		// The service clears threads when it gives up for lack of a network; the loop waits up to
		// about 5 s for that.
		for (int i = 0; i < 500 && service.get().threads != null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNull(service.get().threads);

		// Restoring the network info saved earlier lets the next start fetch both the requested
		// image and u30, which is still in the list.
		shadowOf(cm).setActiveNetworkInfo(mobile);
		FileEndpoints.put("/img/mini/u30", "thumb u30".getBytes());
		FileEndpoints.put("/img/mini/1002", "head of 1002".getBytes());
		StandInServer.get().late = "/img/mini/u30";   // keeps the worker busy, as above
		engineStarts(1002L, "head_1002.png");
		awaitEngine("downloadAImage head_1002.png");
		awaitFile(new File(local, "mini/u30"));
	}

	@Test
	public void aFailedImageIsFetchedWhenEnqueuedAgain() throws Exception {
		// 1003 is taken first and is not on the server yet; u90 comes next, a second late.
		write(new File(list), "ver1\n2\nu90\n1003\n");
		FileEndpoints.put("/img/mini/u90", "thumb u90".getBytes());
		StandInServer.get().late = "/img/mini/u90";
		engineStarts(null, null);
		// Once u90 has been requested, 1003, which is taken first from the end of the list, has
		// already failed because it was not yet on the server.
		for (int i = 0; i < 500 && !StandInServer.get().log.contains("game.server.example /img/mini/u90"); i++) {
			Thread.sleep(10);
		}
		FileEndpoints.put("/img/mini/1003", "head of 1003".getBytes());
		// Enqueuing 1003 again fetches it, now that the server has it.
		engineStarts(1003L, "head_1003.png");
		awaitEngine("downloadAImage head_1003.png");
		assertEquals("head of 1003", new String(Files.readAllBytes(new File(local, "mini/1003").toPath())));
	}

	@Test
	public void anImageSentWithoutALengthIsSaved() throws Exception {
		write(new File(list), "ver1\n1\nu40\n");
		FileEndpoints.put("/img/mini/u40", "thumb u40".getBytes());
		// This path is served without a length, so the file can only be saved by reading the
		// stream to its end.
		StandInServer.get().unsized = "/img/mini/u40";
		engineStarts(null, null);
		awaitFile(new File(local, "mini/u40"));
		assertEquals("thumb u40", new String(Files.readAllBytes(new File(local, "mini/u40").toPath())));
	}

	@Test
	public void listFileFormat() throws Exception {
		// Built but not created: the service serves only as a Context for DownloadQueue.
		MyDownloadService serv = Robolectric.buildService(MyDownloadService.class).get();
		// "ver" line, a count, then names; names of two characters or fewer are skipped.
		write(new File(list), "ver7\n4\nzz9\nab\nbg/a.png\nt10\n");
		write(new File(local, "mini/zz9"), "old");
		// The count of 4 includes "ab", which is dropped for its length, so three names remain.
		DownloadQueue q = new DownloadQueue(serv, list, REMOTE, local + "/");
		assertEquals(Arrays.asList("zz9", "bg/a.png", "t10"), q.pendingNames);
		// Taken from the end: a name without a dot is a thumbnail under mini/; one already here is skipped.
		DownloadTask t = q.nextPending();
		assertEquals(REMOTE + "mini/t10", t.remoteUrl);
		assertEquals(local + "/mini/t10", t.localPath);
		// zz9 is never returned because it is already on disk, so after bg/a.png the queue is
		// empty.
		t = q.nextPending();
		assertEquals(REMOTE + "bg/a.png", t.remoteUrl);
		// Taking a name that has a subdirectory creates that directory under the local root.
		assertTrue(new File(local, "bg").isDirectory());
		assertNull(q.nextPending());

		// No "ver" line, or no count: nothing pending.
		write(new File(list), "7\n1\nabc\n");
		assertEquals(0, new DownloadQueue(serv, list, REMOTE, local + "/").pendingCount());
		// A count that is not a number also leaves nothing pending.
		write(new File(list), "ver7\nx\nabc\n");
		assertEquals(0, new DownloadQueue(serv, list, REMOTE, local + "/").pendingCount());
	}
}
