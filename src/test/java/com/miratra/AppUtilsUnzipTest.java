package com.miratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vellazo.qipa.host.EngineStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules unzip rests on: existing files and overwrite, entries that point outside the target. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsUnzipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void reset() {
        EngineStandIn.reset();
    }

    /**
     * Takes name/text pairs in turn, so an odd number of arguments would index past the end.
     */
    private File zip(String... nameAndText) throws Exception {
        File f = tmp.newFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < nameAndText.length; i += 2) {
                zos.putNextEntry(new ZipEntry(nameAndText[i]));
                zos.write(nameAndText[i + 1].getBytes());
            }
        }
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void existingFilesAreKeptUnlessOverwrite() throws Exception {
        File dest = tmp.newFolder("dest");
        Files.write(new File(dest, "a.txt").toPath(), "old".getBytes());
        File z = zip("a.txt", "new", "b.txt", "b");
        // With overwrite false, a.txt keeps its old text while the new b.txt is still written.
        assertTrue(AppUtils.unzip(z.getPath(), dest.getPath(), false, false, true));
        assertEquals("old", read(new File(dest, "a.txt")));
        assertEquals("b", read(new File(dest, "b.txt")));
        assertTrue(AppUtils.unzip(z.getPath(), dest.getPath(), true, false, true));
        assertEquals("new", read(new File(dest, "a.txt")));
        // Both runs, with and without overwrite, must each send one successful finish message.
        assertEquals(2, EngineStandIn.received().stream().filter("unzipFinish true success"::equals).count());
    }

    @Test
    public void writeFileReportsSuccess() throws Exception {
        File f = new File(tmp.getRoot(), "w.txt");
        assertTrue(AppUtils.writeFile(f.getPath(), "text"));
        assertEquals("text", read(f));
    }

    @Test
    public void entryOutsideTargetStopsUnzip() throws Exception {
        File dest = tmp.newFolder("pack");
        // Entry order matters: ok.txt is written before the bad entry, and later.txt after it must
        // never be reached.
        File z = zip("ok.txt", "1", "../evil.txt", "x", "later.txt", "2");
        assertFalse(AppUtils.unzip(z.getPath(), dest.getPath(), true, false, true));
        assertEquals("1", read(new File(dest, "ok.txt")));
        assertFalse(new File(dest.getParentFile(), "evil.txt").exists());
        assertFalse(new File(dest, "later.txt").exists());
        // `await` blocks for the failure message, which names the bad entry's path.
        assertTrue(EngineStandIn.await("unzipFinish false").contains("outside of target directory: ../evil.txt"));

        // A sibling folder whose name starts with the target's is outside too.
        assertFalse(AppUtils.unzip(zip("../pack2/x.txt", "x").getPath(), dest.getPath(), true, false, true));
        // Checks that the sibling file was never created; a plain prefix test would wrongly accept
        // "pack2" as inside "pack".
        assertFalse(new File(dest.getParentFile(), "pack2/x.txt").exists());
    }
}
