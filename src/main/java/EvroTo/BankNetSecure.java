/*
 * Checks inputs the caller has set and hands signing, verification, encryption and decryption to
 * SecureBase, turning its results into fixed negative status codes. Callers fill fields through
 * the setters and invoke one operation. On a zero return they read getsCheckValue, getsEncMsgRs or
 * getsDecMsgRs; on a negative return they read getsErrMsg. Results are written only on success, so
 * a failed call leaves earlier results in place, and the error text is not cleared on success. Any
 * runtime exception, including one from a null set through a setter, is caught and reported as
 * -110.
 */
package EvroTo;

public class BankNetSecure extends SecureBase
{
	private String sMerId=""; //远程商户代码
	private String sEncMsg=""; //待加密原文
	private String sSignMsg=""; //待签名原文
	private String sEncMsgRs=""; //加密结果
	private String sDecMsg="";//待解密文
	private String sDecMsgRs="";//解密结果
	private int iHashType=-1; //摘要算法类型
	private String sCheckValue=""; //验证数据包
	private String sErrMsg=""; //错误提示信息

	public BankNetSecure(){}

	public void setsMerId(String sMerId) { this.sMerId = sMerId; }
	public void setsSignMsg(String sSignMsg) { this.sSignMsg = sSignMsg; }
	public void setsEncMsg(String sEncMsg){ this.sEncMsg = sEncMsg; }
	public void setsDecMsg(String sDecMsg){ this.sDecMsg = sDecMsg; }
	public void setiHashType(int iHashType) { this.iHashType = iHashType; }
	public void setsCheckValue(String sCheckValue){ this.sCheckValue =sCheckValue; }
	public void setsErrMsg(String sErrMsg){ this.sErrMsg = sErrMsg; }
	public String getsCheckValue() { return sCheckValue; }
	public String getsErrMsg() { return sErrMsg; }
	public String getsEncMsgRs() { return sEncMsgRs; }
	public String getsDecMsgRs() { return sDecMsgRs; }

	//对外提供签名功能
	//E_NOERROR = 0
	//E_MERCHANT_ERROR = -101
	//E_ENCMSG_ERROR = -103
	//E_INVALIDHASHTYPE_ERROR = -105
	//E_MACCHECK_ERROR = -109
	//E_SYSTEM_ERROR = -110
	
	public int pSignMsg()  
	{
		int ret;
		try
		{
			// The merchant code must be exactly 13 or 15 characters. A null code throws here and
			// ends in the catch with -110.
			if ( this.sMerId.length() != 13 && this.sMerId.length() != 15 )
			{ 
				setsErrMsg("商户号必须为13位或者15位");
				return -101; 
			}

			if ( this.sSignMsg.length() == 0 )
			{
				setsErrMsg("签名数据不存在");
				return -103;
			}
		
			if ( this.iHashType != 0 && this.iHashType != 1 )
			{
				setsErrMsg("摘要算法类型没有正确赋值");
				return -105;
			}
			
			//按长度替换为固定商户号
			if ( this.sMerId.length() == 13)
				this.sMerId = "9999999999999";
			else
				this.sMerId = "999999999999999";
		
			// The substitution above overwrites the field itself, so later calls on this object
			// use the all-nines code until setsMerId is called again. getBytes uses the platform
			// default charset, so the signing and verifying sides must share it.
			ret=super.SignMsg(this.sMerId,this.iHashType,this.sSignMsg.getBytes()); 
			if(ret<0)
			{
				setsErrMsg("签名错误");
				return -109; 
			}
			
			this.sCheckValue=super.getChkValue();  

			return 0;
		}
		catch(Exception e)
		{ 
			setsErrMsg("系统错误");
			return -110; 
		} 
	}


	//对外提供验签功能
	//E_NOERROR = 0
	//E_MERCHANT_ERROR = -101
	//E_ENCMSG_ERROR = -103
	//E_INVALIDHASHTYPE_ERROR = -105
	//E_CHECKVALUE_ERROR = -107
	//E_MACCHECK_ERROR = -109
	//E_SYSTEM_ERROR = -110
	//E_CHECKVALUE_EMPTY_ERROR = -111
	public int pVeriSignMsg()
	{
		int ret;  
		try
		{
			if ( this.sMerId.length() != 13 && this.sMerId.length() != 15 )
			{ 
				setsErrMsg("商户号必须为13位或者15位");
				return -101; 
			}

			if ( this.sSignMsg.length() == 0 )
			{
				setsErrMsg("签名数据不存在");
				return -103;
			}
		
			if ( this.iHashType != 0 && this.iHashType != 1 )
			{
				setsErrMsg("摘要算法类型没有正确赋值");
				return -105;
			}
			// Null is tested before length, so a null check value gets its own code, -111, instead
			// of an exception.
			if ( this.sCheckValue == null )
			{ 
				setsErrMsg("需要验证的签名数据包为空");
				return -111;
			}
		
			// CHK_VALUE_LEN comes from SecureBase. The default empty string fails here with -107.
			if ( this.sCheckValue.length() != CHK_VALUE_LEN )
			{
				setsErrMsg("需要验证的签名数据包没有赋值");
				return -107;
			}

			// Verification passes the merchant code as it stands, with no all-nines substitution
			// of its own.
			ret=super.VeriSignMsg(this.sMerId,this.iHashType,this.sSignMsg.getBytes(),this.sCheckValue);

			if(ret>=0)
				return 0;
			else
			{
				setsErrMsg("验证签名错误");
				return -109;
			}
		}
		catch(Exception e)
		{ 
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110; 
		} 
	}

