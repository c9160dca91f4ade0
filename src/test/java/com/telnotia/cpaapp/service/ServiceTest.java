/*
 * Checks that constructing Test completes without throwing and that what it prints on System.err
 * starts with MalformedURLException. System.err is captured only during the call and restored
 * afterwards.
 */
package com.telnotia.cpaapp.service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	/**
	 * Written in full because the simple name Test here means the Test class of this package.
	 */
	@org.junit.Test
	public void testPrintsThePostsFailureAndCompletes() {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			new Test();
		} finally {
			// Restores the real System.err even if the constructor throws.
			System.setErr(err);
		}
		assertTrue(printed.toString(), printed.toString().startsWith("java.net.MalformedURLException"));
	}
}
