/*
 * Exercises the add-on logger through the bound IRemoteService: switching logging on and off,
 * clearing, copying the logs out, rolling between java_addon_1 and java_addon_2, and the hour
 * shown in a line. Each test first turns logging on. Most then clear the logs so that the files
 * start empty, while the rollover test seeds both files directly instead.
 */
package com.almevel.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AddonLoggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final IRemoteService remote = RemoteServiceExample.bind();

	private static List<String> lines(int number) throws Exception {
		return Files.readAllLines(RemoteServiceExample.logFile(number).toPath());
	}

	private static String last(List<String> lines) {
		return lines.get(lines.size() - 1);
	}

	@Test
	public void logMessageWritesALineOnlyWhileLoggingIsOn() throws Exception {
		remote.initLogger(true);
		remote.clearLogs();
		remote.logMessage("first message");
		assertTrue(last(lines(1)).endsWith(" first message"));

		remote.initLogger(false);
		remote.logMessage("second message");
		// With logging off, the second message is dropped and the file keeps its single line.
		assertEquals(1, lines(1).size());

		// Copying file 1 into file 2 checks that clearLogs removes the second file too, not only
		// the one being written.
		Files.write(RemoteServiceExample.logFile(2).toPath(), lines(1));
		remote.clearLogs();
		assertFalse(RemoteServiceExample.logFile(1).exists());
		assertFalse(RemoteServiceExample.logFile(2).exists());
	}

	@Test
	public void extractLogsCopiesTheLogFilesIntoAFolder() throws Exception {
		remote.initLogger(true);
		remote.clearLogs();
		remote.logMessage("copied");
		AddonLogger.extractLogs(folder.getRoot().getPath());
		assertEquals(lines(1), Files.readAllLines(new File(folder.getRoot(), "java_addon_1.txt").toPath()));
		assertFalse(new File(folder.getRoot(), "java_addon_2.txt").exists());
	}

	@Test
	public void aFullFirstFileMovesLoggingToTheSecondWhichReplacesItWhenFull() throws Exception {
		remote.initLogger(true);
		// 10000 lines make file 1 full, and 9998 leave file 2 two lines short. So the next message
		// goes to file 2 (9999), and the one after fills it (10000).
		Files.write(RemoteServiceExample.logFile(1).toPath(), Collections.nCopies(10000, "old"));
		Files.write(RemoteServiceExample.logFile(2).toPath(), Collections.nCopies(9998, "older"));
		remote.logMessage("to the second file");
		assertEquals(10000, lines(1).size());
		assertTrue(last(lines(2)).endsWith(" to the second file"));

		remote.logMessage("fills the second file");
		// Once full, file 2 took the place of file 1, so file 1 now starts with the older lines
		// and file 2 is gone.
		assertEquals("older", lines(1).get(0));
		assertTrue(last(lines(1)).endsWith(" fills the second file"));
		assertFalse(RemoteServiceExample.logFile(2).exists());
	}

	@Test
	public void aLineWrittenJustAfterMidnightShowsHour00() throws Exception {
		TimeZone timeZone = TimeZone.getDefault();
		// Adding 129600000 keeps the sum positive before the modulo, and subtracting 43200000
		// keeps the offset within ±12 h. At 01:00 UTC (3600000) the offset is -1800000, giving
		// 00:30 local.
		long sinceMidnightUtc = System.currentTimeMillis() % 86400000L;
		// an offset that puts the local time now at about 00:30
		TimeZone.setDefault(new SimpleTimeZone((int) ((1800000L - sinceMidnightUtc + 129600000L) % 86400000L - 43200000L), "00:30"));
		try {
			remote.initLogger(true);
			remote.clearLogs();
			remote.logMessage("after midnight");
			assertEquals("00", lines(1).get(0).substring(11, 13));
		} finally {
			// The default zone is process-wide, so it is put back even when an assertion fails.
			TimeZone.setDefault(timeZone);
		}
	}
}
