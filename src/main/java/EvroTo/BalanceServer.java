/*
 * Hands out server addresses in rotation. The constructor reads a semicolon-separated list from a
 * properties resource. Each getServerName call then returns the next entry under a class-wide lock
 * and wraps back to the first. If the resource or the key is missing, the list holds only the
 * loopback address.
 */
package EvroTo;

import java.util.Properties;

import toolkit.util.Resource;
import toolkit.util.TraceLog;

/**********************************************************************************
 * 描述: 负载均衡，从配置文件中读取S_EC服务的IP列表，并按顺序轮流返回
 * *******************************************************************************/
public class BalanceServer {
	
	//S_EC服务IP列表分隔符
	public static final String SPLIT_STRING = ";";
	
	//配置文件参数名称
	private static final String S_SERVER_NAME = "S_Server_List";	//S_EC服务列表名称
	private static final String RESOUCE_FILE_NAME = "s_server"; 	//配置文件名称
	
	//S_EC服务列表
	private String[] serverList = null;
	
	//配置文件名称
	private String configFileName = null;
	
	//游标
	private static int point = 0;
	
	//配置文件中读取的参数
	private Properties properties = null;
		

	public BalanceServer()
	{	
		configFileName = RESOUCE_FILE_NAME;
		
		loadConfigFile();

	}
	
	public BalanceServer(String configFileName)
	{		
		this.configFileName = configFileName;
		
		loadConfigFile();
	}
	
	
	//paramName : 参数名称
	//返回值: 参数值
	private String getParambyName(String paramName)
	{
		String paramValue = null;
		
		// A null properties object or a blank name yields null, which loadConfig turns into the
		// loopback fallback.
		if(this.properties!=null && paramName!=null && paramName.trim().length()!=0)
		{
			try
			{
				paramValue = this.properties.getProperty(paramName);
			}
			catch(Exception e)
			{
				TraceLog.logWarnning("没有设置参数：" + paramName);
			}
		}
		return paramValue;
	}
	
	
	private void loadConfigFile()
	{
		// With a null file name the properties stay null, so the list becomes the loopback
		// address.
		if(this.configFileName!=null)
		{
			Resource resource = new Resource(this.configFileName);
			this.properties = resource.getProperties();
		}
		
		loadConfig();
	}
	
	
	private void loadConfig()
	{
		String server = getParambyName(S_SERVER_NAME);
		if(server == null)
		{
			this.serverList = new String[]{"127.0.0.1"};
		}
		else
		{
			this.serverList = server.split(SPLIT_STRING);
		}
	}
	
	public String getServerName()
	{
		if(this.serverList == null)
		{
			return null;
		}
		
		//游标为所有实例共用，按类加锁
		synchronized(BalanceServer.class)
		{
			//重置游标
			if(point >= serverList.length)
			{
				point = 0;
			}
			
			return this.serverList[point++];
		}
	}
}
