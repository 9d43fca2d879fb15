package EvroTo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class BalanceServerTest
{
	@Test
	void takesListedServersInTurn()
	{
		BalanceServer balance = new BalanceServer("two_servers");
		String sFirst = balance.getServerName();
		assertEquals(Set.of("s1", "s2"), Set.of(sFirst, balance.getServerName()));
		assertEquals(sFirst, balance.getServerName());
	}

	@Test
	void fallsBackToThisMachineWithoutSettings()
	{
		assertEquals("127.0.0.1", new BalanceServer("no_such_settings").getServerName());
	}
}
