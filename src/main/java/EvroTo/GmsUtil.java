/*
 * Writes strings or byte arrays into fixed-width fields of a byte buffer and reads fields back
 * out. Mode 'l' left-aligns with space padding; any other mode right-aligns with '0' padding.
 * Input longer than the field is cut to its first len bytes.
 */
package EvroTo;

public class GmsUtil
{
	public static void append(byte[] bData,int Start, String s,int len,char mode)
	{
		byte[] bTmp=s.getBytes();
		int l=bTmp.length;
		byte bb=0x30;
		if (mode=='l')
			bb=0x20;
		
		int i=0;
		for (i=0;i<len;i++)
			bData[Start+i]=bb;     //预处理默认值
		if (l>len)
			l=len;

		if (mode=='l')
		{
			for (i=0;i<l;i++) 
				bData[Start+i]=bTmp[i];    //left
		}
		else
		{
			for (i=0;i<l;i++)
				bData[Start+len-l+i]=bTmp[i];   //right align
		}
	}

	public static void append(byte[] bData,int Start, byte[] s,int len,char mode)
	{
		int l=s.length;
		byte bb=0x30;
		if (mode=='l')
			bb=0x20;
		
		int i=0;
		for (i=0;i<len;i++)
			bData[Start+i]=bb;     //预处理默认值
		if (l>len)
			l=len;

		if (mode=='l')
		{
			for (i=0;i<l;i++) 
				bData[Start+i]=s[i];    //left
		}
		else
		{
			for (i=0;i<l;i++)
				bData[Start+len-l+i]=s[i];   //right align
		}
	}

	public static byte[] extract(byte[] bData, int start, int len)
	{
		int i=0;
		byte[] bTmp=new byte[len];
		for (i=0;i<len;i++)
			 bTmp[i]=bData[start+i];

		return bTmp;
	}
}
