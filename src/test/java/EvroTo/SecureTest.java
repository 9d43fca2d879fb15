/*
 * Runs the jobs of BankNetSecure, PaymentSecure and LowtaxSecure against the SecServer stub, which
 * is started once on S_EC_PORT with the stubs/sec keystore. One instance produces a value, and a
 * second instance with the same settings checks or reverses it. Failures are asserted through the
 * negative codes these classes return, not through exceptions.
 */
package EvroTo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sec.SecServer;

//每个任务经由S_EC替身(stubs/sec)往返一次
class SecureTest
{
	private static final String MER_ID = "808080000000001";
	private static final String OTHER_ID = "808080000000002";
	/**
	 * The message is 185 characters, so with a 1024-bit key the stub's rsa encrypts it in two
	 * blocks of 117 and 68 bytes.
	 */
	private static final String LONG_MSG = "refund notice for order 20261218001; ".repeat(5);

	@BeforeAll
	static void startServer() throws Exception
	{
		// A daemon thread, because run never returns; without it the JVM could not exit when the
		// tests end.
		Thread thread = new Thread(new SecServer(SecureBase.S_EC_PORT, "stubs/sec/s_ec.p12")::run);
		thread.setDaemon(true);
		thread.start();
	}

	@Test
	void signThenVerify()
	{
		BankNetSecure signer = new BankNetSecure();
		signer.setsMerId(MER_ID);
		signer.setiHashType(0);
		signer.setsSignMsg("order=1001&amount=100");
		assertEquals(0, signer.pSignMsg(), signer.getsErrMsg());

		BankNetSecure verifier = new BankNetSecure();
		verifier.setsMerId(MER_ID);
		verifier.setiHashType(0);
		verifier.setsSignMsg("order=1001&amount=100");
		verifier.setsCheckValue(signer.getsCheckValue());
		assertEquals(0, verifier.pVeriSignMsg(), verifier.getsErrMsg());

		verifier.setiHashType(1);
		// The signature was made with hash type 0. Checking it as type 1 is expected to fail with
		// -109, as is the changed amount below.
		assertEquals(-109, verifier.pVeriSignMsg());
		verifier.setiHashType(0);
		verifier.setsSignMsg("order=1001&amount=900");
		assertEquals(-109, verifier.pVeriSignMsg());
		// A 14-digit merchant id is expected to give -101 instead.
		verifier.setsMerId("80808000000001");
		assertEquals(-101, verifier.pVeriSignMsg());
	}

	@Test
	void paymentSignsAndVerifiesOrderFields()
	{
		PaymentSecure payer = new PaymentSecure();
		payer.setsMerId(MER_ID);
		payer.setiHashType(1);
		payer.setsSignMsg(MER_ID, "20261218001", "100.00", "156", "20261218", "0001", "1");
		assertEquals(0, payer.DoTrans_Enc(), payer.getsErrMsg());

		PaymentSecure receiver = new PaymentSecure();
		receiver.setsMerId(MER_ID);
		receiver.setiHashType(1);
		// The receiver repeats the payer's seven fields exactly, so the signed message is the same
		// on both sides.
		receiver.setsSignMsg(MER_ID, "20261218001", "100.00", "156", "20261218", "0001", "1");
		receiver.setsCheckValue(payer.getsCheckValue());
		assertEquals(0, receiver.DoTrans_Dec(), receiver.getsErrMsg());
	}

	@Test
	void encryptThenDecrypt()
	{
		LowtaxSecure sender = new LowtaxSecure();
		sender.setsMerId(MER_ID);
		sender.setsEncMsg(LONG_MSG);
		assertEquals(0, sender.pEncMsg(), sender.getsErrMsg());

		LowtaxSecure receiver = new LowtaxSecure();
		receiver.setsMerId(MER_ID);
		receiver.setsDecMsg(sender.getsEncMsgRs());
		assertEquals(0, receiver.pDecMsg(), receiver.getsErrMsg());
		assertEquals(LONG_MSG, receiver.getsDecMsgRs());

		//另一商户的公钥加密，解密失败
		sender.setsMerId(OTHER_ID);
		assertEquals(0, sender.pEncMsg(), sender.getsErrMsg());
		receiver.setsDecMsg(sender.getsEncMsgRs());
		assertEquals(-107, receiver.pDecMsg());
	}

	@Test
	void encryptAndSignThenDecryptAndVerify()
	{
		BankNetSecure sender = new BankNetSecure();
		sender.setsMerId(MER_ID);
		sender.setiHashType(1);
		sender.setsEncMsg(LONG_MSG);
		assertEquals(0, sender.DoEncAndSignMsg(), sender.getsErrMsg());

		BankNetSecure receiver = new BankNetSecure();
		receiver.setsMerId(MER_ID);
		receiver.setiHashType(1);
		receiver.setsDecMsg(sender.getsEncMsgRs());
		receiver.setsCheckValue(sender.getsCheckValue());
		assertEquals(0, receiver.DoDecAndVeriSignMsg(), receiver.getsErrMsg());
		assertEquals(LONG_MSG, receiver.getsDecMsgRs());

		String sChk = sender.getsCheckValue();
		// Replaces the last hex digit with a different one ('0' becomes '1', anything else becomes
		// '0'). Decryption still works, so only the signature check fails.
		receiver.setsCheckValue(sChk.substring(0, 255) + (sChk.charAt(255) == '0' ? '1' : '0'));
		assertEquals(-109, receiver.DoDecAndVeriSignMsg());
	}
}