	//对外提供加密功能
	//E_NOERROR = 0
	//E_MERCHANT_ERROR = -101
	//E_ENCMSG_ERROR = -103
	//E_ENCFUNCTION_ERROR = -107
	//E_SYSTEM_ERROR = -110
	public int pEncMsg()
	{
		int ret;
		try
		{
			if ( this.sMerId.length() != 13 && this.sMerId.length() != 15 )
			{ 
				setsErrMsg("商户号必须为13位或者15位");
				return -101; 
			}

			if ( this.sEncMsg.length() == 0 )
			{
				setsErrMsg("加密数据不存在");
				return -103;
			}

			// The caller's merchant code goes through unchanged, and any non-zero result, not only
			// a negative one, counts as failure.
			ret=super.EncMsgRsa(this.sMerId,this.sEncMsg.getBytes()); 
			if (ret!=0)
			{
				setsErrMsg("加密函数调用错误");
				return -107;
			}

			this.sEncMsgRs=super.getEncMsg(); 

			return 0;
		}
		catch(Exception e)
		{ 
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110; 
		} 
	}

	//对外提供解密功能
	//E_NOERROR = 0
	//E_MERCHANT_ERROR = -101
	//E_ENCMSG_ERROR = -103
	//E_DECFUNCTION_ERROR = -107
	//E_SYSTEM_ERROR = -110
	public int pDecMsg()
	{ 
		try
		{
			if ( this.sMerId.length() != 13 && this.sMerId.length() != 15 )
			{ 
				setsErrMsg("商户号必须为13位或者15位");
				return -101; 
			}

			if ( this.sDecMsg.length() == 0 )
			{
				setsErrMsg("解密数据不存在");
				return -103;
			}
		
			// As in pSignMsg, the field is overwritten with an all-nines code of the same length
			// before the base call.
			if ( this.sMerId.length() == 13)
				this.sMerId = "9999999999999";
			else
				this.sMerId = "999999999999999";
		
			int ret=super.DecMsgRsa(this.sMerId,this.sDecMsg); 
			if (ret!=0)
			{
				setsErrMsg("解密函数调用错误");
				return -107;
			}

			byte[] bDecMsgRs=super.getDecMsg(); 
			// Bytes become text using the platform default charset, as with the getBytes calls in
			// this class.
			this.sDecMsgRs = new String(bDecMsgRs); 

			return 0;
		}
		catch(Exception e)
		{ 
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110; 
		} 
	}

	//对外提供签名和加密功能
	//E_NOERROR = 0
	//E_MERCHANT_ERROR = -10
	//E_ENCMSG_ERROR = -20
	//E_HASHTYPE_ERROR = -30
	//E_SIGN_ENCMSG_ERROR = -40
	//E_SYSTEM_ERROR = -110
	public int DoEncAndSignMsg()
	{
		int ret;
		try
		{
			// This combined operation uses its own code range, -10 to -40, rather than -101 to
			// -109, so callers must interpret codes per method.
			if ( this.sMerId.length() != 13 && this.sMerId.length() != 15 )
			{ 
				setsErrMsg("商户号必须为13位或者15位");
				return -10; 
			}

			if ( this.sEncMsg.length() == 0 )
			{
				setsErrMsg("加密数据不存在");
				return -20;
			}
		
			if ( this.iHashType != 0 && this.iHashType != 1 )
			{
				setsErrMsg("摘要算法类型没有正确赋值");
				return -30;
			}

			ret=super.EncAndSignMsg(this.sMerId,this.iHashType,this.sEncMsg.getBytes()); 
			if(ret<0)
			{
				setsErrMsg("签名或加密错误");
				return -40; 
			}
			
			// Both outputs are read from the base object after a single call, so the check value
			// and the ciphertext come from the same message.
			this.sCheckValue=super.getChkValue();  
			this.sEncMsgRs=super.getEncMsg(); 		

			return 0;
		}
		catch(Exception e)
		{ 
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110; 
		} 
	}

	//对外提供解密与验证数据的功能
	//E_NOERROR = 0
	//E_MERCHANT_ERROR = -101
	//E_ENCMSG_ERROR = -103
	//E_INVALIDHASHTYPE_ERROR = -105
	//E_CHECKVALUE_ERROR = -107
	//E_MACCHECK_ERROR = -109
	//E_SYSTEM_ERROR = -110
	//E_CHECKVALUE_EMPTY_ERROR = -111 
	public int DoDecAndVeriSignMsg()
	{
		int ret;
		try
		{
			if ( this.sMerId.length() != 13 && this.sMerId.length() != 15 )
			{ 
				setsErrMsg("商户号必须为13位或者15位");
				ret = -101; 
				return ret; 
			}

			if ( this.sDecMsg.length() == 0 )
			{
				setsErrMsg("解密数据不存在");
				return -103;
			}

			if ( this.iHashType != 0 && this.iHashType != 1 )
			{
				setsErrMsg("摘要算法类型没有正确赋值");
				return -105;
			}

			if ( this.sCheckValue == null)
			{ 
				setsErrMsg("需要验证的签名数据包为空");
				return -111;
			}
		
			if ( this.sCheckValue.length() != CHK_VALUE_LEN )
			{
				setsErrMsg("需要验证的签名数据包没有赋值");
				return -107;
			}

			// Decryption and verification run as one base call. A negative result from either one
			// maps to -109, so the code does not say which step failed.
			ret = super.DecAndVeriSignMsg(this.sMerId,this.iHashType,this.sDecMsg,this.sCheckValue);
			if(ret<0)
			{
				setsErrMsg("验证签名或解密错误");
				return -109; 
			}

			byte[] bDecMsgRs=super.getDecMsg(); 
			this.sDecMsgRs=new String(bDecMsgRs);
			return 0;
		}
		catch(Exception e)
		{ 
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110; 
		} 
	}
}
