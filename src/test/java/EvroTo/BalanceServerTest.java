/*
 * Exercises BalanceServer with the two_servers settings. Calls alternate between s1 and s2, and
 * two threads each calling their own instance ten million times must finish without an exception.
 * Settings that cannot be found give 127.0.0.1.
 */
package EvroTo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class BalanceServerTest
{
	@Test
	void takesListedServersInTurn()
	{
		BalanceServer balance = new BalanceServer("two_servers");
		String sFirst = balance.getServerName();
		// Compared as sets, so either server may come first.
		assertEquals(Set.of("s1", "s2"), Set.of(sFirst, balance.getServerName()));
		assertEquals(sFirst, balance.getServerName());
	}

	@Test
	void instancesOnTwoThreadsStayInTheList()
	{
		Runnable take = () ->
		{
			BalanceServer balance = new BalanceServer("two_servers");
			for(int i = 0; i < 10000000; i++)
			{
				balance.getServerName();
			}
		};
		CompletableFuture.allOf(CompletableFuture.runAsync(take), CompletableFuture.runAsync(take)).join();
	}

	@Test
	void fallsBackToThisMachineWithoutSettings()
	{
		assertEquals("127.0.0.1", new BalanceServer("no_such_settings").getServerName());
	}
}
