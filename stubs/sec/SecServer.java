/*
 * Stands in for the S_EC security server, which can't be had: a small socket server that does the
 * real work with the JDK's own crypto and the 1024-bit RSA keys of a PKCS12 keystore, filed by
 * merchant id. It speaks the fixed-width fields of EvroTo.SecureBase, one request a connection.
 * Start: java -cp target/classes sec.SecServer PORT KEYSTORE   (keystore password: changeit)
 */
package sec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAKey;
import java.util.HexFormat;

import javax.crypto.Cipher;

import EvroTo.GmsUtil;
import EvroTo.SecureBase;

public class SecServer
{
	private static final char[] PASSWORD = "changeit".toCharArray();
	//摘要类型0和1
	private static final String[] HASH_ALGS = {"SHA1withRSA", "MD5withRSA"};
	private static final HexFormat HEX = HexFormat.of();

	private final KeyStore keyStore;
	private final ServerSocket serverSocket;

	public SecServer(int port, String keyStoreFile) throws Exception
	{
		keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile))
		{
			keyStore.load(in, PASSWORD);
		}
		serverSocket = new ServerSocket(port);
	}

	public static void main(String[] args) throws Exception
	{
		new SecServer(Integer.parseInt(args[0]), args[1]).run();
	}

	public void run()
	{
		while (true)
		{
			try (Socket socket = serverSocket.accept())
			{
				serve(socket);
			}
			catch (Exception e)
			{
				System.err.println("S_EC: " + e);
			}
		}
	}

	//请求: 命令(2) 商户号(15) 摘要类型(1) 数据长度(8) 数据 [签名值(256)]; 应答: 返回码(4) 数据长度(8) 数据
	private void serve(Socket socket) throws Exception
	{
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] bHead = new byte[26];
		in.readFully(bHead);
		String sCmd = new String(GmsUtil.extract(bHead, 0, 2));
		byte[] bData = new byte[Integer.parseInt(new String(GmsUtil.extract(bHead, 18, 8)))];
		in.readFully(bData);
		byte[] bChk = new byte[sCmd.equals("02") || sCmd.equals("06") ? SecureBase.CHK_VALUE_LEN : 0];
		in.readFully(bChk);

		String sRet = "0";
		byte[] bRs = new byte[0];
		try
		{
			bRs = handle(sCmd, new String(GmsUtil.extract(bHead, 2, 15)).trim(), bHead[17] - '0', bData, new String(bChk));
		}
		catch (GeneralSecurityException | RuntimeException e)
		{
			System.err.println("S_EC " + sCmd + ": " + e);
			sRet = "-1";
		}
		byte[] bReply = new byte[12 + bRs.length];
		GmsUtil.append(bReply, 0, sRet, 4, 'l');
		GmsUtil.append(bReply, 4, String.valueOf(bRs.length), 8, 'r');
		GmsUtil.append(bReply, 12, bRs, bRs.length, 'l');
		socket.getOutputStream().write(bReply);
	}

	private byte[] handle(String sCmd, String sMerId, int iHashType, byte[] bData, String sChkValue) throws GeneralSecurityException
	{
		if (!keyStore.isKeyEntry(sMerId))
			throw new KeyStoreException("没有该商户的密钥：" + sMerId);
		PrivateKey priKey = (PrivateKey) keyStore.getKey(sMerId, PASSWORD);
		PublicKey pubKey = keyStore.getCertificate(sMerId).getPublicKey();
		String sHashAlg = HASH_ALGS[iHashType];
		switch (sCmd)
		{
			case "01":
				return sign(priKey, sHashAlg, bData).getBytes();
			case "02":
				verify(pubKey, sHashAlg, bData, sChkValue);
				return new byte[0];
			case "03":
				return HEX.formatHex(rsa(Cipher.ENCRYPT_MODE, pubKey, bData)).getBytes();
			case "04":
				return rsa(Cipher.DECRYPT_MODE, priKey, HEX.parseHex(new String(bData)));
			case "05":
				return (sign(priKey, sHashAlg, bData) + HEX.formatHex(rsa(Cipher.ENCRYPT_MODE, pubKey, bData))).getBytes();
			case "06":
				byte[] bMsg = rsa(Cipher.DECRYPT_MODE, priKey, HEX.parseHex(new String(bData)));
				verify(pubKey, sHashAlg, bMsg, sChkValue);
				return bMsg;
			default:
				throw new IllegalArgumentException("未知命令：" + sCmd);
		}
	}

	private static String sign(PrivateKey key, String sHashAlg, byte[] bMsg) throws GeneralSecurityException
	{
		Signature signature = Signature.getInstance(sHashAlg);
		signature.initSign(key);
		signature.update(bMsg);
		return HEX.formatHex(signature.sign());
	}

	private static void verify(PublicKey key, String sHashAlg, byte[] bMsg, String sChkValue) throws GeneralSecurityException
	{
		Signature signature = Signature.getInstance(sHashAlg);
		signature.initVerify(key);
		signature.update(bMsg);
		if (!signature.verify(HEX.parseHex(sChkValue)))
			throw new SignatureException("签名不符");
	}

	//PKCS#1分块: 加密每块(密钥长度-11)字节，解密每块密钥长度字节
	private static byte[] rsa(int mode, Key key, byte[] bIn) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int iKeyLen = ((RSAKey) key).getModulus().bitLength() / 8;
		int iBlock = mode == Cipher.ENCRYPT_MODE ? iKeyLen - 11 : iKeyLen;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < bIn.length; i += iBlock)
			out.writeBytes(cipher.doFinal(bIn, i, Math.min(iBlock, bIn.length - i)));
		return out.toByteArray();
	}
}
