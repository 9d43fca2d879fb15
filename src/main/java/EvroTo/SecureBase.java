/*
 * Client for the S_EC security service. Each public method builds one fixed-width request through
 * send and opens a new socket to the host chosen by the shared BalanceServer. It reads one reply
 * and copies the reply data into a per-instance field that the getters expose. Fields are updated
 * only when the returned code is zero or more, so after a failed call the getters still give the
 * last successful value, or the empty initial one.
 */
package EvroTo;

import java.io.DataInputStream;
import java.net.Socket;

/**********************************************************************************
 * 描述: S_EC安全服务客户端，每次调用向BalanceServer轮流选出的服务发送一个请求
 * 请求: 命令(2) 商户号(15,左对齐) 摘要类型(1) 数据长度(8) 数据 [签名值(256)]
 * 应答: 返回码(4,左对齐) 数据长度(8) 数据
 * *******************************************************************************/
public class SecureBase
{
	//S_EC服务端口
	public static final int S_EC_PORT = 18001;

	//签名值长度(1024位RSA签名的十六进制)
	public static final int CHK_VALUE_LEN = 256;

	/**
	 * One static instance for the whole JVM, so requests from every SecureBase object draw their
	 * host from the same BalanceServer.
	 */
	private static final BalanceServer balanceServer = new BalanceServer();

	private String sChkValue = ""; //签名值
	private String sEncMsg = ""; //密文(十六进制)
	private byte[] bDecMsg = new byte[0]; //解密结果
	/**
	 * Overwritten by every complete reply, even one with a negative return code; each public
	 * method copies it right after send.
	 */
	private byte[] bRsData = new byte[0]; //应答数据

	public String getChkValue() { return sChkValue; }
	public String getEncMsg() { return sEncMsg; }
	public byte[] getDecMsg() { return bDecMsg; }

	public int SignMsg(String merId, int hashType, byte[] msg) throws Exception
	{
		int ret = send("01", merId, hashType, msg, null);
		if (ret >= 0)
			sChkValue = new String(bRsData);
		return ret;
	}

	public int VeriSignMsg(String merId, int hashType, byte[] msg, String chkValue) throws Exception
	{
		return send("02", merId, hashType, msg, chkValue);
	}

	public int EncMsgRsa(String merId, byte[] msg) throws Exception
	{
		int ret = send("03", merId, 0, msg, null);
		if (ret >= 0)
			sEncMsg = new String(bRsData);
		return ret;
	}

	public int DecMsgRsa(String merId, String encMsg) throws Exception
	{
		int ret = send("04", merId, 0, encMsg.getBytes(), null);
		if (ret >= 0)
			bDecMsg = bRsData;
		return ret;
	}

	//应答数据: 签名值(256) 密文
	public int EncAndSignMsg(String merId, int hashType, byte[] msg) throws Exception
	{
		int ret = send("05", merId, hashType, msg, null);
		if (ret >= 0)
		{
			// Example: a 512-byte reply gives sChkValue from bytes 0–255 and sEncMsg from bytes
			// 256–511.
			sChkValue = new String(GmsUtil.extract(bRsData, 0, CHK_VALUE_LEN));
			sEncMsg = new String(GmsUtil.extract(bRsData, CHK_VALUE_LEN, bRsData.length - CHK_VALUE_LEN));
		}
		return ret;
	}

	public int DecAndVeriSignMsg(String merId, int hashType, String encMsg, String chkValue) throws Exception
	{
		// Passing a check value appends it after the data as a 256-byte field, as for command 02.
		int ret = send("06", merId, hashType, encMsg.getBytes(), chkValue);
		if (ret >= 0)
			bDecMsg = bRsData;
		return ret;
	}

	//发送一个请求，应答数据放入bRsData，返回应答中的返回码
	private int send(String sCmd, String sMerId, int iHashType, byte[] bData, String sReqChkValue) throws Exception
	{
		// The 26-byte header holds the command at 0, the merchant id at 2 (15 bytes), the hash
		// type at 17, the data length at 18 (8 digits) and then the data. Example: a 10-byte
		// message with a check value needs 26 + 10 + 256 = 292 bytes.
		byte[] bReq = new byte[26 + bData.length + (sReqChkValue == null ? 0 : CHK_VALUE_LEN)];
		GmsUtil.append(bReq, 0, sCmd, 2, 'r');
		GmsUtil.append(bReq, 2, sMerId, 15, 'l');
		// Only one byte is reserved, so the field holds single-digit hash types; the RSA-only
		// commands send 0.
		GmsUtil.append(bReq, 17, String.valueOf(iHashType), 1, 'r');
		GmsUtil.append(bReq, 18, String.valueOf(bData.length), 8, 'r');
		GmsUtil.append(bReq, 26, bData, bData.length, 'l');
		if (sReqChkValue != null)
			GmsUtil.append(bReq, 26 + bData.length, sReqChkValue, CHK_VALUE_LEN, 'l');

		// Failures to connect or read propagate as exceptions, not as a return code.
		try (Socket socket = new Socket(balanceServer.getServerName(), S_EC_PORT))
		{
			socket.getOutputStream().write(bReq);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] bHead = new byte[12];
			in.readFully(bHead);
			// Bytes 4–11 carry the data length as digits; a non-numeric field throws
			// NumberFormatException.
			byte[] bRs = new byte[Integer.parseInt(new String(GmsUtil.extract(bHead, 4, 8)))];
			in.readFully(bRs);
			bRsData = bRs;
			// Bytes 0–3 are the left-aligned return code and are trimmed before parsing, so "-1  "
			// gives -1.
			return Integer.parseInt(new String(GmsUtil.extract(bHead, 0, 4)).trim());
		}
	}
}
