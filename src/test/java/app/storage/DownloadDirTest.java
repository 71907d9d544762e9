/*
 * Checks that DownloadDir puts a "Download" folder inside the cache directory it is given and
 * creates that folder on disk.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadDirTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void makesTheDownloadFolderInTheCacheDir() throws Exception {
		File cache = tmp.newFolder("cache");
		// The folder is created as a side effect, since the test checks isDirectory() without
		// making it itself.
		String path = new DownloadDir(cache).getDownloadPath();
		assertEquals(new File(cache, "Download").getAbsolutePath(), path);
		assertTrue(new File(path).isDirectory());
	}
}
