// Drives BankNetSecure through every job against the S_EC server (the stand-in, as the README says).
// Run: java -cp target/classes example/Example.java MERCHANT_ID MESSAGE
import EvroTo.BankNetSecure;

public class Example
{
	public static void main(String[] args)
	{
		BankNetSecure secure = new BankNetSecure();
		secure.setiHashType(0);
		secure.setsMerId(args[0]);
		secure.setsSignMsg(args[1]);
		print("sign", secure.pSignMsg(), secure, secure.getsCheckValue());
		secure.setsMerId(args[0]); //签名后商户号已换成全9
		print("verify", secure.pVeriSignMsg(), secure, "");
		secure.setsEncMsg(args[1]);
		print("encrypt", secure.pEncMsg(), secure, secure.getsEncMsgRs());
		secure.setsDecMsg(secure.getsEncMsgRs());
		print("decrypt", secure.pDecMsg(), secure, secure.getsDecMsgRs());
		secure.setsMerId(args[0]);
		print("encrypt and sign", secure.DoEncAndSignMsg(), secure, secure.getsEncMsgRs());
		secure.setsDecMsg(secure.getsEncMsgRs());
		print("decrypt and verify", secure.DoDecAndVeriSignMsg(), secure, secure.getsDecMsgRs());
	}

	private static void print(String sJob, int ret, BankNetSecure secure, String sResult)
	{
		System.out.println(sJob + ": " + ret + " " + (ret == 0 ? sResult : secure.getsErrMsg()));
	}
}
