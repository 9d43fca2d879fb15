/*
 * Signs and verifies payment messages through the signing routines inherited from SecureBase.
 * Callers set the merchant id and hash type, and set the message either directly or by joining
 * order fields. They then call DoTrans_Enc to sign or DoTrans_Dec to verify. Both return 0 on
 * success or a negative code, and leave a description in sErrMsg. Signing writes its result to
 * sCheckValue, and verification reads the expected signature from that same field.
 */
package EvroTo;

/*
* ClassName:   PaymentSecure
* Description: 本类是提供签名和验证签名的类
*
*/
public class PaymentSecure extends SecureBase
{
	
	/**
	 * Must be 13 or 15 characters long; pSignMsg overwrites it with a fixed id of the same length.
	 */
	private String sMerId = "";
	
	private String sSignMsg = "";
	
	private String sEncMsgRs = "";
	
	private String sDecMsgRs = "";
	
	/**
	 * -1 means not yet set; only 0 and 1 pass validation.
	 */
	private int iHashType = -1;
	
	private String sCheckValue = "";
	
	private String sErrMsg = "";
	
	public void setsMerId(String sMerId)
	{
		this.sMerId = sMerId;
	}
	
	public void setsSignMsg(String sSignMsg)
	{
		this.sSignMsg = sSignMsg;
	}
	public void setsSignMsg(String ssMerId, String sOrderNo, String sAmount, 
			String sCurCode, String sTransDate, String sTransType, String sOrderStatus)
	{
		// Joins the fields in this order with no separator, so the verifying side must join the
		// same fields the same way.
		this.sSignMsg =  ssMerId + sOrderNo + sAmount
		+ sCurCode + sTransDate + sTransType + sOrderStatus;
	}
	public void setsSignMsg(String ssMerId, String sOrderNo, String sAmount, 
			String sCurCode, String sTransDate, String sTransType)
	{
		this.sSignMsg =  ssMerId + sOrderNo + sAmount
		+ sCurCode + sTransDate + sTransType;
	}
	
	public void setiHashType(int iHashType)
	{
		this.iHashType = iHashType;
	}
	
	public void setsCheckValue(String sCheckValue)
	{
		this.sCheckValue = sCheckValue;
	}
	
	public void setsErrMsg(String sErrMsg)
	{
		this.sErrMsg = sErrMsg;
	}
	
	public String getsCheckValue()
	{
		return sCheckValue;
	}
	
	public String getsErrMsg()
	{
		return sErrMsg;
	}
	public String getsEncMsgRs(){
		return sEncMsgRs;
	}
	public String getsDecMsgRs()
	{
		return sDecMsgRs;
	}
	
	
	
	/**
	 * Checks run in this order: id length (-101), empty message (-103), hash type (-105). A
	 * negative result from the base signer gives -109, and any exception gives -110.
	 */
	public int pSignMsg()
	{
		int ret;
		try{		
			if((sMerId.length()!=13)&&(sMerId.length()!=15)){
				setsErrMsg("商户号必须为13位或者15位");
				return -101;
			}
			if(sSignMsg.length()==0){
				setsErrMsg("签名数据不存在");
				return -103;
			}
			if( iHashType!=0 && iHashType!=1){
				setsErrMsg("摘要算法类型没有正确赋值");
				return -105;
			}
			// 按商户号长度换成对应的默认商户号
			if(sMerId.length()==13){
				sMerId = "9999999999999";
			}else{
				sMerId = "999999999999999";
			}
			// getBytes uses the platform default charset, so both sides must encode non-ASCII text
			// the same way.
			ret = super.SignMsg(sMerId, iHashType, sSignMsg.getBytes());
			if(ret<0){
				setsErrMsg("签名错误");
				return -109;
			}
			
			sCheckValue = super.getChkValue();
			
			return 0;
		}catch(Exception e){
			setsErrMsg("系统错误");
			return -110;
		}
	}
	
	public int pVeriSignMsg()
	{
		int ret;
		try{		
			if((sMerId.length()!=13)&&(sMerId.length()!=15)){
				setsErrMsg("商户号必须为13位或者15位");
				return -101;
			}
			if(sSignMsg.length()==0){
				setsErrMsg("签名数据不存在");
				return -103;
			}
			if( iHashType!=0 && iHashType!=1){
				setsErrMsg("摘要算法类型没有正确赋值");
				return -105;
			}
			// A null sMerId or sSignMsg would instead throw at its length call and return -110.
			if(sCheckValue==null){	
				setsErrMsg("需要验证的签名数据包为空");
				return -111;
			}
			// A signature of any length other than CHK_VALUE_LEN is rejected before the base
			// verifier runs.
			if(sCheckValue.length()!=CHK_VALUE_LEN){
				setsErrMsg("需要验证的签名数据包没有赋值");
				return -107;
			}
			
			ret = super.VeriSignMsg(sMerId, iHashType, sSignMsg.getBytes(), sCheckValue);
			if(ret<0){
				setsErrMsg("验证签名错误");
				return -109;
			}
			
			return 0;
		}catch(Exception e){
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110;
		}
	}
	
	
	
	
	
	public int pEncMsg(){
		
		return 0;
	}
	
	public int pDecMsg(){
		return 0;
	}
	
	/**
	 * @异常：
     *       '-101':商户号必须为13或者15位,不能为空
     *       '-103':签名数据为空
     *       '-105':摘要类型赋值错误
     *       '-109':签名的数据错误
     *       '-110':系统错误
	 */
	public int DoTrans_Enc(){
		try{
			// pSignMsg never returns a positive value, so this returns either 0 or its negative
			// code.
			int ret = pSignMsg();
            if( ret>=0 ){
            	return 0;
            }
            else {
            	return ret;
			}					
		}
		catch(Exception e){
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110;
		}
	}
	
	/**
	 * @异常：
     *       '-101':商户号必须为13或者15位,不能为空
     *       '-103':签名数据为空
     *       '-105':摘要类型赋值错误
     *       '-107':需要验证签名的数据包没有附赋值
     *       '-109':验证签名的数据错误
     *       '-110':系统错误
     *       '-111':需要验证的签名数据包为空
	 */
	
	public int DoTrans_Dec(){
		try{
			int ret = pVeriSignMsg();	    
            if(ret>=0){
            	return 0;
            }
            else{
            	return ret;
            }                                    
		}
		catch(Exception e){
			setsErrMsg("系统错误" + e.getMessage() + "|" + e.toString());
			return -110;
		}
	}
}
