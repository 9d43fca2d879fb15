/*
 * Checks GmsUtil's fixed-width fields: 'l' pads on the right with spaces, 'r' pads on the left
 * with zeros, and an overlong value keeps its first bytes.
 */
package EvroTo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GmsUtilTest
{
	@Test
	void appendPadsByModeAndExtractReadsBack()
	{
		byte[] bData = new byte[10];
		GmsUtil.append(bData, 0, "12", 5, 'l');
		GmsUtil.append(bData, 5, "12", 5, 'r');
		assertEquals("12   00012", new String(bData));

		GmsUtil.append(bData, 5, "1234567", 5, 'r');
		assertEquals("12345", new String(GmsUtil.extract(bData, 5, 5)));
	}
}
