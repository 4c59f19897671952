/*
 * Tests for MgTextFile, a key=value text store that is read from a stream or file, queried as
 * typed values, edited and saved. The read helper builds instances from in-memory UTF-8 text, and
 * the file tests delete their file in finally.
 */
package jp.fenretor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * key=value の行の読み書き。
 */
public class MgTextFileTest
{
	static MgTextFile read(String text) throws Exception
	{
		return new MgTextFile(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8");
	}

	@Test
	public void readsKeysInLowerCaseAndValuesAfterTheFirstEquals() throws Exception
	{
		// Expected: " Size = 12 " becomes key "size", "url=a=b" splits at its first '=', and
		// "bare" reads as an empty value.
		MgTextFile ini = read(" Size = 12 \nurl=a=b\n\nbare\nflag=TRUE\nbad=x");
		assertEquals(12, ini.getInt("size", 0));
		assertEquals("a=b", ini.getString("url"));
		assertEquals("", ini.getString("bare"));
		assertNull(ini.getString("Size"));
		// A non-numeric "x" falls back to the default, as a missing key does.
		assertEquals(7, ini.getInt("bad", 7));
		assertEquals(7, ini.getInt("none", 7));
		assertTrue(ini.getBoolean("flag", false));
		// "x" is not true, so the result is false despite the default of true.
		assertFalse(ini.getBoolean("bad", true));
		assertTrue(ini.getBoolean("none", true));
	}

	@Test
	public void putRemoveSameAndSaveKeepTheOrder() throws Exception
	{
		MgTextFile ini = read("a=1\nMru_0=x\nb=2\nmru_1=y\n");
		ini.put("b", "3");
		ini.put("c", "テスト");
		// Mru_0 goes too, because keys are lower-cased on read.
		ini.removeSame("mru_");
		assertArrayEquals(new String[0], ini.keys("mru_"));
		File file = new File("mgtextfile-test.txt");
		try
		{
			ini.save(file.getPath());
			// b is overwritten in place and c is appended last.
			assertEquals("a=1\nb=3\nc=テスト\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			assertEquals("テスト", new MgTextFile(file.getPath(), "UTF-8").getString("c"));
		}
		finally
		{
			file.delete();
		}
	}

	@Test
	public void newFileIsSavedInTheGivenEncoding() throws Exception
	{
		File file = new File("mgtextfile-new.txt");
		// Removes any leftover file, so the constructor starts from nothing.
		file.delete();
		try
		{
			MgTextFile ini = new MgTextFile(file.getPath(), "UTF-16");
			ini.put("c", "テスト");
			ini.save();
			// Decoding as UTF-16 checks that save used the constructor's encoding.
			assertEquals("c=テスト\n", new String(Files.readAllBytes(file.toPath()), "UTF-16"));
		}
		finally
		{
			file.delete();
		}
	}
}
